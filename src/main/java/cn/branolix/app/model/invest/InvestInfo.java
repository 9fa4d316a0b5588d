/*
 * Holds the buyer and order details a payment needs: amount, goods name, user name, ID number,
 * card number and phone. Every value is a string that is set once in the constructor and only read
 * afterwards, with no checks. LianLianPay reads these values to build its gateway call, and
 * PayHandler uses the phone number as the message of the code dialog.
 */
package cn.branolix.app.model.invest;

/**
 * 投资基本信息类
 */
public class InvestInfo {

    private String mStrGoodName;

    private String mStrName;

    private String mStrIdNo;

    private String mStrCardNo;

    private String mStrPhoneNum;

    private String mMoney;

    /**
     * InvestInfo构造方法
     */
    public InvestInfo(String strMoney, String strGoodName, String strName, String strIdNo, String strCardNo,
                      String strPhoneNum) {
        // The amount comes first in the parameter list, which does not follow the order of the
        // fields.
        this.mMoney = strMoney;
        this.mStrGoodName = strGoodName;
        this.mStrName = strName;
        this.mStrIdNo = strIdNo;
        this.mStrCardNo = strCardNo;
        this.mStrPhoneNum = strPhoneNum;
    }

    public String getMoney() {
        return mMoney;
    }

    public String getGoodName() {
        return mStrGoodName;
    }

    public String getUserName() {
        return mStrName;
    }

    public String getIDNo() {
        return mStrIdNo;
    }

    public String getCardNo() {
        return mStrCardNo;
    }

    public String getPhoneNum() {
        return mStrPhoneNum;
    }

}
