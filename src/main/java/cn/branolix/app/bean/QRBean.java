/*
 * Carries the single url string for the invite-a-friend QR code.
 */
package cn.branolix.app.bean;

/**邀请好友二维码*/
public class QRBean extends BaseBean{
	
	public String url;

}
