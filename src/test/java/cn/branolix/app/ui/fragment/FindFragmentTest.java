/*
 * Two Robolectric tests run the Find tab and its web pages against the StubServer backend. Before
 * each test a user logs in through the server's SMS-code flow. The first test loads the tab's icon
 * and campaign list and checks that a pull-to-refresh replaces the items and stops. It then opens
 * the campaign as a web page carrying the session token and calls the page's JavaScript bridge to
 * switch to the coupons. The second test calls the bridge's share method and picks the first entry
 * of the share dialog. It then checks that the server records the share and that the page is told
 * the outcome.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.StartApp;
import cn.branolix.app.adapter.base.StoneRecyclerViewBaseAdapter;
import cn.branolix.app.extra.JSConfirm;
import cn.branolix.app.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.Investors;
import server.StubServer;
import unnamed.Constants;
import unnamed.PageNavigator;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    private String token;

    @Before
    public void startServerAndLogIn() throws Exception {
        StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
        // Asks the server for an SMS code, then logs in with the code the backend recorded for
        // that number. The token is kept for the URL check.
        Investors.call(StubServer.backend(), "user/smsCode", null, "mobile", "13900000171");
        token = Investors.call(StubServer.backend(), "user/login", null, "mobile", "13900000171",
                "smsCode", StubServer.backend().smsCode("13900000171")).get("token").getAsString();
        UserSession.saveToken(token);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aCampaignOpensAsAPageWhoseBridgeOpensTheCoupons() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_find_layout).performClick();
        // Runs the work that the tab switch posted.
        shadowOf(Looper.getMainLooper()).idle();
        final View icons = main.findViewById(R.id.find_top);
        final RecyclerView campaigns = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Waits, up to 500 rounds of 10 ms, until both the campaign list and the icon text are
        // filled.
        for (int i = 0; i < 500 && (campaigns.getAdapter().getItemCount() == 0
                || ((TextView) icons.findViewById(R.id.top_project_tv)).getText().length() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the server's one icon of the Find tab (type 11) and its one running campaign (type 1)
        assertEquals("信息披露", ((TextView) icons.findViewById(R.id.top_project_tv)).getText().toString());
        assertEquals(1, campaigns.getAdapter().getItemCount());
        // the finished loads end the refresh
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_layout);
        TextView header = (TextView) ((ViewGroup) main.findViewById(R.id.xRecViewHeader)).getChildAt(1);
        StartApp.idle(500);
        assertFalse(swipe.isRefreshing());
        assertEquals("下拉刷新", header.getText().toString());

        // a pull reloads the shown list (new items), then stops again
        StoneRecyclerViewBaseAdapter<?> list = (StoneRecyclerViewBaseAdapter<?>) campaigns.getAdapter();
        // The first item object is kept so the reload can be told apart by identity.
        Object loaded = list.getItem(0);
        long time = SystemClock.uptimeMillis();
        // A drag from y 10 down to 780 in 40-pixel moves, then a lift at 800, is enough to start
        // the refresh. All events use the gesture's down time.
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 800; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(swipe.isRefreshing());
        // the end of the spinner's animation, which needs a screen, hands the pull on
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Waits until the reload finishes and the spinner stops.
        for (int i = 0; i < 500 && swipe.isRefreshing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A different object at position 0 shows the list was refilled, not kept.
        assertNotSame(loaded, list.getItem(0));
        assertFalse(swipe.isRefreshing());
        assertEquals("下拉刷新", header.getText().toString());

        // Gives the list a size so it creates its row views; without a layout there is no child to
        // click.
        campaigns.layout(0, 0, 1000, 2000);
        campaigns.getChildAt(0).performClick();
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The campaign opens in a WebView whose URL carries the token from the setup.
        assertEquals(StubServer.baseUrl() + "pages/newcomer.html?token=" + token, shadowOf(web).getLastLoadedUrl());

        ((JSConfirm) shadowOf(web).getJavascriptInterface("stlc")).toTicketList();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.initViews() instanceof TicketFragment);
    }

    @Test
    public void aShareAskedByThePageIsReportedAndAnswered() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openWeb(caller, StubServer.baseUrl() + "pages/invite.html");
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);

        ((JSConfirm) shadowOf(web).getJavascriptInterface("stlc"))
                .share("{\"content\":\"c\",\"url\":\"http://h5/invite\",\"title\":\"t\",\"label\":\"l\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_grid)).performItemClick(null, 0, 0);
        // Waits until the backend has recorded a share.
        for (int i = 0; i < 500 && StubServer.backend().shares().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("weixin", StubServer.backend().shares().get(0).get("platform"));
        // the page hears the outcome (1: shared)
        assertEquals("javascript:getFromAndroid('1')", shadowOf(web).getLastLoadedUrl());
    }
}
