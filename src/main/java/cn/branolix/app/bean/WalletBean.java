/*
 * Wallet record covering both balance summaries and single transactions. The type field decides
 * which timestamp formatTime prints and which status field statusString reads. formatValue and
 * statusString return HTML FONT snippets, so they carry colour only once rendered as HTML.
 */
package cn.branolix.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ToastUtils;

public class WalletBean extends BaseBean {

    private static final long serialVersionUID = -8093948645475545372L;

    public String title;

    /**
     * 昨日收益率
     */
    public double yesterdayInterestRate;

    /**
     * 利息
     */
    public double interest;

    /**
     * 变动金额
     */
    public double value;

    /**
     * 存钱罐昨日利息
     */
    public double yesterdayInterest;

    /**
     * 存钱罐月利息
     */
    public double monthInterest;

    /**
     * 存钱罐周利息
     */
    public double weekInterest;

    /**
     * 类型(1:转入 2:提现 3:收益)
     */
    public int type;

    /**
     * 存钱罐总资金
     */
    public double walletTotle;

    /**
     * 存钱罐累积利息
     */
    public double walletInterestTotle;

    /**
     * 提现状态(3:等待处理 2:处理中 1:已到账)
     */
    public int status;
    
    /**
     * Integer.MAX_VALUE matches none of the codes 1 to 3 checked in statusString, so a type 1
     * entry whose payStatus was never set shows an empty status.
     */
    public int payStatus = Integer.MAX_VALUE;

    /**
     * 收益时间
     */
    public long interestTime;

    /**
     * 转账日期
     */
    public long addTime;

    public int withdrawalCount;

    public double mostWithdrawal;

    public String formatTime() {
        String pattern = "yyyy/MM/dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // Type 3 entries show interestTime and every other type addTime, e.g. "2023/03/05 14:30"
        // in the default locale and time zone.
        return sdf.format(new Date(type == 3 ? interestTime : addTime));
    }

    public String formatValue() {
        // Positive values get a "+" and negatives keep their own sign, both to four decimals; a
        // value of exactly 0 falls back to interest with "+", e.g. interest 0.0123 gives
        // "+0.0123".
        return value > 0 ? "<FONT COLOR='#333333'>+" + ToastUtils.formatDecimal(value, 4) + "</FONT>"
                : (value < 0 ? "<FONT COLOR='#333333'>" + ToastUtils.formatDecimal(value, 4) + "</FONT>"
                        : "<FONT COLOR='#333333'>+" + ToastUtils.formatDecimal(interest, 4) + "</FONT>");
    }

    public String statusString() {
        // Type 1 reads payStatus, type 2 reads status; any other type, or a code outside 1 to 3,
        // yields an empty string.
        if (type == 1) { // 手动转入
            if (payStatus == 1) {
                return "<FONT COLOR='#FFA500'>交易中</FONT>";
            } else if (payStatus == 2) {
                return "<FONT COLOR='#999999'>交易成功</FONT>";
            } else if (payStatus == 3) {
                return "<FONT COLOR='#FF0000'>交易失败</FONT>";
            } else
                return "";
        } else if (type == 2) { // 申请提现
            if (status == 3) {
                return "<FONT COLOR='#FFA500'>等待处理</FONT>";
            } else if (status == 2) {
                return "<FONT COLOR='#FFA500'>处理中</FONT>";
            } else if (status == 1) {
                return "<FONT COLOR='#999999'>已到账</FONT>";
            } else
                return "";
        } else {
            return "";
        }
    }

}
