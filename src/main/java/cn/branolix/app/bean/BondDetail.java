/*
 * Holds one page of bond purchase records plus a total count, and each record turns its numeric
 * status into display text.
 */
package cn.branolix.app.bean;

import java.util.List;

public class BondDetail extends BaseBean {
	public List<BondBean> records;
	public int totalCount;

	public class BondBean {

		public int durationDay;   //理财期限
		public int status;
		public String projectTitle;  // 债权（项目名称）
		public String amount;	// 购买金额
		public int buyType;  //计息方式
		public int days;   //距离到期天数
		public long realTime;   //支付时间
		public String interest; //收益
		public int id;
		public long addTime;  //购买时间

		/**
		 * Statuses 0, 1 and 5 give the pending-interest label, 3 repaid, 2 repaying, and 4 a
		 * countdown built from days, so days 12 gives 12天后到期; any other status returns an empty
		 * string.
		 */
		public String getInterestState() {
			String investment = "";
			if (status == 0 || status == 1 || status == 5) {
				investment = "待计息";
			} else if (status == 3) {
				investment = "已回款";
			} else if (status == 4) {
				investment = days + "天后到期";
			} else if (status == 2) {
				investment = "回款中";
			}
			return investment;

		}

		public String getInvestDays() {
			String investDays = "";
			// Statuses 0 and 1 show an undecided term instead of durationDay; every other status
			// shows durationDay with a day unit.
			if (status == 0 || status == 1) {
				investDays = "待定";
			} else {
				investDays = durationDay + "天";
			}
			return investDays;
		}

		/**
		 * Has the same name as the interest field; for status 0 or 1 it returns a
		 * not-yet-generated label instead of the stored value.
		 */
		public String getInterest() {
			String interestText = "";
			if (status == 0 || status == 1) {
				interestText = "待生成";
			} else {
				interestText =  interest;
			}
			return interestText;
		}


	}
}
