package cn.branolix.app.model.invest;

import android.app.Activity;
import android.content.Context;

import cn.branolix.app.bean.InvestResultBean;

/**
 * 投资支付抽象类
 */
public abstract class AbstractPay {

    protected Activity mActivity;

    protected Context mContext;

    /**
     * May be null; subclasses are expected to check before calling it.
     */
    protected PayStatus mPayStatus;

    /**
     * 初始化
     *
     * @param activity  Activity
     * @param payStatus PayStatus
     */
    public void init(Activity activity, PayStatus payStatus) {
        this.mActivity = activity;
        this.mContext = activity;
        this.mPayStatus = payStatus;
    }

    /**
     * 支付
     *
     * @param investInfo   投资信息
     * @param investResult 服务端返回投资信息结果
     */
    public abstract void pay(InvestInfo investInfo, InvestResultBean investResult);
}
