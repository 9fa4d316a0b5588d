/*
 * Holds a list of contract records, each tied to a recharge number and a project id, with a link
 * to the contract.
 */
package cn.branolix.app.bean;

import java.util.List;

public class ContractListBean extends BaseBean {
	public List<Contarct> records;
	
	public class Contarct {
		public String rechargeNo;		// 充值单号
		public long projectId;		// 项目id
		public String title;
		public String url;			// 合同链接
		public int status;			// 合同状态
	}
}
