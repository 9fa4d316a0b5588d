package cn.branolix.app.model;

import android.content.Context;

import cn.branolix.app.bean.InvestSucInfoBean;
import cn.branolix.app.constant.UserSession;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;

/**
 * Polls the invest payment result using the shared listener.
 */
public class QueryInvestSucInfo extends IQueryTransactionSucInfo<InvestSucInfoBean> {
    public QueryInvestSucInfo(Context context){
        mContext = context;
    }

    @Override
    public void doQuery() {
        Async<InvestSucInfoBean> task = new Async<InvestSucInfoBean>(mContext);
        Task.paySuccess(task, mUserID, mRechargeNo,mTradeNo, mSucQueryListener);
    }

    @Override
    public void setToken(InvestSucInfoBean investSucInfoBean) {
        // Called only when the user is not logged in, to store the returned session token.
        UserSession.setToken(investSucInfoBean.token);
    }

}
