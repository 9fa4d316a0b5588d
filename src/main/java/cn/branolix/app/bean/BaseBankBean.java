/*
 * Pairs one bank's display fields with a list of its entries; BankSurFragment fills that list with
 * exactly one element per bank.
 */
package cn.branolix.app.bean;

import java.util.List;

public class BaseBankBean extends BaseBean {

	public String dayLimit;

	public String singleLimit;

	public String monthLimit;

	public String singleWithdrawLimit;

	public String name;

	public String iconUrl;

	public int recommend;

	public int status;

	public List<BankSurBean> bankSurBeans;

}
