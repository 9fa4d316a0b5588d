/*
 * Handles the server's reply to an invest request by payWay and errorCode. Depending on them it
 * starts a gateway payment, asks for an SMS code or a reserved phone in a MakeSureDialog, reports
 * success, or shows the error and opens the buy-failed page. investSucHandle is the entry point,
 * investPay2to4 covers ways 2 and 4, and pay runs an AbstractPay taken from PayFactory. The last
 * dialog shown is kept in mConfirmDlg so that a later success or failure reply can close it.
 * Outcomes go to mPayStatus, and the submit button is re-enabled through IPayUI.
 */
package cn.branolix.app.model.invest;

import android.app.Activity;
import android.text.TextUtils;

import cn.branolix.app.bean.InvestResultBean;
import unnamed.PageNavigator;
import unnamed.ToastUtils;
import unnamed.UserSession;
import cn.branolix.app.widget.MakeSureDialog;

/**
 * 支付处理类
 */
public class PayHandler {

    /**
     * 支付成功响应代码
     */
    public static final String PAYWAY_SUCCESS = "0000";

    private PayStatus mPayStatus;

    private Activity mActivity;

    private AbstractPay mPay;

    /**
     * 需要短信验证码
     */
    private static final String PAYWAY_NEED_CODE = "600326";

    /**
     * 需要输入预留手机
     */
    private static final String PAYWAY_INPUT_MOBILE = "600999";

    /**
     * With way 4, this code stops toFailedFragment after its toast, so the dialog stays open and
     * the failed page is not opened.
     */
    private static final String ERROR_CODE_VALIDATE_CODE_ERROR = "3069";

    private IPayUI mPayUI;

    /**
     * Replaced by each new code or phone prompt; the success and failure paths dismiss the current
     * one.
     */
    private MakeSureDialog mConfirmDlg;

    private OnDismisDialog onDismisDialog;

    @SuppressWarnings("unused")
    public void setOnDismisDialog(OnDismisDialog onDismisDialog) {
        this.onDismisDialog = onDismisDialog;
    }

    /**
     * 构造
     *
     * @param activity Activity
     */
    public PayHandler(PayStatus payStatus, Activity activity, IPayUI iPayUI) {

        this.mPayStatus = payStatus;
        this.mActivity = activity;
        this.mPayUI = iPayUI;

    }


    /**
     * 投资成功处理
     *
     * @param investResult 投资结果
     */
    public void investSucHandle(InvestResultBean investResult, InvestInfo investInfo, boolean debug) {

        int payWay = investResult.payWay;
        String strErrorCode = investResult.errorCode;

        if (payWay == 1) {

            enableSubmit();

            if (mPayUI != null) {
                mPayUI.enableSubmit();
            }

            // For way 1 an empty error code also counts as success, while way 3 accepts only the
            // success code.
            if (PAYWAY_SUCCESS.equals(strErrorCode) || TextUtils.isEmpty(strErrorCode)) {
                // Type 1 selects LianLianPay unless debug is set.
                pay(debug, 1, investInfo, investResult);

            } else {

                ToastUtils.show(investResult.errorMsg);
            }

        } else if (payWay == 2 || payWay == 4) {
            investPay2to4(investResult, investInfo, strErrorCode, payWay);
        } else if (payWay == 3) {

            // Way 3 has no gateway step; success is reported directly, and the submit button is
            // re-enabled only on failure.
            if (PAYWAY_SUCCESS.equals(strErrorCode)) {
                mPayStatus.onPaySuccess(null);
            } else {
                enableSubmit();
                ToastUtils.show(investResult.errorMsg);
            }
        } else {
            ToastUtils.show(investResult.errorMsg);
        }
    }

