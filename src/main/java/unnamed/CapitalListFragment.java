/*
 * Pages through capital flow records in a list fragment. loadPage requests one page through an
 * HttpRequestTask that it creates once, passes emptyMode as the filter, and hands the returned
 * records to setListData. bindItem colours and decorates each row from its bean. emptyMode also
 * chooses which empty layout is shown, with 0 meaning all records. Clicking a row opens its detail
 * page and logs an analytics event with the row's id.
 */
package unnamed;

import android.graphics.Color;

import cn.branolix.app.R;
import cn.branolix.app.bean.CapitalBean;
import cn.branolix.app.bean.CapitalItemBean;

import java.util.ArrayList;

/**
 * 资金流水
 */

public class CapitalListFragment extends BaseListFragment<CapitalItemBean, CapitalItemBinder> {
    private HttpRequestTask<CapitalBean> capitalLoader;
    private int emptyMode;// 0 为全部
    @Override
    public int getEmptyLayoutId() {
        return emptyMode == 0 ? R.layout.fragment_captial_all_emty : R.layout.fragment_captial_empty;
    }

    public void setEmptyMode(int emptyMode) {
        this.emptyMode = emptyMode;
    }

    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected void loadPage(int pageIndex) {
        // The task is created once with the list's context and reused for every page.
        if (capitalLoader == null) {
            capitalLoader = new HttpRequestTask<>(listView.getContext(), true);
        }
        // emptyMode doubles as the query filter, so it has to be set before the first load.
        ApiRequests.getCapitalLog(capitalLoader, pageIndex, emptyMode, new HttpRequestTask.DefaultCallback<CapitalBean>() {
            @Override
            public void onSuccess(CapitalBean capitalBean) {
                if (capitalBean != null) {
                    setListData(capitalBean.userAccountRecordList);
                } else {
                    // A null response still goes through setListData, as an empty list.
                    setListData(new ArrayList<CapitalItemBean>());
                }
                listView.stopLoadMore();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // The load-more indicator is stopped after both success and error.
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void bindItem(CapitalItemBinder binder, CapitalItemBean t, int position) {
        super.bindItem(binder, t, position);
        // Color.parseColor throws on a malformed colour string, so every bean must carry valid
        // colour text for both colours.
        binder.titleText.setTextColor(Color.parseColor(t.getColor()));
        binder.iconImage.setImageResource(t.getRes());
        binder.amountText.setTextColor(Color.parseColor(t.getAmountColor()));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_capital_item;
    }

    @Override
    protected int getViewType() {
        return 8;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        CapitalItemBean itemInfo = (CapitalItemBean) getItem(position);
        PageNavigator.openCapitalDetail(listView.getContext(), itemInfo);
        AnalyticsEvents.trackMoneyRecordDetails(listView.getContext(), itemInfo.id);
    }
}
