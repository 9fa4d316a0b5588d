package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The sale reminder: offered while it can still ring five minutes before the start, shown at once
 * within a day of it, and rung as a notification at start minus five minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindNotifierTest {

    private static final long MINUTE = 60 * 1000;

    @Test
    public void theReminderIsOfferedUntilFiveMinutesBeforeTheSale() {
        long now = System.currentTimeMillis();
        assertFalse(RemindNotifier.canRemind(now + 4 * MINUTE, now));
        assertTrue(RemindNotifier.canRemind(now + 6 * MINUTE, now));
        assertTrue(RemindNotifier.isWithinOneDay(now + 23 * 60 * MINUTE, now));
        assertFalse(RemindNotifier.isWithinOneDay(now + 25 * 60 * MINUTE, now));
    }

    @Test
    public void theReminderRingsFiveMinutesBeforeTheSaleOnItsDay() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.initDefault(app);
        Calendar start = Calendar.getInstance();
        start.set(2030, Calendar.MARCH, 10, 10, 0, 0);

        RemindNotifier.addRemind(app, "即将开售", start.getTimeInMillis());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(start.getTimeInMillis() - 5 * MINUTE, alarm.getTriggerAtMs());
        assertTrue(RemindNotifier.hasRemind(2030, 3, 10));
        assertFalse(RemindNotifier.hasRemind(2030, 3, 11));

        Intent ring = shadowOf(alarm.operation).getSavedIntent();
        new RemindNotifier().onReceive(app, ring);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("即将开售", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
    }
}
