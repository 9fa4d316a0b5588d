package server;

import static org.junit.Assert.assertEquals;

import cn.branolix.app.bean.AvailableAmountBean;
import cn.branolix.app.bean.InvestmentResultBean;
import cn.branolix.app.bean.MineBean;
import cn.branolix.app.net.task.ExecResult;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Drives the stub server over HTTP as the app's HttpRequestTask does: form fields with the
 * common ones, answers read as ExecResult.
 */
public class StubServerTest {

    private static final Type OBJECT = new TypeToken<ExecResult<JsonObject>>() {
    }.getType();

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void investingLowersTheBalanceByTheAmount() throws IOException {
        String token = openAccountWith5000("13900000001", "110101198001011230");
        ExecResult<JsonObject> project = json("POST", "project/projectDetail", token, "projectId", "1002");
        assertEquals(2, project.result.get("status").getAsInt());
        ExecResult<AvailableAmountBean> pre = call("GET", "invest/pre",
                new TypeToken<ExecResult<AvailableAmountBean>>() {
                }.getType(), token, "projectId", "1002");
        assertEquals(1, pre.result.canInvest);

        ExecResult<InvestmentResultBean> invest = call("POST", "invest/",
                new TypeToken<ExecResult<InvestmentResultBean>>() {
                }.getType(), token, "amount", "1000", "payPwd", "123456", "projectId", "1002", "userCouponId", "");
        assertEquals(0, invest.code);
        assertEquals("1006.58", invest.result.total);

        ExecResult<MineBean> mine = call("POST", "user/userAccount",
                new TypeToken<ExecResult<MineBean>>() {
                }.getType(), token, "token", token);
        assertEquals(4000, mine.result.canUseBalance, 0.001);
        assertEquals(1000, mine.result.inUseBalance, 0.001);
        ExecResult<JsonObject> after = json("POST", "project/projectDetail", token, "projectId", "1002");
        assertEquals(project.result.get("able").getAsDouble() - 1000, after.result.get("able").getAsDouble(), 0.001);
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndNothingIsPaid() throws IOException {
        String token = openAccountWith5000("13900000002", "110101198001011249");
        ExecResult<JsonObject> invest = json("POST", "invest/", token,
                "amount", "1000", "payPwd", "654321", "projectId", "1002", "userCouponId", "");
        assertEquals(20014, invest.code);
        assertEquals("支付密码错误", invest.errorMsg);
        ExecResult<JsonObject> assets = json("GET", "user/asset/total", token);
        assertEquals(5000, assets.result.get("available").getAsDouble(), 0.001);
    }

    @Test
    public void aLoggedOutTokenIsRefusedWithTheTokenCode() throws IOException {
        Backend backend = StubServer.backend();
        json("GET", "user/smsCode", "", "mobile", "13900000003");
        String token = json("POST", "user/login", "", "mobile", "13900000003",
                "smsCode", backend.smsCode("13900000003")).result.get("token").getAsString();
        assertEquals(0, json("GET", "token/check", token).result.get("type").getAsInt());
        json("GET", "user/logout", token);
        assertEquals(1, json("GET", "token/check", token).result.get("type").getAsInt());
        assertEquals(21013, json("GET", "user/asset/total", token).code);
    }

    /** Logs in a new user, certifies, binds a card, sets the pay password 123456, recharges 5000. */
    private static String openAccountWith5000(String mobile, String idNo) throws IOException {
        Backend backend = StubServer.backend();
        json("GET", "user/smsCode", "", "mobile", mobile);
        String token = json("POST", "user/login", "", "mobile", mobile,
                "smsCode", backend.smsCode(mobile), "registrationId", "", "superUserId", "")
                .result.get("token").getAsString();
        json("POST", "user/certification", token, "name", "张三", "idNo", idNo);
        String bind = json("POST", "user/bank/bind", token, "mobile", mobile, "cardNo", "6222020000000001234")
                .result.get("rechargeNo").getAsString();
        json("POST", "user/bank/bind/verify", token, "cardNo", "6222020000000001234",
                "code", backend.smsCode(bind), "orderNo", bind);
        json("POST", "user/payPassword", token, "password", "123456");
        String recharge = json("POST", "trade/recharge", token, "amount", "5000", "payWayKey", "QUICK")
                .result.get("rechargeNo").getAsString();
        ExecResult<JsonObject> verified = json("POST", "trade/recharge/verify", token,
                "rechargeNo", recharge, "code", backend.smsCode(recharge), "payWayKey", "QUICK");
        assertEquals(0, verified.code);
        return token;
    }

    private static ExecResult<JsonObject> json(String method, String path, String token,
            String... fields) throws IOException {
        return call(method, path, OBJECT, token, fields);
    }

    private static <T> ExecResult<T> call(String method, String path, Type type, String token,
            String... fields) throws IOException {
        StringBuilder form = new StringBuilder("deviceType=2&version=3.1.1&appType=1001&sign=s&timestamp="
                + System.currentTimeMillis() + "&token=" + URLEncoder.encode(token, "UTF-8"));
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        String url = StubServer.baseUrl() + path + (method.equals("GET") ? "?" + form : "");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new Gson().fromJson(body.toString("UTF-8"), type);
    }
}
