/*
 * Describes an available app version: version text, notes, download url, md5 and upgrade mode (1
 * silent, 2 dialog).
 */
package cn.branolix.app.bean;

public class VersionBean extends BaseBean{

	private static final long serialVersionUID = -2425929804467896177L;
	public String version;
	public String desc;
	public String url;
	public String md5;
	public int type; //升级方式 1:静默 2:弹出框
}
