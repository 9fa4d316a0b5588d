/*
 * Follows login and logout through the real screens under Robolectric, with a stub server started
 * fresh for each test. The first test logs in from the Mine tab and drives MainActivity's
 * lifecycle by hand through its ActivityController: pause and stop while another screen covers it,
 * then restart and resume, with the login result handed back through receiveResult. openLogin and
 * startedBy turn a recorded start into a built CommonActivity. waitUntil idles the main looper
 * while polling, and shows searches a view tree for an exact text.
 */
package cn.branolix.app.ui.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.StartApp;
import cn.branolix.app.ui.MainActivity;
import cn.branolix.app.ui.fragment.MineFragment;
import cn.branolix.app.ui.fragment.SettingFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import unnamed.Constants;
import unnamed.PageNavigator;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * Ends in 0077, which the masked number asserted later shows.
     */
    private static final String MOBILE = "13900000077";

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Opens login the way a screen of the app does, and the CommonActivity it asks for. */
    private CommonActivity openLogin(Activity caller) {
        // Login is started for a result, and the shadow records the request code with the intent.
        PageNavigator.startLogin(caller, false);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The same request code is expected when login is opened from the Mine tab.
        assertEquals(32768, started.requestCode);
        return Robolectric.buildActivity(CommonActivity.class, started.intent).setup().get();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Starts the screen the given one asked for, as the system would. */
    private static CommonActivity startedBy(Activity caller) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CommonActivity.class, started).setup().get();
    }

    /**
     * Searches depth first for a TextView whose whole text equals the given one.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // A view that is not a ViewGroup fails the loop condition at once, so the cast is only
        // reached for groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewUserLogsInFromMineAndLogsOutFromSettings() throws Exception {
        // The controller is kept so the test can pause, stop and restart MainActivity as the
        // system would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        main.findViewById(R.id.main_mine_layout).performClick();
        StartApp.idle(200);
        final View loggedOut = ((MineFragment) StartApp.shownFragment(main)).getView().findViewById(R.id.mine_login);
        // The logged-out block (the layout's first view) holds the login entry.
        final View loggedOutBlock = ((ViewGroup) loggedOut.getParent()).getChildAt(0);
        assertEquals(View.VISIBLE, loggedOutBlock.getVisibility());

        loggedOut.performClick();
        // Peeking only reads the request; the intent is needed later to hand the result back.
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(32768, asked.requestCode);
        // Login covers MainActivity, so it is paused and stopped before login is built.
        controller.pause().stop();
        final CommonActivity login = startedBy(main);
        final List<String> broadcasts = new ArrayList<String>();
        // The receiver is registered on the application context and records each login-success
        // action it is sent.
        login.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("cn.branolix.app.login.success"));

        ((EditText) login.findViewById(R.id.login_mobile)).setText(MOBILE);
        final View getCode = login.findViewById(R.id.login_get_code);
        getCode.performClick();
        // The code is sent: the button waits out its count-down.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A disabled button means the request was accepted and the count-down has started.
                return !getCode.isEnabled();
            }
        });
        ((EditText) login.findViewById(R.id.login_code)).setText(StubServer.backend().smsCode(MOBILE));
        login.findViewById(R.id.login_submit).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Exactly one login-success broadcast was sent.
        assertEquals("[cn.branolix.app.login.success]", broadcasts.toString());

        // Back on Mine: the header shows the new account's figures from user/userAccount.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Restarting and resuming lets Mine load the logged-in state.
        controller.restart().resume();
        final TextView mobile = (TextView) main.findViewById(R.id.mine_mobile);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return loggedOutBlock.getVisibility() == View.GONE;
            }
        });
        // The number is shown masked, with only its first three and last four digits.
        assertEquals("139****0077", mobile.getText().toString());
        // The new account holds no money.
        assertEquals("0.00", ((TextView) main.findViewById(R.id.mine_total_money)).getText().toString());
        // user/userAccount counts the three coupons a new user is given.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Searches the whole window, since the test does not tie this text to one view.
                return shows(main.getWindow().getDecorView(), "您有3张券可用");
            }
        });

        main.findViewById(R.id.mine_setting).performClick();
        // Settings covers MainActivity as login did, so the same lifecycle steps apply.
        controller.pause().stop();
        final CommonActivity setting = startedBy(main);
        setting.findViewById(R.id.setting_exit).performClick();
        // The second button confirms the exit.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return setting.isFinishing();
            }
        });
        controller.restart().resume();
        StartApp.idle(200);
        assertFalse(UserSession.isLoggedIn());
        // The mobile view is the one found before logout, now emptied.
        assertEquals("", mobile.getText().toString());
        assertEquals(View.VISIBLE, loggedOutBlock.getVisibility());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsEndsTheSessionOnMine() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The stub server does not know this token, so the logout call below is refused.
        UserSession.saveToken("stale");
        // Settings is opened directly through "_CLASS", without going through Mine.
        Intent settings = new Intent(controller.get(), CommonActivity.class).putExtra("_CLASS", SettingFragment.class);
        CommonActivity setting = Robolectric.buildActivity(CommonActivity.class, settings).setup().get();

        setting.findViewById(R.id.setting_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2).performClick();

        // The server answers 21013; the session ends without the logout's own success path, and
        // the app goes back to the Mine tab.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !UserSession.isLoggedIn();
            }
        });
        // Unlike a normal logout, the settings screen is not finished.
        assertFalse(setting.isFinishing());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The app starts MainActivity from the application, and the intent is delivered to the
        // running instance through newIntent.
        controller.newIntent(shadowOf(setting.getApplication()).getNextStartedActivity());
        StartApp.idle(200);
        // The intent it received brings MainActivity back to the Mine tab.
        assertTrue(StartApp.shownFragment(controller.get()) instanceof MineFragment);
    }

    @Test
    public void anEmptyMobileGetsNoCode() throws Exception {
        CommonActivity login = openLogin(Robolectric.buildActivity(Activity.class).setup().get());

        login.findViewById(R.id.login_get_code).performClick();

        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // With no valid number, no request is sent and the count-down never starts.
        assertTrue(login.findViewById(R.id.login_get_code).isEnabled());
    }
}
