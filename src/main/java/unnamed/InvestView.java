package unnamed;

/**
 * 描述：出借操作 点击事件处理回调
 */
public interface InvestView {


    void onInvestSuccess();//立即出借成功回调

    void onPayPasswordSet();//设置支付密码回调

    void onRechargeSuccess();//充值成功回调

    /**
     * The presenter calls this after every request error.
     */
    void showStatusView();//显示状态管理视图

    void showMessage(String msg);//消息提示

    void setStatus(int status);//设置用户状态
}
