/*
 * Holds one page of projects with page and total counts; each project adds day and yuan units to
 * its duration and amount for display.
 */
package cn.branolix.app.bean;

import java.util.List;

public class ProjectCollectionBean  extends  BaseBean{

	public List<childProject> list;
	public int currnetPage;
	public int totalCount;

	public class childProject {
		public int duration;   //周期
		public String amount;  //金额
		public String able;    //可购金额
		public int tag;        //是否有加息活动
		public long projectId; //项目id
		public String projectTitle;
		public String title;   //项目标题

		public String getDurtion(){
			return duration + "天";
		}

		public String getAmount(){
			return amount+ "元";
		}
	}
}
