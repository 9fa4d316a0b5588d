/*
 * Holds one investment record and formats it for display, with both timestamps as yyyy-MM-dd dates
 * and the status as text.
 */
package cn.branolix.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 投资
 */
public  class InvestmentBean extends BaseBean {
    public int status;
    public int days;
    public String amount;
    public String projectTitle;
    public String interest;
    public long addTime;
    public int id;
    public long realTime;

    public String getAddTime() {
        // Formats in the default time zone, so an addTime of 0 shows the epoch date as seen in
        // that zone.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        return formater.format(new Date(addTime));
    }

    public String getRealTime() {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        return formater.format(new Date(realTime));
    }

    public String getProjectStatus() {
        String result = "";
        // Status 1 and status 4 both show days, e.g. days 30 gives "30天后到期"; status 3 and any
        // unknown code give an empty string.
        switch (status) {
            case 0:
                result = "银行受理中";
                break;
            case 1:
                result = days + "天后到期";
                break;
            case 2:
                result = "回款中";
                break;
            case 4:
                result = days + "天后到期";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }
}
