/*
 * Lists investments still held, paging through getHoldingInvestments with the sort order stored
 * under "holderonsortpostion" (default 0). Both HttpRequestTasks are created on the first load and
 * kept. The first request goes through pagedLoader, which is built with the extra flag, and every
 * later one through loader once loaded is true. A non-empty page is passed to setListData; an
 * empty one ends paging through onComplete and clears the list only on page 1, and an error resets
 * page to 1 and clears the list. The empty layout's button opens the main screen at index 1.
 */
package unnamed;

import android.view.View;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestmentBean;
import cn.branolix.app.bean.InvestmentDetile;

import com.luki.x.task.AsyncResult;

/**
 * 账户中心——投资管理——持有中
 */
@Alias(value = "持有中")
public class InvestmentHoldingFragment extends BaseListFragment<InvestmentBean, HoldOnLayoutBinding> {
    private HttpRequestTask<InvestmentDetile> loader;
    private HttpRequestTask<InvestmentDetile> pagedLoader;
    /**
     * False at first, so the first request uses pagedLoader; the choice here is the reverse of the
     * ended list's, but the outcome is the same.
     */
    private boolean loaded = false;
    private PreferenceStore sortPreferences = PreferenceStore.getDefault();

    @Override
    protected void loadPage(int pageIndex) {
        // Both tasks are created together once and then reused for every page.
        if (loader == null) {
            loader = new HttpRequestTask<>(listView.getContext());
            pagedLoader = new HttpRequestTask<>(listView.getContext(), true);
        }
        // The preference is read on every call, so a changed sort order applies from the next page
        // request.
        ApiRequests.getHoldingInvestments(loaded ? loader : pagedLoader, String.valueOf(pageIndex), sortPreferences.get("holderonsortpostion", 0), new HttpRequestTask.DefaultCallback<InvestmentDetile>() {
            @Override
            public void onSuccess(InvestmentDetile investmentDetile) {
                if (investmentDetile != null && investmentDetile.records.size() > 0) {
                    setListData(investmentDetile.records);
                } else {
                    onComplete();
                    if (page == 1) {
                        setListData(null);
                    }
                }
            }


            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // page goes back to 1 so the next load after an error starts from the beginning.
                page = 1;
                setListData(null);
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
        // Set after the request is sent, so only the very first call uses pagedLoader.
        loaded = true;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_holdon_layout;
    }

    @Override
    protected int getViewType() {
        // Same view type as the ended-investments list.
        return 11;
    }

    @Override
    public void onItemClick(int position) {
        PageNavigator.openInvestDetailById(listView.getContext(), ((InvestmentBean) getItem(position)).id);
        AnalyticsEvents.trackInvestDetails(listView.getContext(), ((InvestmentBean) getItem(position)).id); // 自动跟踪统计、详情
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.fragment_no_holdon_layout;
    }

    @Override
    protected void setupEmptyView(View empytView) {
        if (empytView != null) {
            // The button is looked up and used without a check, so the empty layout has to contain
            // bt_goon.
            empytView.findViewById(R.id.bt_goon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.openMainAtIndex(listView.getContext(), 1);
                }
            });
        }
    }


}
