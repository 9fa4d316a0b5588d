/*
 * Drives the settings screen under Robolectric against a stub server that each test starts fresh.
 * Setup opens settings the way the app does, through PageNavigator, then builds a real
 * CommonActivity from the intent the caller recorded. One test follows an update check from the
 * offer dialog to the install intent for the downloaded package. The other follows a share through
 * the platform grid, then checks both the share list and the server's own count. dialogWith polls
 * for dialogs, because they show only once a server answer arrives.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.StartApp;
import server.StubServer;
import unnamed.Constants;
import unnamed.PageNavigator;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private CommonActivity settings;

    @Before
    public void openTheSettings() throws Exception {
        // Port 0 lets the server take any free port, so baseUrl can only be read after start
        // returns.
        StubServer.start(0);
        // Constants.baseUrl is static and shared by every screen; it must be set before any
        // activity is built, or the first requests go elsewhere.
        Constants.baseUrl = StubServer.baseUrl();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openSettings(caller);
        // Under Robolectric the caller's startActivity only records the intent; it is taken from
        // the shadow and replayed into a real CommonActivity.
        settings = Robolectric.buildActivity(CommonActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @After
    public void stopServer() {
        // Stopping here means the next test's start(0) begins with no saved state, which the share
        // count below relies on.
        StubServer.stop();
    }

    /** Waits for a dialog holding the view of the id given to show. */
    private static Dialog dialogWith(int viewId) throws InterruptedException {
        // Up to 100 rounds of 50 ms of idling, about five seconds, before the test fails.
        for (int i = 0; i < 100; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Requiring the given view id skips any other dialog that is still the latest one
            // showing, such as a progress dialog.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
            StartApp.idle(50);
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void checkingForAnUpdateOffersTheServersVersionAndInstallsWhatItDownloads() throws Exception {
        settings.findViewById(R.id.setting_update_layout).performClick();
        Dialog offer = dialogWith(R.id.dialog_title);
        assertEquals("有新版本可以升级!", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("1. 优化投资流程\n2. 修复已知问题", ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());

        // Accepting the offer starts the download; the idle below gives it time to finish and hand
        // on the install intent.
        offer.findViewById(R.id.dialog_button2).performClick();
        StartApp.idle(1500);
        // The install intent is read from the application's shadow, not the settings activity's,
        // because it is started through the application context.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("app-3.2.0.apk", apk.getName());
        assertEquals("placeholder package 3.2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The settings screen finishes itself once the install has been handed off.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void sharingTheAppReachesTheShareServiceAndTheServerCountsIt() throws Exception {
        // The list is read live, so its size before the click is the baseline; a growth of exactly
        // one means exactly one share was made.
        List<ShareAction> shares = UMShareAPI.get(settings).shares;
        int before = shares.size();
        settings.findViewById(R.id.setting_share).performClick();
        StartApp.idle(500);
        settings.findViewById(R.id.share_button).performClick();
        GridView platforms = (GridView) dialogWith(R.id.dialog_share_grid).findViewById(R.id.dialog_share_grid);
        // Grid position 1 is the platform the asserts below expect, WEIXIN_CIRCLE.
        platforms.performItemClick(null, 1, 0);
        StartApp.idle(1000);

        assertEquals(before + 1, shares.size());
        ShareAction share = shares.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
        assertEquals("晨光投资·与靠谱者为伍", share.media.title);
        // The stub backend records each share-count request the app posts, with its form fields.
        List<Map<String, String>> counted = StubServer.backend().shares();
        assertEquals(1, counted.size());
        // These are the values the app sends for this platform, checked as the server received
        // them.
        assertEquals("3", counted.get(0).get("type"));
        assertEquals("weixinpyq", counted.get(0).get("platform"));
    }
}
