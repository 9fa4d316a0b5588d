/*
 * Drives the custody account opening through the real screens against the stub server, starting
 * from a project detail page. waitUntil polls a condition while idling the main looper. call sends
 * one ApiRequests call through HttpRequestTask and returns its result, failing on any error. type
 * fills an EditText. Login happens through call before any page opens, and each form step waits
 * for the next section to show before typing into it.
 */
package cn.branolix.app.ui.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.ui.fragment.ProjectDetailFragment;
import cn.branolix.app.bean.LoginBean;
import cn.branolix.app.bean.LoginCodeBean;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.Backend;
import server.StubServer;
import unnamed.ApiRequests;
import unnamed.Constants;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;
import unnamed.UserSession;

/**
 * A new user, led from a project's detail, opens the custody account: name and id number, then card
 * and SMS code, then the pay password; the server then holds status 3 and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountFragmentTest {

    /**
     * One number serves for the login code, the login itself and the card step's mobile field.
     */
    private static final String MOBILE = "13900000055";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 500 checks, 10 ms apart; the assert checks once more, so a condition that turns
        // true on the last idle still passes.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Sends one of the app's requests and waits for its answer. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Activity activity, Request<T> request) throws Exception {
        // Slot 0 holds the result and slot 1 the error text; the array lets the anonymous callback
        // write them, since captured locals must be effectively final.
        final Object[] answer = new Object[2];
        request.send(new HttpRequestTask<T>(activity), new HttpRequestTask.DefaultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                answer[0] = t;
            }

            @Override
            public void onError(int code, String message) {
                answer[1] = code + " " + message;
            }
        });
        // If onSuccess is handed null, slot 0 stays null and this wait fails.
        waitUntil(() -> answer[0] != null || answer[1] != null);
        // An error fails here with the code and message joined, for example a code of 500 with
        // message "x" shows as "500 x".
        assertNull(answer[1]);
        return (T) answer[0];
    }

    /**
     * Lets a lambda or method reference choose the ApiRequests method, given the task and callback
     * that call builds.
     */
    private interface Request<T> {
        void send(HttpRequestTask<T> task, HttpRequestTask.DefaultCallback<T> callback);
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void opensTheAccountInThreeSteps() throws Exception {
        final Backend backend = StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The result is not assigned, so the explicit type witness fixes T to LoginCodeBean for
        // the lambda's task and callback.
        OpenAccountFragmentTest.<LoginCodeBean>call(caller, (t, c) -> ApiRequests.sendSmsCode(t, MOBILE, c));
        LoginBean login = call(caller, (t, c) -> ApiRequests.login(t, MOBILE, backend.smsCode(MOBILE), "", c));
        UserSession.saveToken(login.token);
        UserSession.saveUser(login);

        // A project's detail offers the account opening in place of buying.
        PageNavigator.openProjectDetail(caller, 1002);
        final CommonActivity page = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final TextView bottom = (TextView) page.findViewById(R.id.project_detail_bottom);
        // The bottom button carries this text while the account is not open; seeing it also means
        // the detail has loaded.
        waitUntil(() -> "请先完善存管信息".contentEquals(bottom.getText()));
        bottom.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is kept so that its private smsToken can be read by reflection after the
        // code request.
        final OpenAccountFragment form = (OpenAccountFragment) page.initViews();
        type(page, R.id.buy_name, "张三");
        type(page, R.id.buy_id, "110101199001011234");
        page.findViewById(R.id.btn_next).performClick();
        // Step one counts as done once the bank section is shown.
        waitUntil(() -> page.findViewById(R.id.include_account_bank).isShown());

        type(page, R.id.buy_card, "6222 0200 0000 0000 001");
        type(page, R.id.buy_mobile, MOBILE);
        page.findViewById(R.id.invest_get_code).performClick();
        // The backend keys the card step's code by this stored order number, not by the mobile.
        waitUntil(() -> ReflectionHelpers.getField(form, "smsToken") != null);
        String order = ReflectionHelpers.getField(form, "smsToken");
        type(page, R.id.buy_code, backend.smsCode(order));
        page.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> page.findViewById(R.id.include_account_password).isShown());

        type(page, R.id.invest_password, "123456");
        type(page, R.id.invest_sec_password, "123456");
        page.findViewById(R.id.btn_next).performClick();
        // Finishing the password step brings the project detail back.
        waitUntil(() -> page.initViews() instanceof ProjectDetailFragment);

        waitUntil(() -> page.findViewById(R.id.layout_purchase).isShown());
        // The session's saved status and the server's own answer must both read 3.
        assertEquals(3, UserSession.getAccountStatus());
        // getUserStatus already takes a task and a callback, so the method reference fits Request
        // directly.
        assertEquals(3, call(caller, ApiRequests::getUserStatus).status);
    }
}
