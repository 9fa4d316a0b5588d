package unnamed;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The screen that pays an order (the wallet's in page): what PayManager and the pay dialogs ask of
 * it.
 */
public interface PayListener {

    Activity getHostActivity();

    /**
     * Sends the accepted order to the payment SDK.
     */
    void startPay();

    /**
     * The values given through these setters are what submitRequest sends.
     */
    void setVerifyCode(String verifyCode);

    void setRequestId(String requestId);

    void setRemark(String remark);

    void setRequestType(int requestType);

    /**
     * Sends the order to the server again, with what the setters gave.
     */
    void submitRequest();

    void onPaySuccess(JSONObject contents);

    void onPayFailure(JSONObject contents);
}
