package unnamed;

import android.app.Activity;

import org.json.JSONObject;

import cn.branolix.app.bean.InvestResultBean;
import cn.branolix.app.model.invest.AbstractPay;
import cn.branolix.app.model.invest.InvestInfo;
import cn.branolix.app.model.invest.PayFactory;
import cn.branolix.app.model.invest.PayStatus;

/**
 * Pays an accepted order through PayFactory's payment and reports to the paying screen: the
 * order's steps go to its PayListener, the payment SDK's answers to its PayStatusListener.
 */
public class PayManager implements PayStatus {

    private final PayListener listener;
    private final Activity activity;
    private final PayStatusListener statusListener;

    public PayManager(PayListener listener, Activity activity, PayStatusListener statusListener) {
        this.listener = listener;
        this.activity = activity;
        this.statusListener = statusListener;
    }

    /**
     * @param debug a debug payment, which succeeds at once, instead of the given type
     * @param type  the payment (PayFactory.getPay); an unknown type pays nothing
     */
    public void pay(boolean debug, int type, InvestInfo info, InvestResultBean result) {
        // A null payment, from an unknown type, ends the call silently.
        AbstractPay pay = debug ? PayFactory.getInstance().getDebugPay() : PayFactory.getInstance().getPay(type);
        if (pay != null) {
            // init comes before pay because the payment reports back through this manager.
            pay.init(activity, this);
            pay.pay(info, result);
        }
    }

    @Override
    public void setRechargeNo(String rechargeNo) {
        // The recharge number goes to the screen as its remark.
        listener.setRemark(rechargeNo);
    }

    @Override
    public void setArrge(String arrge) {
        // arrge becomes the request id of the resubmitted order.
        listener.setRequestId(arrge);
    }

    @Override
    public void setPayWay(int payWay) {
        // The pay way becomes the request type.
        listener.setRequestType(payWay);
    }

    @Override
    public void invest() {
        // invest resubmits the order to the server. payAgain below only restarts the SDK payment.
        listener.submitRequest();
    }

    @Override
    public void payAgain() {
        listener.startPay();
    }

    @Override
    public void setValidateCode(String validateCode) {
        listener.setVerifyCode(validateCode);
    }

    @Override
    public void onPaySuccess(JSONObject respJson) {
        statusListener.onPaySuccess(respJson);
    }

    /**
     * A payment not confirmed goes to the screen's failure result.
     */
    @Override
    public void onPayWait(JSONObject respJson) {
        // A payment that is still waiting is treated by the screen like a failed one.
        listener.onPayFailure(respJson);
    }

    @Override
    public void retryPay() {
        statusListener.retryPay();
    }

    @Override
    public void onOrderError(JSONObject json) {
        statusListener.onOrderError(json);
    }

    @Override
    public void setMoney(int money) {
        statusListener.setMoney(money);
    }

    @Override
    public void setBankRequestId(String bankRequestId) {
        statusListener.setBankRequestId(bankRequestId);
    }
}
