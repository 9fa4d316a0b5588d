package cn.branolix.app.model.invest;

/**
 * 投资接口
 */
public interface IInvest {

    /**
     * 设置短信箱
     *
     * @param rechargeNo String
     */
    void setRechargeNo(String rechargeNo);


    /**
     * 设置请求号
     *
     * @param arrge String
     */
    void setArrge(String arrge);

    /**
     * 设置支付通道
     *
     * @param payWay int
     */
    void setPayWay(int payWay);

    /**
     * 投资
     */
    void invest();

    /**
     * 再次支付
     */
    void payAgain();

    /**
     * 设置验证码
     *
     * @param validateCode String
     */
    void setValidateCode(String validateCode);
}
