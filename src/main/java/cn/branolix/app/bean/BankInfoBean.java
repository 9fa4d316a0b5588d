/*
 * Withdrawal card details, with helpers for the card's drawable, its masked label and its limit
 * texts.
 */
package cn.branolix.app.bean;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;

import com.luki.x.util.WidgetUtils;

import unnamed.ToastUtils;

public class BankInfoBean extends BaseBean {
    

    public int bankId;
    public String bankName;
    public String bankCardNo;
    public String acctName;
    public String idNo;
    public String mobile;
    public double mostWithdrawal;
    public int limitTimes;
    public int limitDay;
    public int limitMonth;
    public long userId;
    public String bankCode;
    public String bankCardBackground;
    public String payTypeDesc;

    /**
     * Resolves a drawable named bank_ plus bankCode through WidgetUtils.getRes, which also
     * receives R.drawable.bank_default.
     */
    public int cardRes() {
        return WidgetUtils.getRes(StoneApp.getInstance(),
                R.drawable.bank_default, "bank_" + bankCode, WidgetUtils.ResType.DRAWABLE);
    }

    public String cardLastString() {
        // A null number, or one of four characters or fewer, gives the label with no digits.
        if (bankCardNo != null && bankCardNo.length() > 4) {
            return "储蓄卡" + " | " + "尾号" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
        } else {
            return "储蓄卡" + " | " + "尾号";
        }


    }

    public String getMostWithdrawal() {

        // A negative amount gives an empty string; zero or more gets a currency-sign prefix and
        // ToastUtils.formatMoney formatting.
        if (mostWithdrawal < 0) {
            return String.valueOf("");
        } else {
            return String.valueOf("¥ ").concat(ToastUtils.formatMoney(mostWithdrawal));
        }
    }

    public String limitTimes() {
        // Integer division truncates: 25000 gives 2, and anything under 10000 gives 0.
        return String.valueOf(limitTimes / 10000).concat("万");
    }

    public String limitDay() {
        return String.valueOf(limitDay / 10000).concat("万");
    }

    public String limitMonth() {
        return String.valueOf(limitMonth / 10000).concat("万");
    }

}
