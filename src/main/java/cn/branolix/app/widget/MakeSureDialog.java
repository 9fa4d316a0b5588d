/*
 * Shows a payment confirmation dialog where the user enters an SMS verification code, and
 * sometimes a bank-reserved mobile number, then submits it to mIInvest for investing. The retry
 * view either requests a code through ApiRequests (when payway is 4) or calls invest directly. A
 * successful request starts a 60-second countdown on that view. Payway, recharge number, mobile
 * type and the isNeedMobile flag are read when a click happens, so setPayInfo can change them
 * after the dialog is built. onCreate must run before startTimer or any code request, because it
 * finds the views and creates the request task.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.PayValidateInfo;
import cn.branolix.app.model.invest.IInvest;
import unnamed.ApiRequests;
import unnamed.DialogUtils;
import unnamed.HttpRequestTask;
import unnamed.ToastUtils;
import cn.branolix.app.view.CountDownView;
import cn.branolix.app.view.XEditText;

import com.luki.x.XLog;

public class MakeSureDialog extends DialogUtils.ProgressDialog {

    private static final String TAG = "MakeSureDialog";

    private final IInvest mIInvest;
    private Context mContext;
    private HttpRequestTask<PayValidateInfo> mGetPayValidateTask;
    private XEditText dialogMobile;
    private TextView vContent;
    private CountDownView vRetry;
    private String mRechargeNo;
    private int payway;
    /**
     * Picks the layout branch in onCreate and the text in setMessage; only MOBILE_UNNEEDBANDING
     * and MOBILE_NEEDBANDING get a branch there.
     */
    private int mobileType = MOBILE_UNNEEDBANDING;
    /**
     * Cleared after the first successful code request, so later requests skip the 11-digit check
     * and send an empty mobile.
     */
    private boolean isNeedMobile = true;

    public static final int MOBILE_UNNEEDBANDING = 0;        // 不需要预留手机号码
    public static final int MOBILE_NEEDBANDING = 1;        // 需要预留手机号码

    public MakeSureDialog(IInvest mIInvest, Context context, int payway, String strRechargeNo, int mobileType) {
        super(context, R.style.Dialog);
        this.mIInvest = mIInvest;
        this.mContext = context;
        this.payway = payway;
        this.mRechargeNo = strRechargeNo;
        this.mobileType = mobileType;
    }

    /**
     * Only updates fields; the listeners and request2GetValidateCode read them when they run, so a
     * change applies to the next click without rebuilding the dialog.
     */
    public void setPayInfo(int payway, String strRechargeNo) {
        this.payway = payway;
        this.mRechargeNo = strRechargeNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // Shows the keyboard on open and resizes the window so the input fields stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_make_sure);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        vContent = (TextView) findViewById(R.id.dialog_content);
        dialogMobile = (XEditText) findViewById(R.id.dialog_eTmobile);

        vContent.setText("");
        final TextView vSubmit = (TextView) findViewById(R.id.dialog_ok);
        vSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code is read from the dialog_content view; fewer than 6 characters after
                // trimming is refused, so "12345" gets the format toast while "123456" goes
                // through.
                String code = vContent.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                } else if (code.length() < 6) {
                    ToastUtils.show("验证码格式不正确");
                } else {
                    // Only payway 4 is pushed to mIInvest here; for other values the pay way
                    // already set on it is kept.
                    if (payway == 4) {
                        mIInvest.setPayWay(payway);
                    }
                    mIInvest.setValidateCode(code);
                    mIInvest.invest();
                }
            }

        });

        final TextView vCancel = (TextView) findViewById(R.id.dialog_cancel);
        vCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets code, pay way and arrge on mIInvest so a later invest call does not reuse
                // values from this dialog.
                vContent.setText("");
                mIInvest.setPayWay(0);
                mIInvest.setValidateCode("");
                mIInvest.setArrge("");
                dismiss();
            }

        });

        vRetry = (CountDownView) findViewById(R.id.dialog_retry);
        vRetry.setTextFormatter(new CountDownView.TextFormatter() {

            @Override
            public CharSequence format(long millis) {
                // Integer division drops the fraction: 59500 ms shows as "59秒".
                return millis / 1000 + "秒";
            }

        });
        vRetry.setOnCountDownListener(new CountDownView.CountDownListener() {

            @Override
            public void onCountDownFinished(CountDownView view) {
                // Restores the clickable state that startTimer removed.
                view.setText("获取");
                view.setEnabled(true);
                view.setBackgroundColor(Color.RED);
            }

        });
        vRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mobile = "";
                if (payway == 4) {
                    // The number is only checked while isNeedMobile is true; a 10- or 12-digit
                    // entry stops here with a toast and no request.
                    if (mobileType == 1 && isNeedMobile) {
                        mobile = dialogMobile.getText().toString().trim();
                        if (mobile.length() != 11) {
                            ToastUtils.show("请输入正确的手机号码");
                            return;
                        }
                    }

                    request2GetValidateCode(mobile);
                } else {
                    // Any other payway skips the SMS request and invests straight away with pay
                    // way 0 and an empty arrge.
                    mIInvest.setPayWay(0);
                    mIInvest.setArrge("");
                    mIInvest.invest();
                }
            }

        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The task exists only after onCreate; dismissing cancels any pending code request
                // and clears the entered code.
                if (mGetPayValidateTask != null) {
                    mGetPayValidateTask.cancelTask();
                    if (vContent != null) {
                        vContent.setText("");
                    }
                }
            }

        });

        // A value other than the two constants leaves the mobile field and retry view as the
        // layout defines them.
        if (mobileType == MOBILE_UNNEEDBANDING) {
            dialogMobile.setVisibility(View.GONE);
            vRetry.setBackgroundColor(0xffd6d6d6);
        } else if (mobileType == MOBILE_NEEDBANDING) {
            dialogMobile.setEnabled(true);
            dialogMobile.setFocusable(true);
            dialogMobile.setVisibility(View.VISIBLE);
            vRetry.setText("获取");
            vRetry.setEnabled(true);
            vRetry.setBackgroundColor(Color.RED);
        }

        // Created last, after every listener is set; the retry click and the dismiss listener
        // depend on this field.
        mGetPayValidateTask = new HttpRequestTask<PayValidateInfo>(mContext);
    }

    public void clearContent() {
        if (vContent != null) {
            vContent.setText("");
        }
        if (dialogMobile != null) {
            dialogMobile.setText("");
        }
    }

    public void startTimer() {
        vRetry.clear();

        // 获取倒计时
        CountDownView.CountDownTask timetask = new CountDownView.CountDownTask();
        timetask.start(new CountDownView.TimeSource() {
            private long serverTime;

            @Override
            public long getStartTime() {
                // Counts down from 60 000 ms; onCountDownFinished re-enables the view when it
                // ends.
                return 60 * 1000;
            }

            @Override
            public long getServerTime() {
                return serverTime;
            }

            @Override
            public void setServerTime(long serverTime) {
                this.serverTime = serverTime;
            }
        });
        vRetry.attachTask(timetask, false);
        // Stays disabled until onCountDownFinished, so no further code can be requested during the
        // 60 seconds.
        vRetry.setBackgroundColor(0xffd6d6d6);
        vRetry.setEnabled(false);
    }

    @Override
    public void setMessage(CharSequence message) {
        // With MOBILE_UNNEEDBANDING the message must not be null, because toString is called on it
        // and the formatted mobile is appended; any other mobileType ignores the message and shows
        // a fixed prompt.
        super.setMessage(mobileType == MOBILE_UNNEEDBANDING ? ("本次交易需要短信确认，检验码已发送至您手机" + ToastUtils.formatMobile(message.toString())) : ("本次交易需要,输入您的银行预留手机号及短信验证码"));
    }

    /**
     * 获取支付验证码
     */
    private void request2GetValidateCode(String mobile) {
        // Always sends pay way 4 with the current recharge number. On an errorCode of "0000" the
        // mobile field is locked and the countdown starts; otherwise errorMsg is shown and the
        // field is unlocked for another try.
        ApiRequests.getPayValidateCode(mGetPayValidateTask, 4, mRechargeNo, mobile, new HttpRequestTask.DefaultCallback<PayValidateInfo>() {

            @Override
            public void onSuccess(PayValidateInfo result) {
                XLog.d(TAG, "getPayValidateCode success");
                if (result.errorCode.equals("0000")) {
                    isNeedMobile = false;
                    dialogMobile.setFocusable(false);
                    dialogMobile.setEnabled(false);
                    startTimer();
                } else {
                    ToastUtils.show(result.errorMsg);
                    dialogMobile.setFocusable(true);
                    dialogMobile.setEnabled(true);

                }
            }

            @Override
            public void onError(int type, String message) {
                XLog.w(TAG, "getPayValidateCode failed");
                // Unlocks the mobile field only when it was shown, that is for MOBILE_NEEDBANDING.
                if (mobileType == MOBILE_NEEDBANDING) {
                    dialogMobile.setFocusable(true);
                    dialogMobile.setEnabled(true);
                }
                ToastUtils.show(message);
            }

        });
    }
}
