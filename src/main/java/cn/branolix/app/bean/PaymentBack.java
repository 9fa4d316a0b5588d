/*
 * Holds a repayment tip, a total and a list of repayment entries; each entry formats its date and
 * hides its amount while status is 0.
 */
package cn.branolix.app.bean;

import java.util.List;

import unnamed.DateFormatUtil;

public class PaymentBack extends BaseBean {

	public String receivePaymentTip;
	public double totalAmount;
	public List<Payment> recordList;


     public class Payment extends BaseBean {

		public long receivePaymentDate;		//收款日期
		public String amount;	 			//回款金额
		public int status;   //状态

		public String getPaymentTime(){
			return DateFormatUtil.formatDate(receivePaymentDate);
		}

		public String getPaymentMoney(){
			if (status == 0) {
				return "待生成";
			} else {
				return amount;
			}
		}
	}
}
