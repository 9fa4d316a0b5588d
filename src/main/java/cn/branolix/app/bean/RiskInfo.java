/*
 * Holds a user id and user type with several integer flags and a star count.
 */
package cn.branolix.app.bean;

public class RiskInfo extends BaseBean {
	public long userId;
	public int isGetRate;
	public int status;
	public int star;
	public int canInvest;
	public String userType;
}
