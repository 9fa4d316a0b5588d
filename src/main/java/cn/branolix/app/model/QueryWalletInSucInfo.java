/*
 * Queries the success details of a wallet top-up through the wallet endpoint, using the
 * identifiers that query stored. Responses go to the shared SucQueryTaskBack, and setToken saves
 * the returned token.
 */
package cn.branolix.app.model;

import android.content.Context;

import cn.branolix.app.bean.WalletInSucInfoBean;
import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.UserSession;

public class QueryWalletInSucInfo extends IQueryTransactionSucInfo<WalletInSucInfoBean> {
    /**
     * Keeps the context that each new HttpRequestTask in doQuery is built with.
     */
    public QueryWalletInSucInfo(Context context){
        mContext = context;
    }

    @Override
    public void doQuery() {
        HttpRequestTask<WalletInSucInfoBean> task = new HttpRequestTask<WalletInSucInfoBean>(mContext);
        ApiRequests.getWalletPaySuccessInfo(task, mUserID, mRechargeNo, mTradeNo, mSucQueryListener);
    }

    @Override
    public void setToken(WalletInSucInfoBean walletInSucInfoBean) {
        UserSession.saveToken(walletInSucInfoBean.token);
    }

}
