/*
 * Shows recharge history as a paged list with bank icons. Each loadPage call requests one page
 * through a shared task. A non-empty result is marked as recharge records and handed to the list.
 * An empty result calls onComplete and, on the first page only, passes null to setListData. An
 * error resets the inherited page counter to 1 and clears the list, and a 15dp spacer view sits
 * above the rows.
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

@Alias(value = "充值记录")
public class RechargeRecordFragment extends BaseListFragment<WithdrawalsRecordBean, WithdrawalsRecordsBinder> {
    private HttpRequestTask<WithdrawalsRecord> loader;

    @Override
    protected void loadPage(int page) {
        if (loader == null) {
            loader = new HttpRequestTask<WithdrawalsRecord>(listView.getContext(), false);
        }
        ApiRequests.getRechargeLog(loader, page, new HttpRequestTask.DefaultCallback<WithdrawalsRecord>() {
            @Override
            public void onSuccess(WithdrawalsRecord result) {
                // Handles both a null result and an empty page; rechargeWithdrawLoggerList itself
                // must be non-null when the result is.
                if (result != null && result.rechargeWithdrawLoggerList.size() > 0) {
                    for (int i = 0; i < result.rechargeWithdrawLoggerList.size(); i++) {
                        // Sets isRecharge on every record before the list receives them.
                        result.rechargeWithdrawLoggerList.get(i).isRecharge = true;
                    }
                    setListData(result.rechargeWithdrawLoggerList);
                } else {
                    onComplete();
                    // Only an empty first page passes null to setListData; an empty later page
                    // leaves the rows already loaded untouched.
                    if (page == 1) {
                        setListData(null);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // Rewinds paging so the next load starts again from page 1.
                resetToFirstPage();
            }

            @Override
            public void handleResult(AsyncResult result) {
                // Here the indicators are stopped before the base handling runs rather than after
                // it.
                listView.stopRefresh();
                listView.stopLoadMore();
                super.handleResult(result);
            }
        });
    }

    @Override
    public void bindItem(WithdrawalsRecordsBinder holder, WithdrawalsRecordBean data, int position) {
        // The icon loads asynchronously; the default bank drawable shows while it loads and stays
        // if loading fails.
        Glide.with(listView.getContext()).load(data.iconURL).placeholder(R.drawable.bank_default).error(R.drawable.bank_default).into(holder.iconView);
        super.bindItem(holder, data, position);
    }

    private void resetToFirstPage() {
        // Writes the inherited page counter directly before clearing the list.
        page = 1;
        setListData(null);
    }

    @Override
    protected int getViewType() {
        return 19;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.adapter_withdrawals_records;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.adapter_no_recharge_layout;
    }

    @Override
    public List<View> createHeaderViews(ViewGroup parent) {
        List<View> list = new ArrayList<View>();
        // A plain strip filled with the background colour, full width and 15dp high; it is the
        // only header view.
        RelativeLayout relativeLayout = new RelativeLayout(listView.getContext());
        relativeLayout.setBackgroundColor(listView.getContext().getResources().getColor(R.color.new_bg));
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ToastUtils.dpToPx(listView.getContext(), 15));
        relativeLayout.setLayoutParams(rp);
        list.add(relativeLayout);
        return list;
    }
}
