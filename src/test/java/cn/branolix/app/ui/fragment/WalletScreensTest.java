/*
 * Each test starts a stub server and builds a full account through raw form posts in openAccount:
 * code, login, identity check, card binding and pay password. It then saves the token, so screens
 * built with open act as that user. Server answers arrive off the main thread, so waitUntil idles
 * the main looper between checks. ableAmount and recordsShown read a screen's state once it has
 * loaded. backend.smsCode stands in for the codes a user would receive, keyed by mobile, by order
 * number or by "pay:" plus mobile.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.bean.UserBean;
import cn.branolix.app.ui.fragment.base.StoneListFragment;
import cn.branolix.app.ui.fragment.personal.ModifyPayPassword;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Backend;
import server.StubServer;
import unnamed.Constants;
import unnamed.PayPasswordDialog;
import unnamed.RechargeCodeDialog;
import unnamed.UserSession;
import unnamed.WithdrawalsHeaderBinding;
import unnamed.WithdrawalsRecordsBinder;

/**
 * Recharge and withdraw through their screens against the stub server, for a user with a bound
 * card and the pay password 123456; each result page opens its records list. The pay password
 * changed with an SMS code is the one unbinding the card takes.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    /**
     * Serves as the login number and as the key of the login and pay-password SMS codes.
     */
    private static final String MOBILE = "13900000088";

    /**
     * Kept from start so the tests can read the SMS codes the server issued.
     */
    private Backend backend;

    @Before
    public void openAccount() throws Exception {
        backend = StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
        // The code must be requested before login, since login reads it back from the backend.
        post("user/smsCode", "", "mobile", MOBILE);
        String token = post("user/login", "", "mobile", MOBILE, "smsCode", backend.smsCode(MOBILE))
                .get("token").getAsString();
        post("user/certification", token, "name", "张三", "idNo", "110101198001011230");
        // Binding answers with a rechargeNo; the verify code is keyed by that order number, not by
        // the mobile.
        String order = post("user/bank/bind", token, "mobile", MOBILE, "cardNo", "6222020000000001234")
                .get("rechargeNo").getAsString();
        post("user/bank/bind/verify", token, "orderNo", order, "code", backend.smsCode(order));
        // 123456 is the password the withdrawal test enters; the third test changes it.
        post("user/payPassword", token, "password", "123456");
        UserSession.saveToken(token);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void rechargeRaisesTheBalanceAndWithdrawingLowersIt() throws Exception {
        final CommonActivity recharge = open(RechargeFragment.class);
        final EditText amount = (EditText) recharge.findViewById(R.id.et_input);
        // The card and the pay way are loaded: the bind entry hides and the floor shows.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // 0 is View.VISIBLE, so the first part means the bind-card entry has been hidden.
                return recharge.findViewById(R.id.re_bandingCard).getVisibility() != 0 && amount.getHint() != null;
            }
        });
        // 5000 is the balance that ableAmount must report on the withdrawal screen below.
        amount.setText("5000");
        recharge.findViewById(R.id.bt_withdraws).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof RechargeCodeDialog;
            }
        });
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        // The dialog keeps the order number in a private field; the server's code for this
        // recharge is keyed by it.
        String rechargeNo = ReflectionHelpers.getField(codeDialog, "rechargeNo");
        ((EditText) codeDialog.findViewById(R.id.xt_code)).setText(backend.smsCode(rechargeNo));
        codeDialog.findViewById(R.id.tv_sure).performClick();
        // A confirmed recharge replaces the recharge fragment with RechargeResultFragment in the
        // same activity.
        waitForScreen(recharge, RechargeResultFragment.class);
        // The result page's "records" button; the recharge screen under it has the same id.
        recharge.initViews().getView().findViewById(R.id.bt_withdraws).performClick();
        // One recharge so far, so the records list holds one row.
        assertEquals(1, recordsShown(recharge));

        final CommonActivity withdrawal = open(WithdrawalFragment.class);
        // Equals the 5000 just recharged.
        assertEquals(5000, ableAmount(withdrawal), 0.001);
        ((EditText) withdrawal.findViewById(R.id.et_put_money)).setText("1000");
        withdrawal.findViewById(R.id.bt_withdraws).performClick();
        // The password dialog is shown at once on the click, so it is read without waiting.
        PayPasswordDialog passwordDialog = (PayPasswordDialog) ShadowDialog.getLatestDialog();
        // What the password field hands on once its sixth digit is in.
        passwordDialog.onPasswordFull("123456");
        // The withdrawal result replaces the withdrawal fragment the same way the recharge result
        // did.
        waitForScreen(withdrawal, WithdrawalResultFragment.class);
        withdrawal.initViews().getView().findViewById(R.id.bt_withdraws).performClick();
        // One withdrawal, so one row.
        assertEquals(1, recordsShown(withdrawal));

        // A new screen loads the balance again: 5000 recharged minus 1000 withdrawn leaves 4000.
        assertEquals(4000, ableAmount(open(WithdrawalFragment.class)), 0.001);
    }

    @Test
    public void aWithdrawalAboveTheBalanceOrOfNoAmountGetsTheAppsMessage() throws Exception {
        CommonActivity withdrawal = open(WithdrawalFragment.class);
        // Nothing has been recharged in this test, so nothing can be withdrawn.
        assertEquals(0, ableAmount(withdrawal), 0.001);
        EditText money = (EditText) withdrawal.findViewById(R.id.et_put_money);
        money.setText("100");
        withdrawal.findViewById(R.id.bt_withdraws).performClick();

        assertEquals("提现金额大于可提现金额，请重新输入", ShadowToast.getTextOfLatestToast());
        // A rejected amount never reaches the pay password step.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayPasswordDialog);

        // A lone decimal point counts as no amount.
        money.setText(".");
        withdrawal.findViewById(R.id.bt_withdraws).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // a pasted amount loses its leading zero and its third decimal
        money.setText("01.234");
        // Example: "01.234" becomes "1.23", as the asserted text shows.
        assertEquals("1.23", money.getText().toString());
    }

    @Test
    public void aPayPasswordChangedWithTheSmsCodeUnbindsTheCard() throws Exception {
        final CommonActivity modify = open(ModifyPayPassword.class);
        // The code requested here is keyed on the backend by "pay:" plus the mobile.
        modify.findViewById(R.id.invest_get_code).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the server has issued the code, because the request is sent
                // asynchronously.
                return backend.smsCode("pay:" + MOBILE) != null;
            }
        });
        ((EditText) modify.findViewById(R.id.xt_code)).setText(backend.smsCode("pay:" + MOBILE));
        ((EditText) modify.findViewById(R.id.invest_password)).setText("654321");
        ((EditText) modify.findViewById(R.id.invest_sec_password)).setText("654321");
        // On success the screen finishes itself, which is what the wait below checks.
        modify.findViewById(R.id.btn_next).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return modify.isFinishing();
            }
        });

        // BankMangerFragment takes a UserBean through "_SER_DATA"; only the real name is filled
        // in.
        UserBean user = new UserBean();
        user.realName = "张三";
        final CommonActivity manager = open(BankMangerFragment.class, user);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The top card block shows once the bound card has loaded.
                return manager.findViewById(R.id.bankinfo_top).getVisibility() == View.VISIBLE;
            }
        });
        // The bar's right button opens a list dialog; item 0 leads on to the pay password dialog.
        manager.findViewById(R.id.bar_right_layout).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_array_lv)).performItemClick(null, 0, 0);
        ((PayPasswordDialog) ShadowDialog.getLatestDialog()).onPasswordFull("654321");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The unbound view shows once the server has accepted the unbinding.
                return manager.findViewById(R.id.unbund_bank).getVisibility() == View.VISIBLE;
            }
        });
    }

    private static CommonActivity open(Class<? extends BaseFragment> screen) {
        // No user data is needed by the screens opened this way.
        return open(screen, null);
    }

    private static CommonActivity open(Class<? extends BaseFragment> screen, UserBean user) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A null "_SER_DATA" value is allowed; open(screen) passes it for screens that need no
        // data.
        Intent intent = new Intent(caller, CommonActivity.class).putExtra("_CLASS", screen).putExtra("_SER_DATA", user);
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    /** The amount the withdrawal screen says can be withdrawn, once it has loaded. */
    private static double ableAmount(CommonActivity withdrawal) throws Exception {
        // headerBinding is a private field of the withdrawal fragment, read by reflection.
        final WithdrawalsHeaderBinding header = ReflectionHelpers.getField(withdrawal.initViews(), "headerBinding");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both the withdraw info and the card must be loaded before the amount is read.
                return header.getWithdrawInfo() != null && header.getBankInfo() != null;
            }
        });
        // Comes from the withdraw info the screen loaded, not from anything the test set.
        return header.getWithdrawInfo().ableAmount;
    }

    /** The rows of the records list a result page opened, once they have loaded; each names the card by its tail. */
    private static int recordsShown(final CommonActivity activity) throws Exception {
        // The result page's records button replaces the hosted fragment with a StoneListFragment.
        waitForScreen(activity, StoneListFragment.class);
        final StoneListFragment<?> records = (StoneListFragment<?>) activity.initViews();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return records.adapter.getCount() > 0;
            }
        });
        ViewGroup list = (ViewGroup) records.getView().findViewById(R.id.xListView);
        // Takes the row at child index 1 of the list and gets its data binding through the row's
        // icon view.
        WithdrawalsRecordsBinder row = DataBindingUtil.findBinding(((ViewGroup) list.getChildAt(1)).findViewById(R.id.iv_icon));
        // 1234 is the tail of the card number bound in openAccount.
        assertEquals("工商银行(尾号1234)", row.bankNameView.getText().toString());
        return records.adapter.getCount();
    }

    private static void waitForScreen(final CommonActivity activity, final Class<?> screen) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(activity.initViews());
            }
        });
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking once more makes the failure reflect the state after the last idle.
        assertTrue(done.call());
    }

    /** A form post to the stub server as the app makes it; returns the answer's result. */
    private static JsonObject post(String path, String token, String... fields) throws IOException {
        // Every post carries the same fixed fields; the token is empty for calls made before
        // login.
        StringBuilder form = new StringBuilder("deviceType=2&version=3.1.1&appType=1001&sign=s&token=" + token);
        // Fields come in name and value pairs, so their count must be even or fields[i + 1]
        // throws.
        for (int i = 0; i < fields.length; i += 2) {
            // Only values are URL-encoded; names are passed as written.
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        JsonObject answer = new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        // Any code other than 0 fails the test, with the whole answer as the message.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("result");
    }
}
