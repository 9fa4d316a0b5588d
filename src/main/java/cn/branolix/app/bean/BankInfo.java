/*
 * Bound bank card with its limits, plus getters that turn them into display text and view
 * visibility.
 */
package cn.branolix.app.bean;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import unnamed.ToastUtils;

public class BankInfo extends BaseBean {

    public String bankName;
    public String custodyBank;
    public String bankCardNo;
    public String mobile;
    public double limitEveryDay;
    public double limitEveryTrade;
    public String bankCode;
    public String iconUrl;

    public int status;

    /**
     * Amounts are divided by 10000 before ToastUtils.formatDecimal, so a limit of 50000 reaches it
     * as 5.0.
     */
    public String getlimitEveryDay() {
        return "每日限额" + ToastUtils.formatDecimal(limitEveryDay / 10000) + "万元";
    }

    public Spanned getlimitEveryTrade() {
        return Html.fromHtml("单笔充值限额<FONT COLOR='#F52735'>" + ToastUtils.formatDecimal(limitEveryTrade / 10000) + "万</FONT>元");
    }

    public String getBankCardInfo() {
        return bankName + getBankCardInfoNumber();
    }

    public String getBankCardInfoNumber() {
        return TextUtils.isEmpty(getCardLastNumber()) ? "" : "(" + "尾号" + getCardLastNumber() + ")";
    }

    /**
     * This and getBindVisible are opposites: the card row shows when a number exists, and the bind
     * prompt shows when it is empty.
     */
    public int getVisible() {
        return TextUtils.isEmpty(bankCardNo) ? View.GONE : View.VISIBLE;
    }

    public int getBindVisible() {
        return TextUtils.isEmpty(bankCardNo) ? View.VISIBLE : View.GONE;
    }

    /**
     * Only numbers longer than four characters give their last four. Null or shorter numbers give
     * an empty string, which also drops the suffix in getBankCardInfoNumber.
     */
    public String getCardLastNumber() {
        if (bankCardNo != null && bankCardNo.length() > 4) {
            return bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
        } else {
            return "";
        }
    }

    public String getDesc() {
        // Plain double concatenation, so 50000 appears as 5.0.
        return "单笔最大" + limitEveryTrade / 10000 + "万  每日限额" + limitEveryDay / 10000 + "万";
    }

    public String getBankNumber() {
        return "****  ****  ****  " + getCardLastNumber();
    }
}
