/*
 * Holds a share url together with an md5 string; neither is checked here.
 */
package cn.branolix.app.bean;

public class ShareBean extends BaseBean{
	private static final long serialVersionUID = 40766576764475576L;
	public String md5;
	public String url;
}
