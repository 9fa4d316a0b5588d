/*
 * Runs a purchase through the app's dialogs against a stub server. Before each test an account is
 * opened and 5000 is recharged, using the app's own ApiRequests calls. call turns each
 * asynchronous request into a plain return value. waitUntil polls the main looper until a
 * condition holds, and shown finds the dialog currently on top of a given type. One test buys 1000
 * with a 10 coupon and checks the balance afterwards. The other is refused an amount under the
 * minimum, sent to recharge for an amount over the balance, and asked to pay again after a wrong
 * password.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.bean.AvailableAmountBean;
import cn.branolix.app.bean.LoginBean;
import cn.branolix.app.bean.LoginCodeBean;
import cn.branolix.app.bean.PayPasswordInfo;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.RechargeInfo;
import cn.branolix.app.bean.RechargeVerify;
import cn.branolix.app.ui.fragment.BuySuccessFragment;
import cn.branolix.app.ui.fragment.RechargeFragment;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import server.StubServer;

/**
 * The purchase through the app's dialogs (PurchaseDialog, InvestDialog with its coupon list,
 * PayPasswordDialog) against the stub server, for a user whose custody account is open and who has
 * recharged 5000.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {

    private static final String MOBILE = "13900000066";
    private static final long PROJECT = 1002; // from 100 on, in steps of 100; 30 days

    private Backend backend;
    private Activity activity;

    /**
     * Lets a lambda choose which ApiRequests call to make with the task and callback that call
     * provides.
     */
    private interface Request<T> {
        void send(HttpRequestTask<T> task, HttpRequestTask.DefaultCallback<T> callback);
    }

    /** Sends one of the app's requests and waits for its answer. */
    @SuppressWarnings("unchecked")
    private <T> T call(Request<T> request) throws Exception {
        // Slot 0 holds the success value and slot 1 the error as "code message". The wait ends
        // when either slot is filled, and assertNull then fails the test with the server's error
        // text.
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
        waitUntil(() -> answer[0] != null || answer[1] != null);
        assertNull(answer[1]);
        return (T) answer[0];
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 10 ms, idling the main looper each time so that posted callbacks and
        // UI updates run. The final assert fails if the condition never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The list is walked from newest to oldest, and dismissed dialogs are skipped. The result
        // is therefore the most recent dialog of that type still showing, or null when none is.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return (T) dialogs.get(i);
            }
        }
        return null;
    }

    @Before
    public void openAccountAndRecharge() throws Exception {
        backend = StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The explicit type argument is needed here because the result is unused, so nothing else
        // fixes T for the lambda.
        this.<LoginCodeBean>call((t, c) -> ApiRequests.sendSmsCode(t, MOBILE, c));
        // The SMS code is read from the backend rather than received, and the same is done for the
        // card and recharge codes below.
        LoginBean login = call((t, c) -> ApiRequests.login(t, MOBILE, backend.smsCode(MOBILE), "", c));
        // The token and user are saved in the session before the certification, card and recharge
        // calls that follow.
        UserSession.saveToken(login.token);
        UserSession.saveUser(login);
        this.<Object>call((t, c) -> ApiRequests.certifyIdentity(t, "张三", "110101199001011234", c));
        String card = "6222020000000000001";
        RechargeInfo bind = call((t, c) -> ApiRequests.bindBankCard(t, MOBILE, card, c));
        // The card's verification code is looked up by the rechargeNo returned from the bind call,
        // not by the mobile number.
        this.<RechargeInfo>call((t, c) -> ApiRequests.verifyBankBind(t, card, backend.smsCode(bind.rechargeNo), bind.rechargeNo, c));
        this.<PayPasswordInfo>call((t, c) -> ApiRequests.setPayPassword(t, "123456", c));
        UserSession.saveStatus(3); // as the account opening page keeps it
        RechargeInfo recharge = call((t, c) -> ApiRequests.createRecharge(t, 5000, "QUICK", c));
        this.<RechargeVerify>call((t, c) -> ApiRequests.verifyRecharge(t, backend.smsCode(recharge.rechargeNo), recharge.rechargeNo, "QUICK", c));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private PurchaseDialog openPurchase() throws Exception {
        ProjectBean project = call((t, c) -> ApiRequests.getProjectDetail(t, PROJECT, c));
        final PurchaseDialog dialog = new PurchaseDialog(activity, activity, project, null);
        dialog.show();
        // The dialog fetches the available balance itself, so it is only usable once that text has
        // arrived.
        waitUntil(() -> ((TextView) dialog.findViewById(R.id.availableAmount)).length() > 0);
        return dialog;
    }

    /** Types the amount and presses buy. */
    private static void buy(PurchaseDialog dialog, String amount) {
        ((EditText) dialog.findViewById(R.id.et_money)).setText(amount);
        dialog.findViewById(R.id.purchase_rightnow).performClick();
    }

    /** Types the password on the pay dialog; the field reports a full password when it draws. */
    private static void pay(String password) {
        PayPasswordDialog payDialog = shown(PayPasswordDialog.class);
        View field = payDialog.findViewById(R.id.password_edit_text);
        ((EditText) field).setText(password);
        // The bitmap is only something to draw onto; drawing the field is what makes it report the
        // full password.
        field.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void buysWithACouponAndTheBalanceAndRemainingFall() throws Exception {
        // From the buy button of the project's detail.
        PageNavigator.openProjectDetail(activity, PROJECT);
        final CommonActivity page = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final View buyButton = page.findViewById(R.id.layout_purchase);
        // The buy button only shows once the detail page has loaded the project.
        waitUntil(buyButton::isShown);
        buyButton.performClick();
        final PurchaseDialog purchase = shown(PurchaseDialog.class);
        waitUntil(() -> ((TextView) purchase.findViewById(R.id.availableAmount)).length() > 0);
        buy(purchase, "1000");
        final InvestDialog invest = shown(InvestDialog.class);
        final ListView coupons = (ListView) invest.findViewById(R.id.xListView);
        waitUntil(() -> coupons.getAdapter() != null);
        invest.findViewById(R.id.re_use_ticket).performClick();
        ListAdapter adapter = coupons.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, coupons);
            TextView name = (TextView) row.findViewById(R.id.ticket_name);
            // Rows whose name view is missing are skipped, and only the 10 coupon is selected.
            if (name != null && "10元抵用券".contentEquals(name.getText())) {
                row.performClick();
            }
        }
        // Trace: 1000 invested less the 10 coupon gives 990 paid from the balance.
        assertEquals("990元(已减10)", ((TextView) invest.findViewById(R.id.balance_pay)).getText().toString());
        invest.findViewById(R.id.bt_invest).performClick();
        pay("123456");

        waitUntil(() -> page.initViews() instanceof BuySuccessFragment);
        assertEquals("查看我的投资", ((TextView) page.findViewById(R.id.pay_share)).getText().toString());
        ProjectBean project = call((t, c) -> ApiRequests.getProjectDetail(t, PROJECT, c));
        assertEquals(999000, project.able, 0.001);
        // The balance was 5000 after the recharge, and 5000 − 990 = 4010, shown formatted with a
        // thousands separator.
        assertEquals("4,010.00元", ((TextView) openPurchase().findViewById(R.id.availableAmount)).getText().toString());
    }

    @Test
    public void anAmountUnderTheMinimumOrOverTheBalanceAndAWrongPayPasswordAreRefused() throws Exception {
        PurchaseDialog purchase = openPurchase();
        // 50 is under the minimum of 100, so a toast explains the rule and the dialog stays open.
        buy(purchase, "50");
        assertEquals("投资金额最小为100且必须为100的整数倍", ShadowToast.getTextOfLatestToast());
        assertTrue(purchase.isShowing());

        // 6000 is over the 5000 balance. Confirming the prompt opens RechargeFragment with the
        // shortfall 6000 − 5000 = 1000 as the amount.
        buy(purchase, "6000");
        shown(BalanceNotEnoughDialog.class).findViewById(R.id.dialog_ok).performClick();
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeFragment.class, recharge.getSerializableExtra("_CLASS"));
        assertEquals("1000", recharge.getStringExtra("recharge_money"));

        // A fresh purchase dialog is opened for the password part of the test.
        purchase = openPurchase();

        buy(purchase, "1000");
        shown(InvestDialog.class).findViewById(R.id.bt_invest).performClick();
        pay("654321");
        waitUntil(() -> shown(ConfirmPayDialog.class) != null);
        AvailableAmountBean pre = call((t, c) -> ApiRequests.getInvestPre(t, PROJECT, c));
        // The wrong password took nothing, since the available amount is still the full 5000.
        assertEquals(5000, pre.availableAmount, 0.001);

        // paying again from the prompt takes the right password
        shown(ConfirmPayDialog.class).findViewById(R.id.dialog_ok).performClick();
        pay("123456");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // This time success is shown by starting a new activity carrying BuySuccessFragment,
        // rather than by swapping the fragment of an open page.
        assertEquals(BuySuccessFragment.class, shadowOf(activity).getNextStartedActivity().getSerializableExtra("_CLASS"));
    }
}
