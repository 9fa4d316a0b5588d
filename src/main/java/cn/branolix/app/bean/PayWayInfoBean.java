/*
 * Describes a payment method and builds the texts for its limits and its minimum amount.
 */
package cn.branolix.app.bean;

import android.text.Html;
import android.text.Spanned;

import unnamed.ToastUtils;

/**
 * 投资支付对象
 */
public class PayWayInfoBean extends BaseBean {
    public String key;
    public String name;
    public String logo;
    public String payWayMonitor;
    public int floor;
    public double singleLimit;
    public double dayLimit;
    public double monthLimit;

    public String getLimitContent() {
        // Limits are divided by 10000 to express them in 万, e.g. a singleLimit of 50000 is
        // formatted as 5.0.
        return "限额 单笔" + ToastUtils.formatDecimal(singleLimit / 10000) + "万  单日" + ToastUtils.formatDecimal(dayLimit / 10000) + "万  单月" + ToastUtils.formatDecimal(monthLimit / 10000) + "万";
    }

    public String getFloorHint() {
        return floor + "元起充";
    }

    public Spanned getlimitSingleTrade() {
        // Uses the same unit as getLimitContent, with the single limit colored through
        // Html.fromHtml.
        return Html.fromHtml("单笔充值限额" + "<FONT COLOR='#F52735'>" + ToastUtils.formatDecimal(singleLimit / 10000) + "万</FONT>" + "元");
    }
}
