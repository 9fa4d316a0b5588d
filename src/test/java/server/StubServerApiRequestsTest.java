/*
 * Runs the app's ApiRequests calls through HttpRequestTask against the stub server, and each test
 * first opens an account funded with 5000. Answer serves as the callback: it keeps the data, or
 * the code and message, and sets done. await idles the main looper until done, and success also
 * asserts code 0 and returns the data. Setup points Constants.baseUrl at the stub; teardown logs
 * out before stopping it, so a saved token does not carry into the next test.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.branolix.app.bean.InvestmentResultBean;
import cn.branolix.app.bean.LoginBean;
import cn.branolix.app.bean.LoginCodeBean;
import cn.branolix.app.bean.MineBean;
import cn.branolix.app.bean.PayPasswordInfo;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.RechargeInfo;
import cn.branolix.app.bean.RechargeVerify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import unnamed.ApiRequests;
import unnamed.Constants;
import unnamed.HttpRequestTask;
import unnamed.UserSession;

/**
 * The app's own ApiRequests calls, through HttpRequestTask, against the stub server: log in,
 * open the account, recharge, then a project's detail and an investment.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerApiRequestsTest {

    /**
     * The same card number is used for binding and for the bind verification.
     */
    private static final String CARD = "6222020000000001234";

    private Backend backend;
    private Context context;

    @Before
    public void startServer() throws IOException {
        // The backend is kept so that the SMS codes the stub issued can be read back.
        backend = StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        UserSession.logout();
        StubServer.stop();
    }

    @Test
    public void investingLowersTheBalanceByTheAmount() throws Exception {
        openAccountWith5000("13900000011", "110101198001011230");
        Answer<ProjectBean> project = new Answer<ProjectBean>();
        ApiRequests.getProjectDetail(new HttpRequestTask<ProjectBean>(context), 1002, project);
        // The detail is read before investing so that its able amount can be compared afterwards.
        assertEquals(2, success(project).status);

        Answer<InvestmentResultBean> invest = new Answer<InvestmentResultBean>();
        ApiRequests.invest(new HttpRequestTask<InvestmentResultBean>(context), 1000, "123456", 1002, "", invest);
        assertEquals("1006.58", success(invest).total);

        Answer<MineBean> mine = new Answer<MineBean>();
        ApiRequests.getMineAccount(new HttpRequestTask<MineBean>(context), mine);
        // 5000 recharged less 1000 invested leaves 4000, checked to within 0.001.
        assertEquals(4000, success(mine).canUseBalance, 0.001);
        Answer<ProjectBean> after = new Answer<ProjectBean>();
        ApiRequests.getProjectDetail(new HttpRequestTask<ProjectBean>(context), 1002, after);
        // The project's able amount must drop by exactly the 1000 invested.
        assertEquals(project.data.able - 1000, success(after).able, 0.001);
    }

    @Test
    public void aWrongPayPasswordReachesTheErrorPath() throws Exception {
        openAccountWith5000("13900000012", "110101198001011249");
        Answer<InvestmentResultBean> invest = new Answer<InvestmentResultBean>();
        // 654321 differs from the 123456 set while opening, so the call goes down the error path.
        ApiRequests.invest(new HttpRequestTask<InvestmentResultBean>(context), 1000, "654321", 1002, "", invest);
        await(invest);
        // The code and message are what onError was handed.
        assertEquals(20014, invest.code);
        assertEquals("支付密码错误", invest.message);
    }

    /** Logs in a new user, certifies, binds a card, sets the pay password 123456, recharges 5000. */
    private void openAccountWith5000(String mobile, String idNo) throws Exception {
        Answer<LoginCodeBean> code = new Answer<LoginCodeBean>();
        ApiRequests.sendSmsCode(new HttpRequestTask<LoginCodeBean>(context), mobile, code);
        success(code);
        Answer<LoginBean> login = new Answer<LoginBean>();
        ApiRequests.login(new HttpRequestTask<LoginBean>(context), mobile, backend.smsCode(mobile), "", login);
        // The token is saved before the later calls, which need a logged-in session.
        UserSession.saveToken(success(login).token);
        UserSession.saveUser(login.data);

        Answer<Object> certified = new Answer<Object>();
        ApiRequests.certifyIdentity(new HttpRequestTask<Object>(context), "张三", idNo, certified);
        success(certified);
        Answer<RechargeInfo> bind = new Answer<RechargeInfo>();
        ApiRequests.bindBankCard(new HttpRequestTask<RechargeInfo>(context), mobile, CARD, bind);
        // The bind answer's rechargeNo is the order that the bind code is keyed by.
        String order = success(bind).rechargeNo;
        Answer<RechargeInfo> bound = new Answer<RechargeInfo>();
        ApiRequests.verifyBankBind(new HttpRequestTask<RechargeInfo>(context), CARD, backend.smsCode(order), order, bound);
        success(bound);
        Answer<PayPasswordInfo> password = new Answer<PayPasswordInfo>();
        ApiRequests.setPayPassword(new HttpRequestTask<PayPasswordInfo>(context), "123456", password);
        success(password);
        Answer<RechargeInfo> recharge = new Answer<RechargeInfo>();
        // Recharges 5000 by QUICK; the code for it is keyed by the rechargeNo returned.
        ApiRequests.createRecharge(new HttpRequestTask<RechargeInfo>(context), 5000, "QUICK", recharge);
        String number = success(recharge).rechargeNo;
        Answer<RechargeVerify> verified = new Answer<RechargeVerify>();
        ApiRequests.verifyRecharge(new HttpRequestTask<RechargeVerify>(context), backend.smsCode(number), number, "QUICK", verified);
        success(verified);
    }

    private static <T> void await(Answer<T> answer) throws InterruptedException {
        // Up to 500 rounds of 10 ms; the assert after the loop fails if no callback came.
        for (int i = 0; i < 500 && !answer.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answer.done);
    }

    private static <T> T success(Answer<T> answer) throws InterruptedException {
        await(answer);
        // The server's message becomes the assertion message; success relies on code staying at
        // its default 0, since onSuccess never sets it.
        assertEquals(answer.message, 0, answer.code);
        return answer.data;
    }

    /** What the app's callback was given; errors are kept, not shown or retried. */
    private static class Answer<T> extends HttpRequestTask.DefaultCallback<T> {
        T data;
        int code;
        String message;
        /**
         * Set by either callback, so await stops on success and on error alike.
         */
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }
    }
}
