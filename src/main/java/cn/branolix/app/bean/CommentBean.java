/*
 * Comment entry whose helpers mask the username through ToastUtils.formatMobile and describe its
 * age through RemindNotifier.formatDuration.
 */
package cn.branolix.app.bean;

import unnamed.RemindNotifier;
import unnamed.ToastUtils;

public class CommentBean extends BaseBean {
    private static final long serialVersionUID = -3751345747408966022L;

    public String content;

    public long addTime;

    public String username;

    /**
     * Captured when the bean is created, so timeFormat measures age up to that moment rather than
     * up to the call.
     */
    public long currentSystemTime = System.currentTimeMillis();

    public String proguardAccount() {
        return ToastUtils.formatMobile(username);
    }

    public String timeFormat() {
        long diff = currentSystemTime - addTime;
        return RemindNotifier.formatDuration(diff);
    }
}
