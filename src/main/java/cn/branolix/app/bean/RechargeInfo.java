/*
 * Carries the mobile number, numeric status and order number of one top-up.
 */
package cn.branolix.app.bean;

public class RechargeInfo extends BaseBean{
	/**充值手机*/
	public String mobile;
	/**充值状态*/
	public int status;
	/**充值单号*/
	public String rechargeNo;
}
