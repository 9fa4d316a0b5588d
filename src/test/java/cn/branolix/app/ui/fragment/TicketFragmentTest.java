package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.ui.fragment.base.StoneListFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Investors;
import server.StubServer;
import unnamed.Constants;
import unnamed.PageNavigator;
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
        String couponId = null;
        for (JsonElement coupon : Investors.call(StubServer.backend(), "coupon/list", token, "status", "1",
                "pageNo", "1", "pageSize", "10").getAsJsonArray("records")) {
            if (((JsonObject) coupon).get("couponType").getAsInt() == 3) {
                couponId = ((JsonObject) coupon).get("id").getAsString();
            }
        }
        Investors.call(StubServer.backend(), "invest/", token, "amount", "1000", "payPwd", "123456",
                "projectId", "1002", "userCouponId", couponId);
        UserSession.saveToken(token);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openFragmentOf(caller, TicketFragment.class);
        CommonActivity coupons = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.find_viewPager);

        assertEquals(2, listed(pager, 0));
        assertEquals(1, listed(pager, 1));
        assertEquals(0, listed(pager, 2));
    }

    /** The rows the tab at index lists once the server has answered. */
    private static int listed(ViewPager pager, int index) throws InterruptedException {
        pager.setCurrentItem(index);
        StoneListFragment tab = null;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> fragments = ((TicketFragment) ((CommonActivity) pager.getContext())
                    .getSupportFragmentManager().getFragments().get(0)).getChildFragmentManager().getFragments();
            tab = null;
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.getArguments().getSerializable("LIST_ADAPTER")
                        == TAB_ADAPTERS[index]) {
                    tab = (StoneListFragment) fragment;
                }
            }
            // A page of rows, or the empty image the list adds above its own header.
            if (tab != null && tab.getListView() != null
                    && (tab.adapter.getCount() > 0 || tab.getListView().getHeaderViewsCount() > 1)) {
                break;
            }
            Thread.sleep(10);
        }
        return tab.adapter.getCount();
    }

    private static final Class<?>[] TAB_ADAPTERS = {unnamed.AvailableTicketAdapter.class,
            unnamed.UsedTicketAdapter.class, unnamed.AbandonedCouponItem.class};
}
