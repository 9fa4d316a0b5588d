/*
 * Checks the capital log screen and its type filter. After an investment, the log lists an
 * investment row followed by a recharge row. Picking the filter's second choice reloads the log
 * with only the recharge. Rows are compared as a string of their type codes built by types, and
 * each wait polls through waitUntil.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.bean.CapitalItemBean;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Investors;
import server.StubServer;
import unnamed.Constants;
import unnamed.PageNavigator;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class FragmentCapitalTest {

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
     * Polls up to 500 times, 10 ms apart, idling the main looper between checks. It then asserts
     * the condition, so a timeout fails the test.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** The types of the log's rows, in order. */
    private static String types(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CapitalItemBean) {
                types.append(((CapitalItemBean) adapter.getItem(i)).type);
            }
        }
        return types.toString();
    }

    @Test
    public void theFilterReloadsTheLogWithTheChosenTypeOnly() throws Exception {
        UserSession.saveToken(Investors.invest(StubServer.backend(), "13900000094", "110101198001011299", "1002", "1000")
                .get("token").getAsString());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openCapital(caller);
        CommonActivity capital = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) capital.findViewById(R.id.xListView);
        // The investment (type 4) is newer than the recharge (type 1).
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types(list).equals("41");
            }
        });

        // Opens the filter, whose grid is then found on the same screen.
        capital.findViewById(R.id.bar_right_layout).performClick();
        GridView filter = (GridView) capital.findViewById(R.id.gridView);
        // The second choice is 充值 (type 1).
        filter.performItemClick(null, 1, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types(list).equals("1");
            }
        });
        // Once the filtered log is in, layout_View is hidden.
        assertEquals(android.view.View.GONE, capital.findViewById(R.id.layout_View).getVisibility());
    }
}
