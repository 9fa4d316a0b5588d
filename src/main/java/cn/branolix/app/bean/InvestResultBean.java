/*
 * Holds the server's reply to an investment request: error code and message, record ids, payment
 * fields and display flags.
 */
package cn.branolix.app.bean;

/**
 * 投资结果
 */
public class InvestResultBean extends BaseBean {
    private static final long serialVersionUID = 7430763696189385087L;
    public static final int SHOW_VALIDATE_DIALOG = 1;
    public String errorCode;
    public String errorMsg;
    public long id;
    public String rechargeNo;
    public long addTime;
    public String requestid;
    public String token;
    public int payWay;
    public int realNameAuth;//1 已实名认证
    public int showBox;
}
