/*
 * Opens the notice list the way the app does, reads its entries from the stub server, and clicks
 * the first one. The click must load that notice's page in a WebView inside the same
 * CommonActivity. A fresh server is started for each test and Constants.baseUrl is pointed at it,
 * so the list's requests reach that server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.ui.fragment.base.StoneListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementAdapterTest {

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
    public void theNoticesListedOpenAsTheirPage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openStoneList(caller, "平台公告", AnnouncementAdapter.class, null);
        // The intent that openStoneList started is fed back in, so the activity is built with the
        // same extras the app passed.
        CommonActivity notices = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        AnnouncementAdapter list = (AnnouncementAdapter) ((StoneListFragment) notices.initViews()).adapter;
        // The list loads asynchronously, so this polls for up to 500 rounds of 10 ms. Each round
        // idles the main looper so that callbacks posted to it run.
        for (int i = 0; i < 500 && list.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("关于银行存管系统上线的公告", list.getItem(0).title);
        assertEquals(2, list.getCount());

        list.onItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // initViews is read again after the click because the click replaces the fragment shown in
        // the activity.
        WebView page = (WebView) notices.initViews().getView().findViewById(R.id.webView);
        assertEquals("https://h5.app.example/App/notice?id=11" + AppConfig.VERSION_PARAM, shadowOf(page).getLastLoadedUrl());
    }
}
