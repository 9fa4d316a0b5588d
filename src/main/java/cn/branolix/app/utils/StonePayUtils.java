/*
 * Adapts the payment library's PayUtils.CallBack to the app's PayStatusListener. onBack records
 * statistics for the success code. For any other code it reports the failure to the server and
 * records it, then resets, retries up to a cap, forwards an order error or offers a retry dialog,
 * depending on the code. It returns true only when one of these branches has taken over the
 * outcome.
 */
package cn.branolix.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.branolix.app.bean.StatisticBean;

import com.zenbevio.pay.utils.PayUtils;

import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.ConfirmDialog;
import unnamed.PayStatusListener;

public class StonePayUtils {

    public static class PayCallBack implements PayUtils.CallBack {
        private static final long serialVersionUID = 1l;
        /**
         * Cap on automatic retries for code "2004".
         */
        private static final int RETRY_TIMES = 3;
        private final Context mContext;
        public final PayStatusListener payStatus;
        private String mRechargeNo;
        private String mBankRequestID;
        /**
         * This count only grows, so the cap covers the whole life of this callback instance.
         */
        private int retryTimes;

        /**
         * The recharge number and bank request ID can be replaced later through the setters, for
         * example before a retried payment.
         */
        public PayCallBack(Context context, String rechargeNo, String bankRequestID, PayStatusListener payStatus) {
            this.mContext = context;
            this.mRechargeNo = rechargeNo;
            this.payStatus = payStatus;
            this.mBankRequestID = bankRequestID;
        }

        public void setBankRequestID(String bankRequestID) {
            mBankRequestID = bankRequestID;
        }

        public void setRechargeNum(String rechargeNum) {
            this.mRechargeNo = rechargeNum;
        }

        /**
         * @return 是否已处理该结果
         */
        @Override
        public boolean onBack(String retCode, String retMsg, JSONObject json) {
            // The success code, "1006" and any unlisted failure code all return false.
            boolean suc = false;
            if ("0000".equals(retCode)) {//充值成功
                StatisticBean.onEvent("17", "9");
            } else {// 充值失败
                // Every failure is reported once here with the recharge number and code, before
                // the code-specific handling runs.
                ApiRequests.reportRechargeResult(new HttpRequestTask<String>(mContext), mRechargeNo, retCode, 1, null);
                //统计充值失败
                StatisticBean.onEvent("17", "10", "code", retCode, "msg", retMsg);
                if ("1006".equals(retCode)) {
                    // Sets the amount to 0 through reset and returns false.
                    reset(0);
                } else if ("2004".equals(retCode)) {//重试几次，超过次数后放弃
                    // Example: the first three "2004" results raise the count to 1, 2 and 3 and
                    // each starts a new payment, returning true. The fourth reports the result and
                    // returns false.
                    if (retryTimes < RETRY_TIMES) {
                        retryTimes++;
                        payStatus.retryPay();
                        suc = true;
                    } else {
                        ApiRequests.reportRechargeResult(new HttpRequestTask<String>(mContext), mRechargeNo, retCode, 1, null);
                    }
                } else if ("2008".equals(retCode)) {
                    // The raw JSON goes to the listener unchanged.
                    payStatus.onOrderError(json);
                    suc = true;
                } else if ("1005".equals(retCode) || "9999".equals(retCode)) {
                    ConfirmDialog dialog = new ConfirmDialog(mContext);
                    dialog.setMessage("亲，网络不稳定，请再试一次吧");
                    dialog.setNegativeButton("取消", new RetryCancelListener(dialog));
                    dialog.setPositiveButton("重试", new RetryConfirmListener(dialog));
                    dialog.show();
                    suc = true;
                } else if ("9990".equals(retCode)) {
                    ConfirmDialog dialog = new ConfirmDialog(mContext);
                    dialog.setMessage("亲，网络不稳定，请再试一次吧");
                    dialog.setNegativeButton("取消", new RetryCancelListener(dialog));
                    dialog.setPositiveButton("重试", new RetryConfirmListener(dialog));
                    dialog.show();
                    suc = true;
                }
            }
            return suc;
        }

        /**
         * An empty bank request ID is passed as null, so the listener never receives an empty
         * string.
         */
        public final void reset(int money) {
            payStatus.setMoney(money);
            if (TextUtils.isEmpty(mBankRequestID)) {
                payStatus.setBankRequestId(null);
            } else {
                payStatus.setBankRequestId(mBankRequestID);
            }
        }

        @Override
        public void onPaySuccess(JSONObject data) {
            payStatus.onPaySuccess(data);
        }

        /**
         * Closes the network-error prompt without paying again.
         */
        private class RetryCancelListener implements View.OnClickListener {
            private final ConfirmDialog dialog;

            RetryCancelListener(ConfirmDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }

        /**
         * Closes the prompt and starts the payment again.
         */
        private class RetryConfirmListener implements View.OnClickListener {
            private final ConfirmDialog dialog;

            RetryConfirmListener(ConfirmDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before retryPay starts the next attempt; this path never
                // changes retryTimes.
                dialog.dismiss();
                payStatus.retryPay();
            }
        }
    }
}
