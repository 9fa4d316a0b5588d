/*
 * Base for polling a transaction's success result. query stores the user and order identifiers and
 * the callback. It then creates a SucQueryTaskBack bound to this object before calling doQuery.
 * Subclasses send the request in doQuery using those fields, and setToken saves the session token
 * from the typed result.
 */
package cn.branolix.app.model;

import android.content.Context;

/**
 * 作用：查询交易结果抽象类
 */
public abstract class IQueryTransactionSucInfo<T> {

    protected Context mContext;
    protected long mUserID;
    protected String mRechargeNo;
    protected String mTradeNo;

    protected IQueryTransactionSucCallbackEx<T> mCallback;
    protected SucQueryTaskBack<T> mSucQueryListener;

    public interface IQueryTransactionSucCallbackEx<Y> {
        public void onSuc(Y obj);
        public void onFailed();
    }

    public abstract void doQuery();

    public abstract void setToken(T data);

    public void query(long userid, String rechargeNo, String tradeNo, IQueryTransactionSucCallbackEx<T> callback) {
        mUserID = userid;
        mRechargeNo = rechargeNo;
        mTradeNo = tradeNo;
        mCallback = callback;
        // Must come before doQuery, because subclasses pass mSucQueryListener to the request, and
        // its retry calls doQuery again on these same fields.
        mSucQueryListener = new SucQueryTaskBack<T>(this);
        doQuery();
    }

    public IQueryTransactionSucCallbackEx<T> getCallback(){
        return mCallback;
    }
}
