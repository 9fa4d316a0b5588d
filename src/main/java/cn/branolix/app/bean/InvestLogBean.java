package cn.branolix.app.bean;

import unnamed.RemindNotifier;

/**
 * One purchase of a project, as its buy records list it.
 */
public class InvestLogBean extends BaseBean {

    public String mobile;
    public String amount;
    public long addTime;

    /**
     * The buy record's time, as RemindNotifier.formatTime renders addTime.
     */
    public String formatTime() {
        return RemindNotifier.formatTime(addTime);
    }
}
