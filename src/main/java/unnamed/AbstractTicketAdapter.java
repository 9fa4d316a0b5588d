/*
 * Lists the user's tickets of one status, page by page, and styles each row by that status. A
 * subclass supplies the status through getTicketStatus, and the status is sent with every coupon
 * list request. Status 1 rows show the "use now" label and a background chosen by coupon type.
 * Rows of any other status get the plain ticket background and a used or expired marker.
 */
package unnamed;

import android.view.View;

import cn.branolix.app.R;
import cn.branolix.app.bean.TicketBean;
import cn.branolix.app.bean.TicketDetailBean;

public abstract class AbstractTicketAdapter extends BaseListFragment<TicketDetailBean, MineTicketItemBinder> {

    /**
     * The status value for tickets that can still be used; bindItem compares getTicketStatus with
     * it to pick the available styling.
     */
    private static final int STATUS_AVAILABLE = 1;
    private View view;
    /**
     * Created on the first loadPage call, because it needs the list view's context, and reused for
     * every later page.
     */
    private HttpRequestTask<TicketBean> ticketLoader;


    @Override
    public int getEmptyViewType() {
        return 1;
    }

    @Override
    protected int getViewType() {
        return 21;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_mine_ticket_item;
    }

    @Override
    protected void loadPage(int pageNumber) {
        if (ticketLoader == null) {
            ticketLoader = new HttpRequestTask<>(listView.getContext(), true);
        }
        // Page and status are both sent as strings; for example, page 2 of a status-1 subclass
        // sends "2" and "1".
        ApiRequests.getCouponList(ticketLoader, String.valueOf(pageNumber), String.valueOf(getTicketStatus()),
                new HttpRequestTask.DefaultCallback<TicketBean>() {
                    @Override
                    public void onSuccess(TicketBean data) {
                        setListData(data.records);
                    }
                });
    }

    @Override
    public void bindItem(MineTicketItemBinder holder, TicketDetailBean data, int position) {
        super.bindItem(holder, data, position);
        if (getTicketStatus() == STATUS_AVAILABLE) {
            holder.useNowText.setVisibility(View.VISIBLE);

            // Coupon types 1, 2 and 3 each get their own background, and any other type leaves the
            // background unchanged.
            if (data.couponType == 1) {
                holder.reBackgroundLayout.setBackgroundResource(R.drawable.hike_bg);
            } else if (data.couponType == 2) {
                holder.reBackgroundLayout.setBackgroundResource(R.drawable.cash_back_bg);
            } else if (data.couponType == 3) {
                holder.reBackgroundLayout.setBackgroundResource(R.drawable.coupon_orange_bg);
            }
            holder.rightImage.setVisibility(View.GONE);
        } else {
            holder.reBackgroundLayout.setBackgroundResource(R.drawable.ticket_item_bg);
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.useNowText.setVisibility(View.GONE);
            // Status 2 gets the used marker, and every other status that is not available gets the
            // expired marker.
            if (getTicketStatus() == 2) {
                holder.rightImage.setImageResource(R.drawable.ticket_used_right);
            } else {
                holder.rightImage.setImageResource(R.drawable.ticket_expired_right);
            }
        }
    }

    /**
     * The status sent with each request and checked in bindItem: 1 is styled as available, 2 as
     * used and any other value as expired.
     */
    public abstract int getTicketStatus();
}
