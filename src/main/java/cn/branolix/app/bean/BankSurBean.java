/*
 * Holds one bank's name, icon, status flags and limit amounts, with every limit kept as a string.
 */
package cn.branolix.app.bean;

public class BankSurBean extends BaseBean {

	public String dayLimit;

	public String singleLimit;

	public String monthLimit;

	public String singleWithdrawLimit;

	public String name;

	public String iconUrl;

	public int recommend;

	public int status;
}
