/*
 * Pages through the user's coin records in a sticky-header list. parseArguments creates the loader
 * and initView wires the inner XListView and the adapter. onLoad requests the page held in
 * pageIndex. Pull-to-refresh resets pageIndex to 1 before loading again, while pulling up loads
 * the current value. The callback replaces or appends rows and advances pageIndex, and after any
 * result it stops both pull indicators. pageIndex is the state shared by the listener, onLoad and
 * the callback.
 */
package cn.branolix.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.PersonalCoinBean;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.view.XListView;

import com.luki.x.task.AsyncResult;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.StickyListAdapter;

/**
 * 我的石头币
 */
public class PersonalCoinFragment extends BaseActionbarFragment {
    private StickyListHeadersListView stickyList;
    private HttpRequestTask<List<PersonalCoinBean>> coinLoader;
    private XListView coinList;
    /**
     * Next page to request; it starts at 1 and is advanced only by a successful load.
     */
    public int pageIndex = 1;
    private StickyListAdapter<PersonalCoinBean> coinAdapter;

    @Override
    protected void parseArguments(Bundle savedInstanceState) {
        super.parseArguments(savedInstanceState);
        coinLoader = new HttpRequestTask<List<PersonalCoinBean>>(context);
    }

    @Override
    protected String getTitle() {
        return "我的石头币";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_coin,container,false);
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);

        stickyList = findView(R.id.vStickyListHeadersListView);
        stickyList.setVerticalFadingEdgeEnabled(false);
        stickyList.setVerticalScrollBarEnabled(false);
        // The inner XListView carries the pull gestures, so the listener goes on it rather than on
        // the sticky wrapper.
        coinList = stickyList.getXListView();
        coinList.setPullLoadEnable(true);
        coinList.setPullRefreshEnable(true);
        coinList.setXListViewListener(new CoinRefreshListener());
        coinAdapter = new StickyListAdapter<PersonalCoinBean>();
        stickyList.setAdapter(coinAdapter);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Sends whatever page pageIndex holds at call time.
        ApiRequests.getCoinRecords(coinLoader, pageIndex, new CoinListCallback());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pull to refresh starts again from page 1; pulling up asks for the page the callback moved
     * pageIndex to.
     */
    private class CoinRefreshListener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            // Resetting to 1 first makes the callback clear the old rows.
            pageIndex = 1;
            load();
        }

        @Override
        public void onLoadMore() {
            load();
        }
    }

    /**
     * Page 1 replaces the rows and later pages are added below; each loaded page moves pageIndex
     * on to the next one.
     */
    private class CoinListCallback extends HttpRequestTask.DefaultCallback<List<PersonalCoinBean>> {

        @Override
        public void onSuccess(List<PersonalCoinBean> result) {
            // Trace: a refresh sets 1, the result replaces the rows and pageIndex becomes 2.
            // Pulling up then fetches page 2, which is appended, and pageIndex becomes 3.
            if (pageIndex == 1) {
                coinAdapter.clear();
            }
            coinAdapter.addAll(result);
            // Advanced after every success, whatever the size of the returned page.
            pageIndex++;
        }

        @Override
        public void handleResult(AsyncResult<ExecResult<List<PersonalCoinBean>>> result) {
            super.handleResult(result);
            // Both indicators are stopped because either gesture may have started the request.
            coinList.stopRefresh();
            coinList.stopLoadMore();
        }
    }
}
