package cn.branolix.app.bean;

import unnamed.FormatUtils;
import unnamed.TimeUtils;

public class CommentBean extends BaseBean {
    private static final long serialVersionUID = -3751345747408966022L;

    public String content;

    public long addTime;

    public String username;

    /**
     * Set when the bean is created, so timeFormat measures the age up to then, not up to the
     * current moment.
     */
    public long currentSystemTime = System.currentTimeMillis();

    public String proguardAccount() {
        return FormatUtils.maskAccount(username);
    }

    public String timeFormat() {
        long diff = currentSystemTime - addTime;
        return TimeUtils.formatDuration(diff);
    }
}
