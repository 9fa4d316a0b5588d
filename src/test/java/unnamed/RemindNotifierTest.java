/*
 * Covers the sale reminder from two sides. First, the pure time checks decide when a reminder is
 * offered. Second, SaleRemindDialog is confirmed and its effects follow through the database, the
 * alarm manager and the notification it finally rings. PreferenceStore and DatabaseManager are set
 * up before the dialog, because confirming it stores the subscription. The subscription table is
 * emptied after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.greendao.SubscribeBeanDao;
import cn.branolix.app.model.entities.SubscribeBean;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The sale reminder: offered while it can still ring five minutes before the start, shown at once
 * within a day of it; confirming it stores the subscription and rings a notification at start
 * minus five minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindNotifierTest {

    /**
     * One minute in milliseconds, the unit the reminder checks take.
     */
    private static final long MINUTE = 60 * 1000;

    /**
     * The data base outlives the test, so the subscription stored here goes again.
     */
    @After
    public void dropSubscriptions() {
        DatabaseManager.getInstance().getStoneSession().getSubscribeBeanDao().deleteAll();
    }

    @Test
    public void theReminderIsOfferedUntilFiveMinutesBeforeTheSale() {
        long now = System.currentTimeMillis();
        // Four minutes ahead is refused and six minutes is accepted, so the cut-off lies between
        // them, at five minutes before the start.
        assertFalse(RemindNotifier.canRemind(now + 4 * MINUTE, now));
        assertTrue(RemindNotifier.canRemind(now + 6 * MINUTE, now));
        // Within a day means under 24 hours ahead: 23 hours passes and 25 hours does not.
        assertTrue(RemindNotifier.isWithinOneDay(now + 23 * 60 * MINUTE, now));
        assertFalse(RemindNotifier.isWithinOneDay(now + 25 * 60 * MINUTE, now));
    }

    @Test
    public void confirmingTheSaleReminderSubscribesAndRingsFiveMinutesBeforeTheSale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceStore.initDefault(activity.getApplication());
        DatabaseManager.getInstance().setContext(activity.getApplication());
        Calendar start = Calendar.getInstance();
        start.set(2030, Calendar.MARCH, 10, 10, 0, 0);
        ProjectBean project = new ProjectBean();
        project.projectId = 77;
        project.canSubscribe = 1;
        project.startTime = start.getTimeInMillis();
        project.remindText = "即将开售";
        TextView remindButton = new TextView(activity);

        // Only the dialog's OK button is pressed; the dialog does not need to be shown for its
        // click handler to run.
        new SaleRemindDialog(activity, project, remindButton).findViewById(R.id.dialog_ok).performClick();

        // The button passed to the dialog is updated in place, switching its text to "subscribed"
        // and disabling it.
        assertEquals("已订阅", remindButton.getText().toString());
        assertFalse(remindButton.isEnabled());
        SubscribeBean saved = (SubscribeBean) DatabaseManager.getInstance().getStoneSession().getSubscribeBeanDao().queryBuilder()
                .where(SubscribeBeanDao.Properties.idProperty.eq(77)).unique();
        assertEquals(1, saved.canSubscribe);
        // hasRemind takes the month counted from 1, while Calendar.MARCH counts from 0. A reminder
        // is held for the start day only, not the day after.
        assertTrue(RemindNotifier.hasRemind(2030, 3, 10));
        assertFalse(RemindNotifier.hasRemind(2030, 3, 11));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is set five minutes before the start, matching the cut-off checked in the
        // first test.
        assertEquals(start.getTimeInMillis() - 5 * MINUTE, alarm.getTriggerAtMs());
        Intent ring = shadowOf(alarm.operation).getSavedIntent();
        // The intent saved in the alarm's PendingIntent is delivered by hand, which stands in for
        // the alarm firing.
        new RemindNotifier().onReceive(activity, ring);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's title is taken from the project's remindText.
        assertEquals("即将开售", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
    }
}
