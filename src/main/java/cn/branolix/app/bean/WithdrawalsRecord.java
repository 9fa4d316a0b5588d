/*
 * Holds one page of top-up and withdrawal records along with the current page number.
 */
package cn.branolix.app.bean;

import java.util.List;

public class WithdrawalsRecord extends BaseBean{

	/**当前页*/
	public int currnetPage;
	/**值记录列表*/
	public List<WithdrawalsRecordBean> rechargeWithdrawLoggerList;
}
