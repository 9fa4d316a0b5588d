/*
 * Formats time spans for display. It builds relative "ago" strings from a date or an elapsed
 * duration, and coarse remaining-time labels. It also builds HTML countdown strings colored with
 * font tags. All splitting is integer division, so each unit is truncated and remainders below a
 * second are dropped. dayToday compares two instants by calendar date in the default time zone.
 */
package cn.branolix.app.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ToastUtils;

/**
 * 操作时间字段的工具方法
 */
public class DateUtils {

    /**
     * Millisecond sizes of a second, minute, hour and day; the countdown methods split durations
     * by these.
     */
    public static final long SEC = 1000;
    public static final long MIN = 60000;
    public static final long HOUR = 3600000;
    public static final long DAY = 86400000;

    /**
     * 时间计算
     * 
     * @return 距今多久的简短描述
     */
    public static String getShortTime(Date date) {
        // Null input returns null.
        String shortstring = null;
        if (date != null) {
            long now = Calendar.getInstance().getTimeInMillis();
            // Seconds since the date, truncated. A future date gives a negative value and falls
            // through to "1秒前".
            long deltime = (now - date.getTime()) / 1000;
            // 31536000 s is 365 days and 86400 s is one day. The comparisons are strict, so
            // exactly 86400 s still yields "24小时前". For example, 90000 s gives 90000/86400 = 1,
            // which is "1天前".
            if (deltime > 31536000) {
                shortstring = (int) (deltime / 31536000) + "年前";
            } else if (deltime > 86400) {
                shortstring = (int) (deltime / 86400) + "天前";
            } else if (deltime > 3600) {
                shortstring = (int) (deltime / 3600) + "小时前";
            } else if (deltime > 60) {
                shortstring = (int) (deltime / 60) + "分前";
            } else {
                if (deltime > 1) {
                    shortstring = deltime + "秒前";
                } else
                    shortstring = "1秒前";
            }
        }
        return shortstring;
    }

    /**
     * Takes an already elapsed duration in milliseconds, not a timestamp, and uses the same
     * thresholds as the Date version. Zero returns null.
     */
    public static String getShortTime(long deltime) {
        String shortstring = null;
        if (deltime != 0) {
            long l = deltime / 1000;
            if (l > 31536000) {
                shortstring = (int) (l / 31536000) + "年前";
            } else if (l > 86400) {
                shortstring = (int) (l / 86400) + "天前";
            } else if (l > 3600) {
                shortstring = (int) (l / 3600) + "小时前";
            } else if (l > 60) {
                shortstring = (int) (l / 60) + "分前";
            } else {
                if (l > 1) {
                    shortstring = l + "秒前";
                } else
                    shortstring = "1秒前";
            }
        }
        return shortstring;
    }


    /**
     * deltime is a target timestamp and currentTime is now, both in milliseconds. Zero deltime
     * returns an empty string.
     */
    public static String getDifferTime(long deltime, long currentTime) {
        String shortstring = "";
        if (deltime != 0) {
            // Remaining seconds. For example, 10 days ahead is 864000 s, which is more than 604800
            // (one week), so the label is "1周以上".
            long l = (deltime - currentTime) / 1000;
            if (l > 604800) {
                shortstring = (int) (l / 604800) + "周以上";
            } else if (l > 86400) {
                shortstring = (int) (l / 86400) + "天以上";
            } else if (l > 3600) {
                shortstring = (int) (l / 3600) + "小时";
            } else {
                shortstring = "已下架";
            }
        }
        return shortstring;
    }

