/*
 * Wraps the bank list that BankSurFragment receives from its supported-bank request.
 */
package cn.branolix.app.bean;

import java.util.List;

public class BaseBankSurBean {

	public List<BankSurBean> bankDTOList;

}
