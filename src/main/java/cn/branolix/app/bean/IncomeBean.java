/*
 * Serializable income entry with an amount, a title and a timestamp.
 */
package cn.branolix.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IncomeBean extends BaseBean {

    public int dueDetailId;
    public long addTimeStamp;
    public String amount;
    public String title;

    /**
     * Formats the millisecond timestamp as year-month-day with a new formatter per call, in the
     * default locale and time zone.
     */
    public String projectEndTimeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = format.format(new Date(addTimeStamp));
        return date;
    }
}
