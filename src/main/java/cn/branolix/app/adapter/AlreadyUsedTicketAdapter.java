package cn.branolix.app.adapter;

import cn.branolix.app.R;
import cn.branolix.app.extra.MobClickName;

/**
 * 已使用扺跌券适配器
 */
@MobClickName("已使用")
public class AlreadyUsedTicketAdapter extends AbstractTicketAdapter {


    @Override
    public int getTicketType() {
        // Status code 2 selects used tickets and gets the used stamp in configViews.
        return 2;
    }


    @Override
    public int getEmptyRes() {
        return R.drawable.ticket_emty_used;
    }
}
