/*
 * Checks the coupon screen's three tabs against coupons the stub server holds for a freshly
 * invested user. The test builds that state through Investors calls, saves the token so the app's
 * own requests act as that user, and opens the screen through PageNavigator. listed switches the
 * ViewPager to a tab and polls until that tab has loaded. tab finds a tab's fragment by the
 * adapter class in its arguments, using the TAB_ADAPTERS order. Clicking the first available
 * coupon then opens a detail screen, whose project list is counted.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.ui.fragment.base.StoneListFragment;
import cn.branolix.app.view.XListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Investors;
import server.StubServer;
import unnamed.AbandonedCouponItem;
import unnamed.AvailableTicketAdapter;
import unnamed.Constants;
import unnamed.PageNavigator;
import unnamed.UsedTicketAdapter;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class TicketFragmentTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theTabsListTheCouponsByStatus() throws Exception {
        // A new user gets three coupons; one investment of 1000 uses the 10 yuan one.
        String token = Investors.invest(StubServer.backend(), "13900000151", "110101198001011512", "1002", "1000")
                .get("token").getAsString();
        // The loop keeps the id of the type-3 coupon, the one the investment below spends.
        String couponId = null;
        for (JsonElement coupon : Investors.call(StubServer.backend(), "coupon/list", token, "status", "1",
                "pageNo", "1", "pageSize", "10").getAsJsonArray("records")) {
            if (((JsonObject) coupon).get("couponType").getAsInt() == 3) {
                couponId = ((JsonObject) coupon).get("id").getAsString();
            }
        }
        // Investing with the coupon moves it from the available tab to the used tab.
        Investors.call(StubServer.backend(), "invest/", token, "amount", "1000", "payPwd", "123456",
                "projectId", "1002", "userCouponId", couponId);
        // Once the token is saved, every request the screens make runs as this user.
        UserSession.saveToken(token);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openFragmentOf(caller, TicketFragment.class);
        CommonActivity coupons = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Three coupons at the start, one spent: 2 available, 1 used, 0 abandoned.
        assertEquals(2, listed(coupons, 0));
        assertEquals(1, listed(coupons, 1));
        assertEquals(0, listed(coupons, 2));

        // Both coupons left need 30 days or more: of the projects on sale, 1002 and 1003 fit.
        listed(coupons, 0);
        ((AvailableTicketAdapter) tab(coupons, 0).adapter).onItemClick(0);
        ListAdapter projects = null;
        // Polls for up to 500 rounds of 10 ms until the detail list has at least the 2 projects
        // expected.
        for (int i = 0; i < 500 && (projects == null || projects.getCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Clicking a coupon replaces the hosted fragment, so the list is read only once
            // TicketDetailFragment is showing.
            if (coupons.initViews() instanceof TicketDetailFragment) {
                // XListView wraps its adapter in a HeaderViewListAdapter; unwrapping it counts
                // projects only, not header rows.
                projects = ((HeaderViewListAdapter) ((XListView) coupons.initViews().getView()
                        .findViewById(R.id.xListView)).getAdapter()).getWrappedAdapter();
            }
        }
        assertEquals(2, projects.getCount());
    }

    /** The rows the tab at index lists once the server has answered. */
    private static int listed(CommonActivity coupons, int index) throws InterruptedException {
        ((ViewPager) coupons.findViewById(R.id.find_viewPager)).setCurrentItem(index);
        // The loop ends once the tab exists, has a list, and either has rows or has at least 2
        // header views. An empty tab therefore returns 0 only after the empty image is added, not
        // before the answer comes.
        StoneListFragment tab = null;
        // A page of rows, or the empty image the list adds above its own header.
        for (int i = 0; i < 500 && (tab == null || tab.getListView() == null
                || tab.adapter.getCount() == 0 && tab.getListView().getHeaderViewsCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            tab = tab(coupons, index);
        }
        // Counts the adapter's rows, so headers and the empty image are never counted.
        return tab.adapter.getCount();
    }

    /**
     * Tabs are matched by the "LIST_ADAPTER" argument, not by their place in the fragment
     * manager's list, which can hold null entries.
     */
    private static StoneListFragment tab(CommonActivity coupons, int index) {
        for (Fragment fragment : coupons.initViews().getChildFragmentManager().getFragments()) {
            // The == compares Class objects, so only the exact adapter class matches.
            if (fragment != null && fragment.getArguments().getSerializable("LIST_ADAPTER") == TAB_ADAPTERS[index]) {
                return (StoneListFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Index order is the tab order the assertions use: 0 available, 1 used, 2 abandoned.
     */
    private static final Class<?>[] TAB_ADAPTERS = {AvailableTicketAdapter.class, UsedTicketAdapter.class,
            AbandonedCouponItem.class};
}
