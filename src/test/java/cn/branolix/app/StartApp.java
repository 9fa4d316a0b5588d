package cn.branolix.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.branolix.app.ui.MainActivity;
import cn.branolix.app.ui.ScreenSlideActivity;
import cn.branolix.app.ui.StartActivity;
import cn.branolix.app.ui.fragment.ScreenSlidePageFragment;
import server.StubServer;
import unnamed.Constants;

/**
 * Runs the app under Robolectric the way the launcher starts it (the README's start command:
 * mvn -q test -Dtest=StartApp): the manifest's StoneApp, then StartActivity and each screen it
 * opens, the guide pages tapped through as a user would, until the main screen; prints each screen
 * and what the last one shows. Without -Dapp.baseUrl the stub server runs in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The property is only tested here. When it is set, no stub server starts and
        // Constants.baseUrl keeps whatever it already holds.
        if (System.getProperty("app.baseUrl") == null) {
            StubServer.start(0);
            // Set before launch so the app's first request already goes to the stub.
            Constants.baseUrl = StubServer.baseUrl();
        }
        System.out.println("server: " + Constants.baseUrl);
        Activity screen = launch();
        // Follows each started screen until MainActivity. A screen that starts nothing fails in
        // waitForStart.
        while (!(screen instanceof MainActivity)) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            if (screen instanceof ScreenSlideActivity) {
                enterFromGuide((ScreenSlideActivity) screen);
            }
            screen = next(screen);
        }
        // Gives the main screen's requests time to be answered before its texts are read.
        idle(1000);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        Fragment fragment = shownFragment((FragmentActivity) screen);
        System.out.println("fragment: " + (fragment == null ? "none" : fragment.getClass().getSimpleName()));
        System.out.println("texts: " + visibleTexts(screen.getWindow().getDecorView()));
        StubServer.stop();
    }

    /** Starts StartActivity with the permissions it asks for granted. */
    public static Activity launch() {
        // Granted up front so no permission prompt holds StartActivity up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MAIN with LAUNCHER, the same intent a launcher tap sends.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /** Lets the app run (its clock and its requests) for the time given. */
    public static void idle(long millis) throws InterruptedException {
        // Each round sleeps 10 ms of real time for the server's threads and moves the app's clock
        // on 50 ms. So idle(1000) is 20 rounds: 1 s of app clock and about 200 ms of sleep.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Waits until the screen starts another one; returns the intent it started. A dialog that asks
     * on the way (an offered update) is answered with its first button (ignore).
     */
    public static Intent waitForStart(Activity screen) throws InterruptedException {
        // Each round is one idle(50), so 600 rounds give 30 s of app clock, about 6 s of sleep.
        for (int i = 0; i < 600; i++) {
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that has dialog_button1 is answered. It is tapped again in each round
            // for as long as it stays showing.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_button1) != null) {
                TextView button = (TextView) dialog.findViewById(R.id.dialog_button1);
                System.out.println("dialog: " + visibleTexts(dialog.getWindow().getDecorView()) + " -> " + button.getText());
                button.performClick();
            }
            idle(50);
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " started no screen");
    }

    /** Waits for the screen to start the next one and starts it. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity screen) throws Exception {
        Intent started = waitForStart(screen);
        // Robolectric records a started intent but does not start it, so the next activity is
        // built here from that same intent, extras included.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Swipes to the last guide page and taps it. */
    public static void enterFromGuide(ScreenSlideActivity guide) throws InterruptedException {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // The last page's index is the count less one: 3 pages give 2.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        // Lets the pager settle so the last page's fragment exists before it is looked up.
        idle(200);
        for (Fragment fragment : guide.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScreenSlidePageFragment && ((ScreenSlidePageFragment) fragment).getPageIndex() == last) {
                // The tap goes to the last page's image, as a user finishing the guide would.
                fragment.getView().findViewById(R.id.image).performClick();
            }
        }
    }

    /** The screen's fragment in front (shown in its content frame), or null. */
    public static Fragment shownFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Both a null list and null entries are passed over.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Fragments in the frame that are hidden are passed over; the first visible one is
                // returned.
                if (fragment != null && fragment.getId() == R.id.content_frame && !fragment.isHidden()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        // An invisible view's whole subtree is skipped, even children that are themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Buttons and edit fields are TextViews too, so their texts are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
