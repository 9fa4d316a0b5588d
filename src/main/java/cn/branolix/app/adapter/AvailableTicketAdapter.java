package cn.branolix.app.adapter;

import cn.branolix.app.R;
import cn.branolix.app.extra.MobClickName;

/**
 * 待使用扺跌券适配器
 */
@MobClickName("待使用")
public class AvailableTicketAdapter extends AbstractTicketAdapter {

    @Override
    public int getTicketType() {
        // Status code 1 selects available tickets, which get the type-coloured background and no
        // stamp.
        return 1;
    }

    @Override
    public int getEmptyRes() {
        return R.drawable.ticket_emty_available;
    }

}
