/*
 * Starts a gateway payment through PayUtils.pay, combining the InvestInfo fields with the server
 * result's recharge number and add time. The PayCallBack carries the recharge number, request id
 * and mPayStatus so that the outcome reaches PayStatus. init must run first so that the Activity,
 * Context and PayStatus are set.
 */
package cn.branolix.app.model.invest;

import cn.branolix.app.bean.InvestResultBean;
import unnamed.UserSession;
import cn.branolix.app.utils.StonePayUtils;

import com.zenbevio.pay.utils.PayUtils;

/**
 * 连连支付
 */
class LianLianPay extends AbstractPay {

    @Override
    public void pay(InvestInfo investInfo, InvestResultBean investResult) {


        StonePayUtils.PayCallBack callBack = new StonePayUtils.PayCallBack(
                mContext, investResult.rechargeNo, investResult.requestid, mPayStatus);

        // An id of 0 in the result falls back to the logged-in user's id.
        long userId = investResult.id == 0 ? UserSession.getUserId() : investResult.id;

        PayUtils.pay(mActivity, investInfo.getGoodName(), investResult.rechargeNo,
                String.valueOf(10), String.valueOf(userId), investInfo.getIDNo(),
                investInfo.getUserName(), investInfo.getMoney(),
                investInfo.getCardNo(), "", investInfo.getPhoneNum(),
                investResult.addTime, callBack);
    }

}
