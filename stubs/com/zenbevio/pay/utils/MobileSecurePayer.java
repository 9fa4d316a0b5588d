/*
 * Stand-in for the payment SDK's com.zenbevio.pay.utils.MobileSecurePayer (the SDK is not served by
 * any registry). The SDK takes the order to its payment screen and hands the answer to the app's
 * handler: a message with `what`, the answer as a JSON string in obj (ret_code, ret_msg, the
 * order's no_order and money_order) and the order's callback in its data under KEY_CALLBACK.
 * Payment is billing, which does not happen here: every order is answered unpaid (ret_code 1006)
 * unless a test has called answerPaid(true); then it is answered paid (0000, with an oid_paybill).
 */
package com.zenbevio.pay.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

    public static final String KEY_CALLBACK = "callback";

    private static boolean answerPaid;
    private static long paybillCount;

    /** For tests only: whether the next orders are answered paid. */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** @return whether the order was taken; false when it is not an order's JSON */
    public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestMode,
                       Serializable callBack) {
        JSONObject answer = new JSONObject();
        try {
            JSONObject order = new JSONObject(content);
            answer.put("no_order", order.optString("no_order"));
            answer.put("money_order", order.optString("money_order"));
            if (answerPaid) {
                answer.put("ret_code", "0000");
                answer.put("ret_msg", "交易成功");
                answer.put("oid_paybill", String.valueOf(System.currentTimeMillis() + (++paybillCount)));
            } else {
                answer.put("ret_code", "1006");
                answer.put("ret_msg", "未支付");
            }
        } catch (JSONException e) {
            return false;
        }
        Message message = handler.obtainMessage(what, answer.toString());
        Bundle data = new Bundle();
        data.putSerializable(KEY_CALLBACK, callBack);
        message.setData(data);
        handler.sendMessage(message);
        return true;
    }
}
