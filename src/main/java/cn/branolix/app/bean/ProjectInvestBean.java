/*
 * Holds one investment record with its amounts, times and card number, and turns some of these
 * values into display text.
 */
package cn.branolix.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProjectInvestBean extends BaseBean {
    private static final long serialVersionUID = -3267442809359273787L;
    public long id;
    public int duration;
    public double invTotal;
    public double invSucc;
    public String projectTitle;
    public String bankCode;
    public double dueAmount;
    public double dueInterest;
    public int dueCapital;
    public double dueSumCapital;
    public double dueSumInterest;
    public double waitCapital;
    public double waitInterest;
    public String cardNo;
    public String rechargeNo;
    public double userInterest;
    public long projectId;
    public long projectEndTime;
    public long addTime;
    public long dueTime;
    public int newPreferential;
    public int status;

    /**
     * Formats dueAmount with two decimals in the default locale, e.g. 1234.5 gives 1234.50.
     */
    public String projectPrinciPalAndInterest() {
        return String.format(Locale.getDefault(), "%.2f", dueAmount);
    }

    /**
     * Reads projectEndTime as epoch milliseconds and prints it as year/month/day in the default
     * time zone; each call builds a new formatter.
     */
    public String projectEndTimeFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return simpleDateFormat.format(new Date(projectEndTime));
    }

    public String dueTimeFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return simpleDateFormat.format(new Date(dueTime));
    }

    /**
     * Only numbers longer than four characters produce text, e.g. 123456 gives 尾号3456. A null
     * number or one of four characters or fewer gives an empty string.
     */
    public String cardLastString() {
        String cardLast = "";
        if (cardNo != null && cardNo.length() > 4) {
            cardLast = "尾号" + cardNo.substring(cardNo.length() - 4, cardNo.length());
        }
        return cardLast;
    }
}
