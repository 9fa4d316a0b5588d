/*
 * Calls PayUtils.pay with an order, an amount, card and identity details, and a callback that
 * records each answer and returns false. After the main looper is idled, the test expects exactly
 * one answer with code 1006 that carries the order number and the amount. It also expects no call
 * to onPaySuccess and a toast showing the answer's message, since the callback left it unhandled.
 */
package com.zenbevio.pay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    @Test
    public void anUnpaidAnswerReachesTheCallbackAndItsMessageIsShownWhenTheCallbackLeavesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        final List<JSONObject> paid = new ArrayList<>();

        PayUtils.pay(activity, "钱包冲值", "R20261213001", "10", "42", "110101199001011234", "张三",
                "1000.00", "6222020000000000", "", "13900000001", 0L, new PayUtils.CallBack() {
                    @Override
                    public boolean onBack(String retCode, String retMsg, JSONObject json) {
                        // Code, order number and amount are packed into one string so that a
                        // single list comparison checks all three.
                        answers.add(retCode + " " + json.optString("no_order") + " " + json.optString("money_order"));
                        // Returning false leaves the message for PayUtils to show as a toast.
                        return false;
                    }

                    @Override
                    public void onPaySuccess(JSONObject json) {
                        paid.add(json);
                    }
                });
        // Idling runs the answer that was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("1006 R20261213001 1000.00"), answers);
        // An unpaid answer must not reach onPaySuccess.
        assertTrue(paid.isEmpty());
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
    }
}
