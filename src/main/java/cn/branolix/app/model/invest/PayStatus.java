package cn.branolix.app.model.invest;

import org.json.JSONObject;

import unnamed.PayStatusListener;

/**
 * 投资支付接口
 */
public interface PayStatus extends IInvest, PayStatusListener {

    /**
     * 支付成功
     *
     * @param respJson 服务端返回的json数据
     */
    void onPaySuccess(JSONObject respJson);

    /**
     * 支付等待
     *
     * @param respJson 服务端返回的json数据
     */
    void onPayWait(JSONObject respJson);

}
