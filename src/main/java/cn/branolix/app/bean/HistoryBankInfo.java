/*
 * Holds the user's bank cards and custody bank name, and turns each card's raw fields into row
 * text, masked numbers, visibility flags and status icons. Limit amounts are integers divided by
 * 10000 to show whole 万 units, and card numbers are cut to their last four characters.
 */
package cn.branolix.app.bean;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import cn.branolix.app.R;

import java.util.List;

import unnamed.ToastUtils;

public class HistoryBankInfo extends BaseBean {
	public List<Bank> userBankInfoList;

	public String custodyBank;

	public class Bank {
		public int bindStatus; // 1 绑定银行卡 0 无绑定银行卡
		public String bankCardNo;   //银行卡
		public int limitEveryDay;    // 银行卡限额
		public long singleWithdrawLimit; //单笔提现限额
		public String cardNo;
		public String bankName;
		public String mobile;
		public int limitEveryTrade; //单笔充值限额
		public int status;  //银行状态 0 不支持 1 支持 2 维护中
		public String iconUrl;
		public String bankCode;

		public String getBankCard() {
			// Takes the last four characters without a check, so bankCardNo must be non-null and
			// at least four characters long.
			return bankName + " (尾号" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()) + ")";

		}

		public String getlimitEveryDay() {
			// Integer division drops the remainder before formatting, so 55000 becomes 5.
			return "每日限额" + ToastUtils.formatAmount(limitEveryDay / 10000) + "万元";
		}

		public Spanned getlimitEveryTrade() {
			// The font tag makes Html.fromHtml render the amount in red; 25000 shows as 2万.
			return Html.fromHtml("单笔充值限额<FONT COLOR='#F52735'>" + (limitEveryTrade / 10000) + "万" + "</FONT>元");
		}

		public String getBankCardInfo(){
			return bankName + getBankCardInfoNumber();
		}

		public String getBankCardInfoNumber(){
			String last4Num = "";
			last4Num = getCardLastNumber();

			// An empty tail from getCardLastNumber means no suffix at all, so the text is just the
			// bank name.
			if (TextUtils.isEmpty(last4Num)) {
				return "";
			} else {
				return "(尾号" + last4Num + ")";
			}
		}

		public int getVisible() {
			// This getter and getBindVisible are opposites: the card row shows when bankCardNo is
			// non-empty, and the bind prompt shows when it is empty.
			if (TextUtils.isEmpty(bankCardNo)) {
				return View.GONE;
			}
			return View.VISIBLE;
		}

		public int getBindVisible() {
			if (TextUtils.isEmpty(bankCardNo)) {
				return View.VISIBLE;
			}
			return View.GONE;
		}

		public String getCardLastNumber(){
			String lastNumber = "";
			// Requires more than four characters, so a number of exactly four characters yields an
			// empty string.
			if (bankCardNo != null && bankCardNo.length() > 4) {
				lastNumber = bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
			}
			return lastNumber;
		}

		public String getDesc() {
			return "单笔最大" + limitEveryTrade / 10000 + "万  每日限额" + limitEveryDay / 10000 + "万";
		}

		public String getBankNumber() {
			return "****  ****  ****  " + getCardLastNumber();
		}

		public String getDeleteButtonText() {
			if (bindStatus == 1) {
				return "解绑并删除";
			}

			return "删除";
		}

		public int getRes() {
			// Status 1 and any unknown status return 0, meaning no status drawable.
			if (status == 0) {
				return R.drawable.bank_status_unsupported;
			} else if (status == 2) {
				return R.drawable.bank_status_maintain;
			}

			return 0;
		}
	}
}
