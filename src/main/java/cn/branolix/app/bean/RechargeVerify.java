/*
 * Carries the server's current time as an unparsed string.
 */
package cn.branolix.app.bean;

public class RechargeVerify extends BaseBean{
	/**获取服务器当前时间*/
	public String currentTime;
}
