/*
 * Announcement entry whose millisecond timestamp is shown as a year-month-day date.
 */
package cn.branolix.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AnnouncementBean extends BaseBean {

    public long addTimeStamp;
    public String advertisementId;
    public String title;

    /**
     * Builds a fresh formatter on each call, so no formatter state is shared between callers; it
     * uses the default locale and time zone.
     */
    public String getFromatTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = format.format(new Date(addTimeStamp));
        return date;
    }

}
