package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets up, on a running stub server, a user who has opened an account (certified, card bound, pay
 * password 123456), recharged 5000 and made one investment, as the app's screens would.
 */
public final class Investors {

    private Investors() {
    }

    /** The answer of the investment, with the user's token added under "token". */
    public static JsonObject invest(Backend backend, String mobile, String idNo, String projectId, String amount) {
        // The login below needs the code this sends; the stub hands that code back through
        // smsCode(mobile).
        call(backend, "user/smsCode", null, "mobile", mobile);
        String token = call(backend, "user/login", null, "mobile", mobile, "smsCode", backend.smsCode(mobile))
                .get("token").getAsString();
        call(backend, "user/certification", token, "name", "张三", "idNo", idNo);
        // The bind answer's rechargeNo is the order whose SMS code verifies the card.
        String bind = call(backend, "user/bank/bind", token, "mobile", mobile, "cardNo", "6222020000000001234")
                .get("rechargeNo").getAsString();
        call(backend, "user/bank/bind/verify", token, "orderNo", bind, "code", backend.smsCode(bind));
        call(backend, "user/payPassword", token, "password", "123456");
        String recharge = call(backend, "trade/recharge", token, "amount", "5000").get("rechargeNo").getAsString();
        call(backend, "trade/recharge/verify", token, "rechargeNo", recharge, "code", backend.smsCode(recharge));
        // payPwd has to match the password set above, or the stub refuses the investment.
        JsonObject invested = call(backend, "invest/", token, "amount", amount, "payPwd", "123456",
                "projectId", projectId, "userCouponId", "");
        invested.addProperty("token", token);
        return invested;
    }

    /**
     * fields are name, value pairs, and an odd count throws ArrayIndexOutOfBoundsException. A null
     * token is put in as it is, which is what the login steps do before a token exists.
     */
    public static JsonObject call(Backend backend, String path, String token, String... fields) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        return (JsonObject) backend.call(path, params, new ArrayList<byte[]>());
    }
}
