/*
 * Ticket list for status 2, which AbstractTicketAdapter styles with the used marker, with its own
 * empty image.
 */
package unnamed;

import cn.branolix.app.R;

@Alias(value = "已使用")
public class UsedTicketAdapter extends AbstractTicketAdapter {

    @Override
    public int getTicketStatus() {
        return 2;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.drawable.ticket_emty_used;
    }

}
