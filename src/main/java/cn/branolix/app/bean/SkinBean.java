/*
 * Describes one skin: title, version, status, download url and two font colours, without extending
 * BaseBean.
 */
package cn.branolix.app.bean;

/**皮肤信息数据实体*/
public class SkinBean {
	public String title;
	public int version;
	public String status;
	public String url;
	public String fontSelectColor;
	public String fontUnselectColor;
}
