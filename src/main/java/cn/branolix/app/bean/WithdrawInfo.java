/*
 * Holds the withdrawable amount, the remaining withdrawal count and a notes string, and renders
 * the first two as one styled line.
 */
package cn.branolix.app.bean;

import android.text.Html;
import android.text.Spanned;

import unnamed.ToastUtils;

public class WithdrawInfo extends BaseBean{
	/**可提现总额*/
	public double ableAmount;
	/** 可提现次数*/
	public int ableCount;

	/**提现说明*/
	public String withdrawalsExplain;
	
	public Spanned getWithDrawInfo(){
		StringBuilder result = new StringBuilder();
		// Amount and count are each wrapped in red FONT tags. A count of 3 renders as 今日剩余可提现3次
		// with the 3 in red, and ToastUtils.formatMoney formats the amount.
		result.append("当前可提现金额").append("<FONT COLOR='RED'>").
		append(ToastUtils.formatMoney(ableAmount)).append("</FONT>").append("元").
		append(" ").append("今日剩余可提现").append("<FONT COLOR='RED'>")
		.append(ableCount).append("</FONT>").append("次");
		return Html.fromHtml(result.toString());
	}
}
