/*
 * Lists the tickets of status 3 through AbstractTicketAdapter, and shows its own empty-state image
 * when that list is empty.
 */
package cn.branolix.app.adapter;

import cn.branolix.app.R;
import cn.branolix.app.extra.MobClickName;

/**
 * 已经废弃
 */
@MobClickName("已废弃")
public class AbandonTicketAdapter extends AbstractTicketAdapter {


    @Override
    public int getTicketType() {
        return 3;
    }


    @Override
    public int getEmptyRes() {
        return R.drawable.ticket_emty_abandon;
    }

}
