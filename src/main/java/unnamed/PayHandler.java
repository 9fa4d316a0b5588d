package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zenbevio.pay.utils.MobileSecurePayer;
import com.zenbevio.pay.utils.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果处理: hands the payment SDK's answer to the order's callback; a paid order goes on to
 * onPaySuccess, an answer the callback did not handle is shown to the user.
 */
public class PayHandler extends Handler {

    private static final String RET_CODE_SUCCESS = "0000";

    @Override
    public void handleMessage(Message msg) {
        PayUtils.CallBack callBack = (PayUtils.CallBack) msg.getData().getSerializable(MobileSecurePayer.KEY_CALLBACK);
        JSONObject result;
        try {
            // An answer that is not JSON is dropped with no callback and no message.
            result = new JSONObject((String) msg.obj);
        } catch (JSONException e) {
            return;
        }
        String retCode = result.optString("ret_code");
        String retMsg = result.optString("ret_msg");
        // onBack sees every answer, the paid one too.
        boolean handled = callBack != null && callBack.onBack(retCode, retMsg, result);
        // A missing ret_code reads as "" and so is not a success.
        if (RET_CODE_SUCCESS.equals(retCode)) {
            if (callBack != null) {
                callBack.onPaySuccess(result);
            }
        } else if (!handled) {
            // ToastUtils.show skips an empty ret_msg.
            ToastUtils.show(retMsg);
        }
    }
}
