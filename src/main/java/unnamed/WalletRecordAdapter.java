/*
 * Feeds an XListView with wallet record rows fetched one page at a time. restoreState reads the
 * record type from the bundle, and bindListView has to come before the first setPageIndex because
 * the loader is built from the list's context. Each setPageIndex requests that page through
 * ApiRequests.getWalletDetail with a callback that remembers its page number; the callback fills
 * the shared records list and tells the list view to stop refreshing, stop loading more, or show
 * that no data is left. getView turns each WalletBean into one fragment_wallet_item row.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.branolix.app.R;
import cn.branolix.app.bean.WalletBean;
import cn.branolix.app.view.XListView;

/**
 * 收支明细: one tab of the wallet's records (argument _TYPE 1 转入, 2 转出, 3 收益), a page at a
 * time, for the StoneListFragment the wallet opens.
 */
@Alias(value = "收支明细")
public class WalletRecordAdapter extends BaseAdapter implements ListPageController {

    /**
     * A reply with fewer rows than this, for example 7, is read as the last page and ends paging.
     */
    private static final int PAGE_SIZE = 10;

    private final List<WalletBean> records = new ArrayList<>();
    private XListView listView;
    private HttpRequestTask<List<WalletBean>> loader;
    private int type;
    private int page = 1;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // With no bundle the type falls back to 0, not one of the 1, 2 or 3 tabs.
        type = savedInstanceState == null ? 0 : savedInstanceState.getInt("_TYPE");
    }

    @Override
    public void bindListView(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        page = pageIndex;
        // One HttpRequestTask is made on the first load and reused for every later page; listView
        // must already be bound here.
        if (loader == null) {
            loader = new HttpRequestTask<>(listView.getContext());
        }
        // The page number is captured in the callback, so a reply knows whether to replace or
        // append even if page has changed since.
        ApiRequests.getWalletDetail(loader, type, pageIndex, new RecordCallback(pageIndex));
    }

    @Override
    public int getPageIndex() {
        // Reports one past the last page requested: after setPageIndex(1) this returns 2.
        return page + 1;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public boolean hasMoreData() {
        return true;
    }

    @Override
    public void reload() {
        // A reload asks for page 1, whose reply clears the old rows before adding the new ones.
        setPageIndex(1);
    }

    @Override
    public List<View> getHeaderViews(XListView list) {
        return null;
    }

    @Override
    public List<View> getFooterViews(XListView list) {
        return null;
    }

    @Override
    public List<View> createHeaderViews(ViewGroup container) {
        return null;
    }

    @Override
    public List<View> createFooterViews(ViewGroup container) {
        return null;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public WalletBean getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a passed convertView keeps its inflated layout and only its four
        // texts are set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_wallet_item, parent, false);
        }
        WalletBean record = getItem(position);
        ((TextView) convertView.findViewById(R.id.wallet_item_title)).setText(record.title);
        ((TextView) convertView.findViewById(R.id.wallet_item_time)).setText(record.formatTime());
        ((TextView) convertView.findViewById(R.id.wallet_item_value)).setText(Html.fromHtml(record.formatValue()));
        ((TextView) convertView.findViewById(R.id.wallet_item_status)).setText(Html.fromHtml(record.statusString()));
        return convertView;
    }

    /**
     * The first page replaces the rows, later pages add to them; a short page ends the paging.
     */
    private class RecordCallback extends HttpRequestTask.DefaultCallback<List<WalletBean>> {
        private final int pageIndex;

        RecordCallback(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onSuccess(List<WalletBean> list) {
            if (pageIndex == 1) {
                records.clear();
            }
            records.addAll(list);
            // The adapter is told after the list changes so the ListView redraws from the new
            // count.
            notifyDataSetChanged();
            listView.stopRefresh();
            // With PAGE_SIZE 10, a reply of 10 rows keeps load-more on; 9 or fewer marks the end.
            if (list.size() < PAGE_SIZE) {
                listView.setNoMoreData();
            } else {
                listView.stopLoadMore();
            }
        }

        @Override
        public void onError(int code, String message) {
            // Both the refresh and the load-more indicators are stopped, since a failed request
            // may have been either.
            super.onError(code, message);
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }
}
