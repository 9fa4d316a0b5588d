/*
 * Gives the base ticket adapter a fixed ticket status of 3 and a drawable resource id for its
 * empty state.
 */
package unnamed;

import cn.branolix.app.R;

/**
 * 已废弃的卡券
 */
@Alias(value = "已废弃")
public class AbandonedCouponItem extends AbstractTicketAdapter {

    @Override
    public int getTicketStatus() {
        return 3;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.drawable.ticket_emty_abandon;
    }
}
