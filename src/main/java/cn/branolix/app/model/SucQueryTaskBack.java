/*
 * Routes a transaction-success query's response back to its owner. Error messages are suppressed,
 * and a retry reissues the query after 1.5 seconds. Token saving and retrying happen only while no
 * user is logged in.
 */
package cn.branolix.app.model;

import android.os.Handler;

import unnamed.HttpRequestTask;
import unnamed.UserSession;

/**
 * 作用：查询充值是否成功的回调处理
 */
class SucQueryTaskBack<X> extends HttpRequestTask.DefaultCallback<X> {

    private IQueryTransactionSucInfo<X> mQueryTransactionSucInfo;
    private static final long TASK_INTERVAL = 1500;

    public SucQueryTaskBack(IQueryTransactionSucInfo<X>  queryTransactionSucInfo) {
        mQueryTransactionSucInfo = queryTransactionSucInfo;
    }

    /**
     * Left empty so that failed polls show no message dialog.
     */
    @Override
    protected void showMessage(String msg) {
        //查询失败不再弹出message框
    }

    @Override
    public void onSuccess(X result) {
        //处理充值成功，重置token
        if (null != mQueryTransactionSucInfo){
            // A guest purchase gets its session token from the result; a logged-in user's token is
            // left alone.
            if(!UserSession.isLoggedIn()){
                mQueryTransactionSucInfo.setToken(result);
            }
            if(null != mQueryTransactionSucInfo.getCallback()){
                mQueryTransactionSucInfo.getCallback().onSuc(result);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (null != mQueryTransactionSucInfo){
            if(null != mQueryTransactionSucInfo.getCallback()){
                mQueryTransactionSucInfo.getCallback().onFailed();
            }
        }
    }

    @Override
    protected void retry(){
        if (null != mQueryTransactionSucInfo){
            if(!UserSession.isLoggedIn()){
                //避免重试的请求过快
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mQueryTransactionSucInfo.doQuery();
                    }
                }, TASK_INTERVAL);
            }
        }
    }
}
