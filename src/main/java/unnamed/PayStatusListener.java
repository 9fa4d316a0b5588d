package unnamed;

import org.json.JSONObject;

/**
 * What the payment SDK's answer (StonePayUtils.PayCallBack) reports back to the paying screen.
 */
public interface PayStatusListener {

    /**
     * A waiting payment does not arrive here. PayManager sends it to PayListener.onPayFailure.
     */
    void onPaySuccess(JSONObject data);

    /**
     * The order is sent to the payment SDK again.
     */
    void retryPay();

    void onOrderError(JSONObject json);

    void setMoney(int money);

    void setBankRequestId(String bankRequestId);
}
