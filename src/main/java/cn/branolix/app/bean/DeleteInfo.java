/*
 * Carries a single message string on top of the BaseBean fields.
 */
package cn.branolix.app.bean;

public class DeleteInfo extends BaseBean {

	public String message;
	
}
