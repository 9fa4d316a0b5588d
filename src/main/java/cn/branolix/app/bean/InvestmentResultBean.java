/*
 * Holds the result shown after an investment and adds display getters that append the 元 unit or
 * format the due date.
 */
package cn.branolix.app.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 投资结果
 */

public  class InvestmentResultBean extends BaseBean{
    public String buttonTitle;
    public String buttonUrl;
    public long dueTime;
    public String interest;
    public String projectTitle;
    public String amount;
    public String total;

    public String getInterest(){
        // A null interest yields "null元", since string concatenation does not check for null.
        return interest+"元";
    }
    public String getTotal(){
        return total+"元";
    }
    public String getAmount() {
        return amount+"元";
    }

    public String getDueTime() {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        return formater.format(new Date(dueTime));
    }

    public String getButtonTitle() {
        // Falls back to the fixed invitation text when buttonTitle is null or empty.
        return TextUtils.isEmpty(buttonTitle)?"邀请好友，拿888元现金":buttonTitle;
        }
}
