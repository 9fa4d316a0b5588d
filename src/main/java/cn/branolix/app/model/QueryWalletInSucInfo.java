package cn.branolix.app.model;

import android.content.Context;

import cn.branolix.app.bean.WalletInSucInfoBean;
import cn.branolix.app.constant.UserSession;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;

/**
 * Polls the wallet top-up result using the shared listener.
 */
public class QueryWalletInSucInfo extends IQueryTransactionSucInfo<WalletInSucInfoBean> {
    public QueryWalletInSucInfo(Context context){
        mContext = context;
    }

    @Override
    public void doQuery() {
        Async<WalletInSucInfoBean> task = new Async<WalletInSucInfoBean>(mContext);
        Task.walletPaySuccess(task, mUserID, mRechargeNo, mTradeNo, mSucQueryListener);
    }

    @Override
    public void setToken(WalletInSucInfoBean walletInSucInfoBean) {
        // Called only when not logged in, storing the session token from the result.
        UserSession.setToken(walletInSucInfoBean.token);
    }

}
