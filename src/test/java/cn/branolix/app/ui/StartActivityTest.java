/*
 * Robolectric tests of the launch path that begins at StartActivity. The first runs against the
 * in-JVM stub server, walks the start, guide and main screens, then taps each of the four bottom
 * tabs. The second points at an address with no server, seeds the guide as already seen and a
 * gesture password, and checks that the start screen goes straight to the unlock screen.
 */
package cn.branolix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branolix.app.R;
import cn.branolix.app.StartApp;
import cn.branolix.app.StoneApp;
import cn.branolix.app.ui.fragment.FindFragment;
import cn.branolix.app.ui.fragment.MineFragment;
import cn.branolix.app.ui.fragment.ProjectListFragment;
import cn.branolix.app.ui.fragment.RecommendFragment;
import server.StubServer;
import unnamed.Constants;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @After
    public void stopServer() {
        // Runs after each test, including the one that never starts the server.
        StubServer.stop();
    }

    @Test
    public void aFirstRunShowsTheGuideAndThenTheHomeTabWithFourTabs() throws Exception {
        StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
        assertTrue(RuntimeEnvironment.getApplication() instanceof StoneApp);

        Activity start = StartApp.launch();
        // While waiting, next also answers the update dialog with its first button.
        Activity guide = StartApp.next(start);
        assertTrue(guide instanceof ScreenSlideActivity);
        // the seed offers 3.2.0, which the start ignores (the update dialog's first button)
        assertEquals("3.2.0", PreferenceStore.getDefault().get("VERSION_NAME", ""));

        StartApp.enterFromGuide((ScreenSlideActivity) guide);
        MainActivity main = (MainActivity) StartApp.next(guide);
        // Passing the guide stores slide version 133, the value the second test seeds to skip the
        // guide.
        assertEquals(133, (int) PreferenceStore.getDefault().get("SLIDE_VERSION", 0));
        assertTrue(StartApp.shownFragment(main) instanceof RecommendFragment);

        // The three arrays are read by the same index: tapping tab i should show screens[i] and
        // select icon i; the loop ends on the recommend tab, which was shown first.
        int[] tabs = {R.id.main_project_layout, R.id.main_find_layout, R.id.main_mine_layout, R.id.main_recommend_layout};
        int[] icons = {R.id.main_project_iv, R.id.main_find_iv, R.id.main_mine_iv, R.id.main_recommend_iv};
        Class<?>[] screens = {ProjectListFragment.class, FindFragment.class, MineFragment.class, RecommendFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            StartApp.idle(200);
            Fragment shown = StartApp.shownFragment(main);
            assertSame(screens[i], shown.getClass());
            assertTrue(main.findViewById(icons[i]).isSelected());
        }
        assertSame(main, StoneApp.getTopActivity());
    }

    @Test
    public void aReturningUserWithAGesturePasswordUnlocksFirstEvenWithoutTheServer() throws Exception {
        Constants.baseUrl = "http://127.0.0.1:1/";
        // The default store is set up before launch so the seeded values are already there when
        // StartActivity reads them.
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        PreferenceStore.getDefault().put("SLIDE_VERSION", 133);
        PreferenceStore.getDefault().put("SUDOKO_PWD", "0F5C9E2C2A1B5A5D6C0B4F1E8A7D3C2B");

        Activity start = StartApp.launch();
        Intent next = StartApp.waitForStart(start);

        // With the guide seen and a password stored, the first screen started is the unlock screen
        // with _TYPE 3, reached with no server reply at all, and the start screen finishes itself.
        assertEquals(SudokuUnlockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("_TYPE", 0));
        assertTrue(start.isFinishing());
    }
}
