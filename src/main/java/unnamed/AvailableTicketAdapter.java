/*
 * Ticket list for status 1 (available), with its own empty image, a check for tickets that have
 * already started, and click handling that records the coupon and opens its detail page.
 */
package unnamed;

import cn.branolix.app.R;
import cn.branolix.app.bean.TicketDetailBean;

@Alias(value = "待使用")
public class AvailableTicketAdapter extends AbstractTicketAdapter {

    @Override
    public int getTicketStatus() {
        return 1;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.drawable.ticket_emty_available;
    }

    /**
     * Returns true at the first loaded ticket whose start time is at or before now, and false when
     * items is null or empty.
     */
    public boolean hasStartedTicket() {
        boolean started = false;
        if (items != null) {
            long currentTime = System.currentTimeMillis();
            for (TicketDetailBean bean : items) {
                if (bean.startTime <= currentTime) {
                    started = true;
                    break;
                }
            }
        }
        return started;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        TicketDetailBean ticket = getItem(position);
        AnalyticsEvents.trackCouponDetails(listView.getContext(), ticket.id);
        // The count of loaded tickets is passed along with the tapped ticket.
        PageNavigator.openTicketDetail(listView.getContext(), items.size(), ticket);
    }

}