    public static String getTimeCountDown(String colorStr, long deltime) {
        // colorStr is inserted after '#' inside the font tags, so it is passed without the '#'.
        // The result is HTML markup.
        if (deltime == 0) return "";
        String day = "<font color='#" + colorStr + "'>%d</font>天";
        String hour = "<font color='#" + colorStr + "'>%s</font>小时";
        String min = "<font color='#" + colorStr + "'>%s</font>分";
        String sec = "<font color='#" + colorStr + "'>%s</font>秒";
        DecimalFormat df2 = new DecimalFormat("00");
        // For 90061000 ms: d = 1, then 3661000 ms is left, giving h = 1, then 61000 ms gives m = 1
        // and s = 1, which is rendered as 1天01小时01分01秒.
        long d = deltime / DateUtils.DAY;
        long h = (deltime - DateUtils.DAY * d) / DateUtils.HOUR;
        long m = (deltime - DateUtils.DAY * d - DateUtils.HOUR * h) / DateUtils.MIN;
        long s = (deltime - DateUtils.DAY * d - DateUtils.HOUR * h - DateUtils.MIN * m)
                / DateUtils.SEC;
        // Days use %d with no padding; hours, minutes and seconds are padded to two digits by
        // DecimalFormat.
        return String.format(Locale.getDefault(), day + hour + min + sec, d, df2.format(h), df2.format(m), df2.format(s));
    }

    /**
     * Same split as getTimeCountDown, but days are also padded to two digits, so 1 day shows as
     * 01.
     */
    public static String getTimeCountDownShort(String colorStr, long deltime) {
        if (deltime == 0) return "";
        String day = "<font color='#" + colorStr + "'>%s</font>天";
        String hour = "<font color='#" + colorStr + "'>%s</font>小时";
        String min = "<font color='#" + colorStr + "'>%s</font>分";
        String sec = "<font color='#" + colorStr + "'>%s</font>秒";
        DecimalFormat df2 = new DecimalFormat("00");
        long d = deltime / DateUtils.DAY;
        long h = (deltime - DateUtils.DAY * d) / DateUtils.HOUR;
        long m = (deltime - DateUtils.DAY * d - DateUtils.HOUR * h) / DateUtils.MIN;
        long s = (deltime - DateUtils.DAY * d - DateUtils.HOUR * h - DateUtils.MIN * m)
                / DateUtils.SEC;
        return String.format(Locale.getDefault(), day + hour + min + sec, df2.format(d), df2.format(h), df2.format(m), df2.format(s));
    }

    /**
     * Same split and padding as getTimeCountDown, but each unit label is passed through
     * ToastUtils.colorText with a fixed value instead of being left as plain text.
     */
    public static String getProjectTimeCountDown(String colorStr, long deltime) {
        if (deltime == 0) return "";
        String day = "<font color='#" + colorStr + "'>%d</font>"+ToastUtils.colorText("B4814E","天");
        String hour = "<font color='#" + colorStr + "'>%s</font>"+ToastUtils.colorText("B4814E","小时");
        String min = "<font color='#" + colorStr + "'>%s</font>"+ToastUtils.colorText("B4814E","分");
        String sec = "<font color='#" + colorStr + "'>%s</font>"+ToastUtils.colorText("B4814E","秒");
        DecimalFormat df2 = new DecimalFormat("00");
        long d = deltime / DateUtils.DAY;
        long h = (deltime - DateUtils.DAY * d) / DateUtils.HOUR;
        long m = (deltime - DateUtils.DAY * d - DateUtils.HOUR * h) / DateUtils.MIN;
        long s = (deltime - DateUtils.DAY * d - DateUtils.HOUR * h - DateUtils.MIN * m)
                / DateUtils.SEC;
        return String.format(Locale.getDefault(), day + hour + min + sec, d, df2.format(h), df2.format(m), df2.format(s));
    }


    /**
     * Formatting both instants as yyyy-MM-dd in the default time zone compares calendar days, not
     * elapsed time. 23:59 and 00:01 the next day are two minutes apart but give false.
     */
    public static boolean dayToday(long oldtime, long nowtime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String soldtime = df.format(oldtime);
        String snowtime = df.format(nowtime);
        return soldtime.equals(snowtime);
    }
}
