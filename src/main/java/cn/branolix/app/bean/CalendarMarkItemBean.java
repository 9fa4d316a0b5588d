/*
 * Calendar entry for one project, with texts for its due state, interest and rate.
 */
package cn.branolix.app.bean;

import android.text.TextUtils;

import java.util.Locale;

public class CalendarMarkItemBean extends BaseBean {
    public int duration;
    public String projectTitle;
    public String amount;
    public int projectId;
    public int status;
    public String userInterest;
    public double interest;

    public static final int BACK_SUCESS_STATUS = 4;
    public static final int BUY_SUCESS_STATUS = 2;
    public static final int BACKING_SUCESS_STATUS = 5;
    public static final int INTEREST_STATUS = 6;

    /**
     * Only BUY_SUCESS_STATUS reads duration: 3 gives the three-days-left text, 0 the due-today
     * text and a negative value the already-due text. BACKING_SUCESS_STATUS gives the repaying
     * text, and any other status the transfer-at-maturity text.
     */
    public String cardLastString() {

        if (status == BUY_SUCESS_STATUS && duration > 0) {
            return duration + "天后到期";
        } else if (status == BUY_SUCESS_STATUS && duration == 0) {
            return "今日到期";
        } else if (status == BUY_SUCESS_STATUS && duration < 0) {
            return "已到期";
        } else if (status == BACKING_SUCESS_STATUS) {
            return "正在还款";
        } else {
            return "到期转入";
        }
    }

    public String getFund() {
        // Interest gets two decimals in the default locale, so 1.5 becomes 1.50 where the decimal
        // mark is a point. The result is wrapped in a font tag for HTML rendering.
        return "<FONT COLOR='#FF2222'>" + String.format(Locale.getDefault(), "%.2f", interest) + "</FONT>";
    }

    public String getRate1() {

        // A null or empty rate gives empty text instead of a lone percent sign.
        if (TextUtils.isEmpty(userInterest)) {
            return "";
        } else {
            return userInterest + "%";
        }
    }

}
