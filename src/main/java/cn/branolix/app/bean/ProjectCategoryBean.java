/*
 * Groups one titled module of projects: a title plus the list of ProjectBean entries shown under
 * it.
 */
package cn.branolix.app.bean;

import java.util.List;

/**新标柄目录*/
public class ProjectCategoryBean extends BaseBean{
	private static final long serialVersionUID = 4014860186390445655L;
	
	public List<ProjectBean> investList;
	public String moduleTitle;
}
