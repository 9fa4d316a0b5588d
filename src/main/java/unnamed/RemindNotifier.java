package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sale reminders and the time rules around them: a reminder rings five minutes before a project
 * goes on sale, and the count-down texts and date checks the pages show. Times are milliseconds.
 */
public class RemindNotifier extends BroadcastReceiver {

    private static final long MINUTE_MS = 60 * 1000;
    /**
     * A reminder rings this long before the sale starts, so it can only be set before that point.
     */
    private static final long REMIND_BEFORE_MS = 5 * MINUTE_MS;
    private static final long ONE_DAY_MS = 24 * 60 * MINUTE_MS;
    private static final String REMIND_TIMES_KEY = "remind_times";
    private static final String EXTRA_TITLE = "title";
    private static final String CHANNEL_ID = "sale_remind";

    /**
     * A reminder can be set while the sale is still more than five minutes away.
     */
    public static boolean canRemind(long startTime, long serverTime) {
        // The check is strict: a sale exactly five minutes away cannot be reminded.
        return startTime - serverTime > REMIND_BEFORE_MS;
    }

    /**
     * The sale starts within a day from now.
     */
    public static boolean isWithinOneDay(long startTime, long serverTime) {
        long remaining = startTime - serverTime;
        // Both ends are open, so a sale already started or a full day away gives false.
        return remaining > 0 && remaining < ONE_DAY_MS;
    }

    /**
     * Schedules the notification five minutes before the start and keeps the start time, which
     * hasRemind looks up.
     */
    public static void addRemind(Context context, String title, long startTime) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app, RemindNotifier.class);
        intent.putExtra(EXTRA_TITLE, title);
        // The request code is the start time in seconds. Reminders with the same start second
        // share one PendingIntent. FLAG_UPDATE_CURRENT then replaces the earlier title, and
        // AlarmManager.set replaces its alarm. FLAG_IMMUTABLE is required on recent Android.
        PendingIntent operation = PendingIntent.getBroadcast(app, (int) (startTime / 1000), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, startTime - REMIND_BEFORE_MS, operation);

        PreferenceStore store = PreferenceStore.getDefault();
        // This works on a copy, so the set read from the store is not changed in place.
        Set<String> times = new HashSet<String>(store.get(REMIND_TIMES_KEY, new HashSet<String>()));
        times.add(String.valueOf(startTime));
        // Nothing here removes a stored time, so hasRemind stays true for days whose reminder has
        // passed.
        store.put(REMIND_TIMES_KEY, times);
    }

    /**
     * Whether a sale reminder was set for that day (month counts from 1).
     */
    public static boolean hasRemind(int year, int month, int day) {
        Set<String> times = PreferenceStore.getDefault().get(REMIND_TIMES_KEY, new HashSet<String>());
        for (String time : times) {
            // Only addRemind writes this set, and it stores numeric strings.
            if (isSameDay(year, month, day, Long.parseLong(time))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists does nothing, so this is repeated on every
            // reminder.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "开售提醒",
                    NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(title)
                .setAutoCancel(true);
        // The notification id is fixed, so a new reminder replaces one still showing.
        manager.notify(CHANNEL_ID.hashCode(), builder.build());
    }

    /**
     * Days and hours are shown only when there are any: "2天03:04:05", "03:04:05".
     */
    public static String formatDuration(long remaining) {
        long[] parts = split(remaining);
        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", parts[1], parts[2], parts[3]);
        // The day count is not padded.
        return parts[0] > 0 ? parts[0] + "天" + time : time;
    }

    /**
     * The count-down as HTML with the numbers in the given colour (hex without '#').
     */
    public static String formatCountDown(String color, long remaining) {
        long[] parts = split(remaining);
        StringBuilder builder = new StringBuilder();
        if (parts[0] > 0) {
            builder.append(number(color, parts[0])).append("天");
        }
        // Hours are shown even when zero. Only days are left out.
        builder.append(number(color, parts[1])).append("时");
        builder.append(number(color, parts[2])).append("分");
        builder.append(number(color, parts[3])).append("秒");
        return builder.toString();
    }

    private static String number(String color, long value) {
        // Values are padded to two digits. Larger values print in full.
        return String.format(Locale.getDefault(), "<FONT COLOR='#%s'>%02d</FONT>", color, value);
    }

    /**
     * Days, hours, minutes and seconds of a duration; a negative duration counts as zero.
     */
    private static long[] split(long remaining) {
        // For example, 93784000 ms is 93784 s, which gives 1 day, 2 hours, 3 minutes and 4
        // seconds.
        long seconds = Math.max(0, remaining) / 1000;
        return new long[]{seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String formatTimestamp(String time) {
        // A time that is not a number throws NumberFormatException.
        return formatTime(Long.parseLong(time));
    }

    /**
     * Whole calendar days from time to expireTime (negative once expired).
     */
    public static int getDaysBefore(long expireTime, long time) {
        // Rounding absorbs days of 23 or 25 hours around clock changes. Expiry on the 3rd at
        // 08:00, seen on the 1st at 23:00, gives 2.
        return (int) Math.round((startOfDay(expireTime) - startOfDay(time)) / (double) ONE_DAY_MS);
    }

    private static long startOfDay(long time) {
        Calendar calendar = calendar(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar = calendar(time1);
        return isSameDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), time2);
    }

    /**
     * month counts from 1.
     */
    public static boolean isSameDay(int year, int month, int day, long time) {
        return isSameMonth(year, month, time) && calendar(time).get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * month counts from 1.
     */
    public static boolean isSameMonth(int year, int month, long time) {
        Calendar calendar = calendar(time);
        return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month;
    }

    private static Calendar calendar(long time) {
        // All day and month checks use the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
