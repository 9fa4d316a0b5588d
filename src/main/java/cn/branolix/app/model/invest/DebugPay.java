/*
 * Debug payment that reports success with a null response to the PayStatus given at init, if one
 * was set.
 */
package cn.branolix.app.model.invest;

import cn.branolix.app.bean.InvestResultBean;

/**
 * 投资支付调试接口
 */
class DebugPay extends AbstractPay {

    @Override
    public void pay(InvestInfo investInfo, InvestResultBean investResult) {
        if (mPayStatus != null) {
            mPayStatus.onPaySuccess(null);
        }
    }
}