    /**
     * 投资2,4方式的支付
     *
     * @param investResult 投资结果
     * @param investInfo   投资信息
     * @param strErrorCode 投资的错误码
     * @param payWay       支付方式
     */
    private void investPay2to4(InvestResultBean investResult, InvestInfo investInfo, String strErrorCode, int payWay) {

        enableSubmit();

        if (PAYWAY_NEED_CODE.equals(strErrorCode)) {
            //如果showBox为1
            if (investResult.showBox == InvestResultBean.SHOW_VALIDATE_DIALOG || payWay != 4) {

                // Way 2 always shows the code dialog; way 4 shows it only when showBox asks for
                // it, and otherwise the reply is treated as a failure.
                mConfirmDlg = new MakeSureDialog(mPayStatus, mActivity, payWay, investResult.rechargeNo, 0);

                if (!mConfirmDlg.isShowing()) {

                    mConfirmDlg.show();
                    mConfirmDlg.startTimer();

                } else {
                    mConfirmDlg.startTimer();
                }
                // Way 4 keeps the server's recharge number in PayStatus, while way 2 clears it.
                if (payWay == 4) {
                    mPayStatus.setRechargeNo(investResult.rechargeNo);
                } else {
                    mPayStatus.setRechargeNo("");
                }
                mPayStatus.setArrge(investResult.requestid);
                mConfirmDlg.setMessage(investInfo.getPhoneNum());
                // When an error message comes with the code request, way 4 treats the reply as a
                // failure and way 2 only shows the message.
                if (!TextUtils.isEmpty(investResult.errorMsg)) {
                    if (payWay == 4) {
                        mPayStatus.setPayWay(0);
                        toFailedFragment(investResult, payWay);
                    } else {
                        ToastUtils.show(investResult.errorMsg);
                    }

                }

            } else {
                mPayStatus.setPayWay(0);
                toFailedFragment(investResult, payWay);
            }

        } else if (PAYWAY_SUCCESS.equals(strErrorCode)) { // 成功

            // The reply's token is saved only when no user is logged in.
            if (!UserSession.isLoggedIn()) {
                UserSession.saveToken(investResult.token);
            }
            if (mConfirmDlg != null && mConfirmDlg.isShowing()) {
                mConfirmDlg.dismiss();
            }

            mPayStatus.onPaySuccess(null);

        } else if (PAYWAY_INPUT_MOBILE.equals(strErrorCode)) {

            // The last argument is 1 here, against 0 for the code prompt, and no timer is started.
            mConfirmDlg = new MakeSureDialog(mPayStatus, mActivity, payWay, investResult.rechargeNo, 1);
            mPayStatus.setRechargeNo(investResult.rechargeNo);

            if (!mConfirmDlg.isShowing()) {
                mConfirmDlg.show();
            }
            mConfirmDlg.setMessage("");

        } else {
            // For any other code, way 4 resets the pay way and goes to the failure path, while way
            // 2 only shows the message.
            if (payWay == 4) {
                mPayStatus.setPayWay(0);
                toFailedFragment(investResult, payWay);
            } else {
                ToastUtils.show(investResult.errorMsg);
            }
        }
    }

    /**
     * 跳转到购买失败界面
     *
     * @param investResult InvestResultBean
     */
    private void toFailedFragment(InvestResultBean investResult, int payway) {

        ToastUtils.show(investResult.errorMsg);

        // The dialog is cleared and dismissed, and the failed page opened, unless the reply is a
        // wrong-code error on way 4.
        if (!ERROR_CODE_VALIDATE_CODE_ERROR.equals(investResult.errorCode) || payway != 4) {

            if (mConfirmDlg != null && mConfirmDlg.isShowing()) {
                mConfirmDlg.clearContent();
                mConfirmDlg.dismiss();
            }

            PageNavigator.openBuyFailed(mActivity, investResult.errorMsg);
        }
    }

    /**
     * 执行支付
     *
     * @param debug      是否调试模式
     * @param type       支付类型
     * @param invest     投资基本信息
     * @param investInfo 服务端返回信息
     */
    public void pay(boolean debug, int type, InvestInfo invest, InvestResultBean investInfo) {

        // The debug flag overrides type, so no gateway is called.
        if (debug) {
            mPay = PayFactory.getInstance().getDebugPay();

        } else {
            mPay = PayFactory.getInstance().getPay(type);
        }

        if (mPay != null) {
            // init must run before pay so the payment has the Activity and PayStatus; mPay keeps
            // the last payment object that was run.
            mPay.init(mActivity, mPayStatus);
            mPay.pay(invest, investInfo);
        }
    }

    /**
     * 设置按钮可用
     */
    private void enableSubmit() {
        if (mPayUI != null) {
            mPayUI.enableSubmit();
        }
    }

    public interface OnDismisDialog {
        void dismismakeSureDialog(MakeSureDialog dialog);
    }

    /**
     * UI元素对外接口
     */
    public interface IPayUI {

        /**
         * 设置按钮可用
         */
        void enableSubmit();
    }
}
