/*
 * Loads the withdrawal history page by page through ApiRequests.getWithdrawLog and shows it using
 * the base class's paging and empty-view handling. Rows of each non-empty page get isRecharge set
 * to false before setListData. An empty or missing result on page 1 shows the no-recharge layout,
 * and an error goes back to page 1 and clears the list. Row icons are loaded with Glide and fall
 * back to a default bank image.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.branolix.app.R;
import cn.branolix.app.bean.WithdrawalsRecord;
import cn.branolix.app.bean.WithdrawalsRecordBean;

import com.luki.x.task.AsyncResult;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

@Alias(value = "提现记录")
public class ListPageSource extends BaseListFragment<WithdrawalsRecordBean, WithdrawalsRecordsBinder> {

    /**
     * Created on the first load, because it needs listView's context, which exists only after
     * bindListView.
     */
    private HttpRequestTask<WithdrawalsRecord> loader;
    private View emptyView;

    @Override
    protected void loadPage(int pageIndex) {
        if (loader == null) {
            loader = new HttpRequestTask<>(listView.getContext(), false);
        }

        ApiRequests.getWithdrawLog(loader, pageIndex, new HttpRequestTask.DefaultCallback<WithdrawalsRecord>() {

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                resetPage();
            }

            @Override
            public void handleResult(AsyncResult asyncResult) {
                // This callback does not go through LoaderCallback, so it stops both indicators
                // itself before the superclass handling.
                listView.stopRefresh();
                listView.stopLoadMore();
                super.handleResult(asyncResult);
            }

            @Override
            public void onSuccess(WithdrawalsRecord record) {
                if (record != null && record.rechargeWithdrawLoggerList.size() > 0) {
                    for (int i = 0; i < record.rechargeWithdrawLoggerList.size(); i++) {
                        record.rechargeWithdrawLoggerList.get(i).isRecharge = false;
                    }
                    setListData(record.rechargeWithdrawLoggerList);
                } else {
                    // An empty later page only calls onComplete and keeps the existing rows; on
                    // page 1, null lets setListData show the empty layout.
                    onComplete();
                    if (page == 1)
                        setListData(null);
                }
            }
        });
    }


    @Override
    public void bindItem(WithdrawalsRecordsBinder holder, WithdrawalsRecordBean recordBean, int position) {
        Glide.with(listView.getContext())
                .load(recordBean.iconURL)
                .placeholder(R.drawable.bank_default)
                .error(R.drawable.bank_default)
                .into(holder.iconView);
        // Glide fills the icon, and the superclass bindItem still runs for the rest of the
        // binding.
        super.bindItem(holder, recordBean, position);
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.adapter_no_recharge_layout;
    }

    /**
     * Used on error: page 1 with a null result resets the adapter and shows the empty layout.
     */
    private void resetPage() {
        page = 1;
        setListData(null);
    }


    @Override
    public List<View> createFooterViews(ViewGroup parent) {
        List<View> viewList = new ArrayList<>();
        RelativeLayout layout = new RelativeLayout(listView.getContext());
        layout.setBackgroundColor(listView.getContext().getResources().getColor(R.color.new_bg));
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils.dpToPx(listView.getContext(), 15)));
        viewList.add(layout);
        return viewList;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.adapter_withdrawals_records;
    }

    @Override
    protected int getViewType() {
        return 19;
    }


}
