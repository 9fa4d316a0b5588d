/*
 * Checks that the calendar screen marks the due day of a fresh investment and leaves a
 * neighbouring day unmarked. The due date comes from the dueTime the server returns. The screen is
 * opened through PageNavigator and moved one month forward when it shows another month. Its cells
 * are read through its CalendarAdapter.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Investors;
import server.StubServer;
import unnamed.CalendarAdapter;
import unnamed.Constants;
import unnamed.PageNavigator;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls a condition up to 500 times, 10 ms apart, idling the main looper between checks. The
     * final assertion fails the test if the condition never held.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Whether the day's cell of the month the grid shows carries the repayment mark. */
    private static boolean marked(GridView grid, int day) {
        CalendarAdapter adapter = (CalendarAdapter) grid.getAdapter();
        // Adapter positions start with the offset cells before the month's first day. With an
        // offset of 3, day 1 is position 3 and day 10 is position 12.
        View cell = adapter.getView(adapter.getFirstDayOffset() + day - 1, null, grid);
        return cell.findViewById(R.id.imageread).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theRepaymentDayOfAnInvestmentIsMarkedInItsMonth() throws Exception {
        JsonObject invested = Investors.invest(StubServer.backend(), "13900000092", "110101198001011256", "1002", "1000");
        UserSession.saveToken(invested.get("token").getAsString());
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(invested.get("dueTime").getAsLong());
        final int dueDay = due.get(Calendar.DAY_OF_MONTH);
        // Calendar counts months from 0, so 1 is added to compare with the adapter's month string.
        final String dueMonth = String.valueOf(due.get(Calendar.MONTH) + 1);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openCalendar(caller);
        // visible attaches the views to a window so the grid draws its cells.
        final CommonActivity calendar = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        final GridView grid = (GridView) calendar.findViewById(R.id.gridViewCalendar);
        final CalendarAdapter adapter = (CalendarAdapter) grid.getAdapter();
        // The month shown first is loaded when today's cell is drawn; its banner shows when it is in.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((View) calendar.findViewById(R.id.banner_horizontal).getParent()).getVisibility() == View.VISIBLE;
            }
        });
        // Only a single step forward is taken, which covers a due date in the month after the one
        // shown. The next assertion fails for any other month.
        if (!dueMonth.equals(adapter.getMonth())) {
            calendar.findViewById(R.id.iv_right).performClick();
        }
        assertEquals(dueMonth, adapter.getMonth());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return marked(grid, dueDay);
            }
        });
        // Takes the day before the due day, or day 2 when the due day is the 1st, so the checked
        // day stays inside the month.
        int otherDay = dueDay == 1 ? 2 : dueDay - 1;
        assertFalse(marked(grid, otherDay));
    }
}
