/*
 * Holds one invited user's registration time and phone, and formats both for display, the phone
 * through ToastUtils.formatMobile.
 */
package cn.branolix.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ToastUtils;

// 用户邀请列表成员
public class UserInvitationBean extends BaseBean {
	
	
	private static final long serialVersionUID = 5971647319932556040L;
	
	public long addTime;	// 注册时间

	public String invitedPhone;	// 被邀请人
	
	
	/**
	 * Reads addTime as epoch milliseconds, because it goes straight to Date, and prints it as
	 * yyyy/MM/dd in the default locale.
	 */
	public String formatTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		return format.format(new Date(addTime));
	}
	
	public String proguardPhone() {
		return ToastUtils.formatMobile(invitedPhone);
	}
	
}
