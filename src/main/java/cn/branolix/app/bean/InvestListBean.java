/*
 * Describes one entry of an investment record list and turns its numbers into display strings,
 * most of them HTML fragments wrapped in FONT color tags. Which value is shown, and in which
 * color, depends on termType, status, bowType and the sign of the amount. getFund, getRate and
 * getRate1 must stay consistent in how they choose among userInterest, waitInterest and
 * dayIncrement. The status values 2, 4, 5 and 6 drive both projectStatus and cardLastString.
 */
package cn.branolix.app.bean;

import android.util.Log;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;

import com.luki.x.util.WidgetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ToastUtils;

/**
 * 投资记录列表
 */
public class InvestListBean extends BaseBean {

    public static final int BACK_SUCESS_STATUS = 4;//还款成功
    public static final int BACKING_SUCESS_STATUS = 5;//正在还款
    public static final int BUY_SUCESS_STATUS = 2;//购买成功
    public static final int INTEREST_STATUS = 6;

    public long id,projectId;
    // 距到期天数
    public int dueDay;
    public double fundInterest;
    public double invSucc;
    public double userInterest;
    public double waitInterest;
    //项目状态及描述
    public int status;//状态
    public int bowType,termType;
    public String statusDesc;
    public String projectTitle;
    public String interestDesc;
    public double dayIncrement;
    public long addTime;
    public String bankCode;
    public String rechargeNo;
    public String bankName;
    public long investDetailId;
    public String btnTitle;

    /**
     * Negative projectId values mark income that is not tied to a project; getFundInterest uses
     * them together with TOTAL_INCOME_TYPE_PROJECT_START_ID to choose the number of decimal
     * places.
     */
    public static final int TOTAL_INCOME_TYPE_ACTIVITY_AWARD = -2;

    public static final int TOTAL_INCOME_TYPE_PROJECT_START_ID = 0;

    public static final int TOTAL_INCOME_TYPE_TICKET_RETURN = -3;

    public String getFund(){
        // termType 1 shows waitInterest in a fixed color; otherwise the sign of fundInterest picks
        // one of three colors, e.g. -1.5 gives color 329801 and "-1.50". Formatting uses the
        // default locale, so the decimal separator can vary.
        if (termType == 1) {
            return "<FONT COLOR='#FF2222'>" + String.format(Locale.getDefault(), "%.2f", waitInterest) + "</FONT>";
        } else {
            return "<FONT COLOR='#"+ (fundInterest > 0 ? "FF2222" : fundInterest == 0 ? "333333" : "329801")+"'>" + String.format(Locale.getDefault(), "%.2f", fundInterest) + "</FONT>";
        }
    }
    public String getFundInterest() {
        String color = fundInterest > 0 ? "F52735" : fundInterest == 0 ? "333333" : "329801";
        //项目、返现及奖励保留两位小数,其余四位
        int decimals =
                projectId >= TOTAL_INCOME_TYPE_PROJECT_START_ID ||
                        projectId == TOTAL_INCOME_TYPE_TICKET_RETURN ||
                        projectId == TOTAL_INCOME_TYPE_ACTIVITY_AWARD ? 2 : 4;
        return "<FONT COLOR='#" + color + "'>" + ToastUtils.formatDecimal(fundInterest, decimals) + "</FONT>";
    }

    public String getRate() {
        String color;
        double interest;
        if (termType == 1) {
            interest = userInterest;
            color = "FF0000";
        } else {
            interest = dayIncrement;
            // bowType 104 forces the positive-value color whatever the sign of dayIncrement.
            color = (bowType == 104 ? "FF0000" : (dayIncrement > 0 ? "FF0000" : dayIncrement == 0 ? "333333" : "329801"));
        }
        // interestDesc is appended after a space as it is, so a null value shows as "null".
        return "<FONT COLOR='#" + color + "'>" + String.format(Locale.getDefault(), "%.2f%%", interest) + "</FONT>" + " " + interestDesc;
    }

    public String getRate1() {
        double interest;
        if (termType == 1) {
            interest = userInterest;
        } else {
            interest = dayIncrement;
        }
        // Logs the chosen value at debug level under the tag "result" on every call.
        Log.d("result", "interest=" + interest);
        return String.format(Locale.getDefault(), "%.2f%%", interest);
    }

    public InvestDetailBean toProjectInvestBean() {
        // Only the title is copied; every other field of the new InvestDetailBean keeps its
        // default value.
        InvestDetailBean temp = new InvestDetailBean();
        temp.projectTitle = projectTitle;
        return temp;
    }

    public String projectStatus() {
        String result;
        switch (status) {
            case BACK_SUCESS_STATUS:
                result = "<FONT COLOR='#222222'>还款成功</FONT>";
                break;
            case BACKING_SUCESS_STATUS:
                result = "<FONT COLOR='#F52735'>正在还款</FONT>";
                break;
            case BUY_SUCESS_STATUS:
                result = "<FONT COLOR='#222222'>购买成功</FONT>";
                break;
            case INTEREST_STATUS:
                result = "<FONT COLOR='#4A82E1'>计息中</FONT>";
                break;
            // Unknown status codes show the same text as BUY_SUCESS_STATUS.
            default:
                result = "<FONT COLOR='#222222'>购买成功</FONT>";
                break;
        }
        return result;
    }

    public String projectEndTimeFormat() {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formater.format(new Date(addTime));
    }

    //状态枚举:5:正在还款,6:计息中,4:还款成功
    public String cardLastString() {
        // Only status 2 looks at dueDay: dueDay 5 gives "5天后到期", 0 gives "今日到期" and -1 gives
        // "已到期". Status 5 gives "正在还款", and every other status, 4 and 6 included, gives "到期转入".
        return (status == BUY_SUCESS_STATUS && dueDay > 0) ? dueDay + "天后到期" :
                (status == BUY_SUCESS_STATUS && dueDay == 0) ? "今日到期" :
                        (status == BUY_SUCESS_STATUS && dueDay < 0) ? "已到期" :
                                (status == BACKING_SUCESS_STATUS) ? "正在还款" : "到期转入";
    }

    public int cardRes() {
        // Looks up a drawable by the name "bank_" plus bankCode, passing R.drawable.bank_default
        // along with it.
        return WidgetUtils.getRes(
                StoneApp.getInstance(),
                R.drawable.bank_default,
                "bank_" + bankCode,
                WidgetUtils.ResType.DRAWABLE
        );
    }

    public int getRes() {
        // Always returns -1, whatever the fields hold.
        return -1;
    }

    public boolean commentEnabled() {
        // Uses the same "已评价" test as getBtnTitle, so the disabled state and the grey title always
        // go together.
        return !"已评价".equals(btnTitle);
    }

    public String getBtnTitle() {
        if ("已评价".equals(btnTitle)) {
            return "<FONT COLOR='#CCCCCC'>" + btnTitle + "</FONT>";
        }
        return "<FONT COLOR='#222222'>" + btnTitle + "</FONT>";
    }
}
