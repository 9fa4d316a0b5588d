/*
 * Shows the available payment methods in a list fragment and ticks the one whose key equals the
 * key given at construction. loadPage fetches the whole list in one request whatever the page
 * number. bindItem sets each row's check box and loads its logo by URL, and a row click is passed
 * to the registered listener.
 */
package unnamed;

import cn.branolix.app.R;
import cn.branolix.app.bean.PayWayInfoBean;

import java.util.List;

public class PayWayAdapter extends BaseListFragment<PayWayInfoBean, PaymentAdapterItemBinder> {
    private OnPayWayClickListener listener;
    /**
     * Compared with each row's key in bindItem, so it must be non-null or binding throws.
     */
    private String selectedKey;
    private HttpRequestTask<List<PayWayInfoBean>> loader;

    public PayWayAdapter(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    public void setOnPayWayClickListener(OnPayWayClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_payment_adapter_item;
    }

    @Override
    protected int getViewType() {
        return 16;
    }

    @Override
    protected void loadPage(int page) {
        if (loader == null) {
            loader = new HttpRequestTask<List<PayWayInfoBean>>(listView.getContext(), true);
        }
        // page is not passed on, so every call requests the full list.
        ApiRequests.getPayWayList(loader, new HttpRequestTask.DefaultCallback<List<PayWayInfoBean>>() {
            @Override
            public void onSuccess(List<PayWayInfoBean> result) {
                setListData(result);
            }
        });
    }

    @Override
    public void bindItem(PaymentAdapterItemBinder holder, PayWayInfoBean data, int position) {
        super.bindItem(holder, data, position);

        // Both branches set the box because recycled rows keep the previous row's checked state.
        if (selectedKey.equals(data.key)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The logo is loaded from the bean's URL on every bind, including for recycled rows.
        holder.iconView.setImageURL(data.logo);

    }

    @Override
    public void onItemClick(int position) {
        // The listener is optional; without one, a click gets only the base class handling.
        super.onItemClick(position);
        PayWayInfoBean bean = getItem(position);
        if (listener != null) {
            listener.onClick(bean);
        }
    }

    public interface OnPayWayClickListener {
        void onClick(PayWayInfoBean data);
    }
}
