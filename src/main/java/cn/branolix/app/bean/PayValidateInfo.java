/*
 * Carries a token, error code and message, ids and payment details as strings, with no logic.
 */
package cn.branolix.app.bean;

public class PayValidateInfo extends BaseBean {

    public String token;

    public String errorMsg;

    public String errorCode;

    public String addTime;

    public String id;

    public String requestid;

    public String rechargeNo;

    public String payWay;

    public String showBox;

}
