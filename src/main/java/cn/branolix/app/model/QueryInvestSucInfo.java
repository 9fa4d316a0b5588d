/*
 * Queries the success details of an investment payment, using the identifiers that query stored.
 * The response goes to the shared SucQueryTaskBack, and setToken saves the token from the returned
 * bean.
 */
package cn.branolix.app.model;

import android.content.Context;

import cn.branolix.app.bean.InvestSucInfoBean;
import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.UserSession;

public class QueryInvestSucInfo extends IQueryTransactionSucInfo<InvestSucInfoBean> {
    /**
     * The context is stored for each request task that doQuery creates.
     */
    public QueryInvestSucInfo(Context context){
        mContext = context;
    }

    @Override
    public void doQuery() {
        HttpRequestTask<InvestSucInfoBean> task = new HttpRequestTask<InvestSucInfoBean>(mContext);
        ApiRequests.getPaySuccessInfo(task, mUserID, mRechargeNo,mTradeNo, mSucQueryListener);
    }

    @Override
    public void setToken(InvestSucInfoBean investSucInfoBean) {
        UserSession.saveToken(investSucInfoBean.token);
    }

}
