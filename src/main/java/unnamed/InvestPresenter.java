/*
 * Handles the lending screen's actions by sending requests through ApiRequests and reporting
 * results to the InvestView held by the base presenter. Each request method pairs a loader field
 * with a DefaultCallback whose success path updates UserSession or the view, and whose error path
 * runs the default handling and then calls showStatusView. The check methods validate form input
 * locally, showing a toast for the first failed rule and returning false. Binding a card takes two
 * steps: fetchRechargeNo first, then recharge with the request number it produced, both on the
 * same recharge loader.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.branolix.app.bean.PayPasswordInfo;
import cn.branolix.app.bean.RechargeInfo;
import cn.branolix.app.bean.UserStatus;
import unnamed.HttpRequestTask.DefaultCallback;

/**
 * 描述：出借操作点击事件处理
 */
public class InvestPresenter extends BasePresenter<InvestView> {
    private static final String TAG = "InvestPresenter";
    private HttpRequestTask<PayPasswordInfo> payPasswordLoader;//设置支付密码Http请求Loader
    /**
     * Shared by fetchRechargeNo and recharge, so both steps of card binding run on one loader.
     */
    private HttpRequestTask<RechargeInfo> rechargeLoader;//充值Http请求Loader
    private HttpRequestTask<Object> objectLoader;
    private HttpRequestTask<UserStatus> userStatusLoader;//获取用户状态Http请求Loader
    private Context context;

    public InvestPresenter(InvestView view, Context context) {
        super(view);
        this.context = context;
        payPasswordLoader = new HttpRequestTask<>(this.context, true);
        rechargeLoader = new HttpRequestTask<>(this.context, true);
        objectLoader = new HttpRequestTask<>(this.context, true);
        userStatusLoader = new HttpRequestTask<>(this.context);

    }

    /**
     * 请求用户状态
     */
    public void loadUserStatus() {
        ApiRequests.getUserStatus(userStatusLoader, new DefaultCallback<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                // A null body is ignored: nothing is saved and the view is not told.
                if (userStatus != null) {
                    // The status is persisted before the view sees it; an exception from either
                    // call is caught and only printed.
                    try {
                        UserSession.saveStatus(userStatus.status);
                        view.setStatus(userStatus.status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // super.onError runs the DefaultCallback's default handling before the view
                // switches to its status view; every request in this class follows this order.
                super.onError(code, message);
                view.showStatusView();
            }
        });
    }

    /**
     * 设置支付密码
     *
     * @param pay 支付密码
     */
    public void fetchPayPasswordInfo(String pay) {
        ApiRequests.setPayPassword(payPasswordLoader, pay, new DefaultCallback<PayPasswordInfo>() {

            @Override
            public void onSuccess(PayPasswordInfo payPasswordInfo) {
                // Shows the server's tip text, then tells the view the password is set.
                ToastUtils.showMessage(payPasswordInfo.tip);
                view.onPayPasswordSet();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                view.showStatusView();
            }
        });
    }

    /**
     * 1-获取充值请求号
     */
    public void fetchRechargeNo(String cardno, String pNumber) {

        ApiRequests.bindBankCard(rechargeLoader, cardno, pNumber, new DefaultCallback<RechargeInfo>() {
            @Override
            public void onSuccess(RechargeInfo rechargeInfo) {
                // The returned request number goes to the view as a message; recharge needs it as
                // its first argument.
                view.showMessage(rechargeInfo.rechargeNo);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                view.showStatusView();
            }
        });
    }

    /**
     * 2,验证绑定银行卡
     *
     * @param rechargeNo     请求号
     * @param verificationNo 验证码
     * @param amount         金额
     */
    public void recharge(String rechargeNo, String verificationNo, String amount) {
        ApiRequests.verifyBankBind(rechargeLoader, rechargeNo, verificationNo, amount, new DefaultCallback<RechargeInfo>() {
            @Override
            public void onSuccess(RechargeInfo rechargeInfo) {
                // The status returned by the verified binding is saved to UserSession before the
                // view is told the recharge succeeded.
                UserSession.saveStatus(rechargeInfo.status);
                view.onRechargeSuccess();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                view.showStatusView();
            }
        });
    }

    /**
     * 验证设置支付密码是是否正确
     *
     * @param pay1 密码1
     * @param pay2 密码2
     */
    public boolean checkPayPassword(String pay1, String pay2) {

        // Rules run in order and stop at the first failure: both entries non-empty, the first
        // exactly 6 characters, then both equal. Example: "12345" twice fails the length rule, and
        // "123456" with "123465" fails the match rule. Only pay1's length is checked because
        // equality then forces pay2 to the same length.
        if (TextUtils.isEmpty(pay1)) {
            ToastUtils.showError("请输入支付密码");
            return false;
        }
        if (TextUtils.isEmpty(pay2)) {
            ToastUtils.showError("请再次输入支付密码");
            return false;
        }
        if (pay1.length() != 6) {
            ToastUtils.showError("请输入正确的支付密码");
            return false;
        }
        if (!pay1.equals(pay2)) {
            ToastUtils.showError("两次密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 检测用户是否已验证真实姓名 姓名 和 身份证号 （单独的填写姓名和身份证页面验证）
     *
     * @param name 用户姓名
     * @param pNum 身份证号
     */
    public boolean checkRealName(String name, String pNum) {
        // The name needs at least 2 characters and the ID number exactly 18, so a 15-character ID
        // is rejected; only lengths are checked, not the characters themselves.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showError("请输入姓名");
            return false;
        } else if (name.length() < 2) {
            ToastUtils.showError("姓名不正确，请重新输入");
            return false;
        }
        if (TextUtils.isEmpty(pNum)) {
            ToastUtils.showError("请输入身份证");
            return false;
        } else if (pNum.length() != 18) {
            ToastUtils.showError("身份证不正确，请重新输入");
            return false;
        }

        return true;
    }

    /**
     * 验证银行卡号和手机号码
     *
     * @param cardNo 银行卡号
     * @param phone  手机号
     */
    public boolean checkBankCardAndPhone(String cardNo, String phone) {


        // A card number of 15 or more characters passes, and the phone must be non-empty with at
        // least 11 characters; neither has an upper length limit.
        if (cardNo.length() < 15) {
            ToastUtils.showError("请输入正确的银行卡号");
            return false;
        }
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showError("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 立即投资
     *
     * @param projectid 项目id
     * @param money     投资金额
     */
    public void invest(String projectid, String money) {
        // Sends the project id and amount through certifyIdentity; the success body is ignored and
        // only onInvestSuccess is called.
        ApiRequests.certifyIdentity(objectLoader, projectid, money, new DefaultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                view.onInvestSuccess();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                view.showStatusView();
            }
        });
    }

}
