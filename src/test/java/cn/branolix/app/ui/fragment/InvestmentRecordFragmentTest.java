/*
 * Checks the investment-record screen. After an investment the holding list fills, and tapping its
 * first row opens that investment's detail with its amount, title and rate. Both waits poll
 * through waitUntil. The detail shows up in the same activity and is read from the fragment
 * initViews returns.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.ui.fragment.personal.InvestDetailFragment;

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
public class InvestmentRecordFragmentTest {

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
     * Polls up to 500 times, 10 ms apart, idling the main looper between checks. The final
     * assertion fails the test on a timeout.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void theHoldingListShowsTheInvestmentAndOpensItsDetail() throws Exception {
        UserSession.saveToken(Investors.invest(StubServer.backend(), "13900000096", "110101198001011221", "1002", "1000")
                .get("token").getAsString());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openInvestmentRecord(caller);
        final CommonActivity records = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The holding tab is the pager's first page.
        final ListView holding = (ListView) ((ViewGroup) records.findViewById(R.id.find_viewPager)).getChildAt(0)
                .findViewById(R.id.xListView);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter's count includes the list's header views, so with one header this
                // waits for a count of 3: two rows past the headers. A null adapter means the list
                // is not set up yet.
                return holding.getAdapter() != null && holding.getAdapter().getCount() == holding.getHeaderViewsCount() + 2;
            }
        });
        // Builds the view of the first row after the headers straight from the adapter, not from
        // the laid-out list.
        View row = holding.getAdapter().getView(holding.getHeaderViewsCount(), null, holding);
        // A row's content sits in the front layer of its swipe row.
        ((ViewGroup) row.findViewById(R.id.swipelist_frontview)).getChildAt(0).performClick();

        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The amount check waits for the detail's data as well as for the fragment.
                return records.initViews() instanceof InvestDetailFragment
                        && "1000.00元".equals(((TextView) records.initViews().getView().findViewById(R.id.invest_amount)).getText().toString());
            }
        });
        View detail = records.initViews().getView();
        assertEquals("稳盈宝 30天", ((TextView) detail.findViewById(R.id.project_tv_title)).getText().toString());
        assertEquals("8.00%", ((TextView) detail.findViewById(R.id.project_tv_interest)).getText().toString());
    }
}
