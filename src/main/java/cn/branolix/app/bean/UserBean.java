/*
 * Holds the user's profile, identity, bank card and risk evaluation fields, marked with
 * TableVersion 74 for its database table.
 */
package cn.branolix.app.bean;

import android.text.TextUtils;

import com.luki.x.db.annotation.TableVersion;

@TableVersion(74)
public class UserBean extends BaseBean {
	private static final long serialVersionUID = -6496183148039203930L;
	public String username;  //用户名
	public String realName;  //真实姓名
	public String mobile;    //手机号码
	public String avatar;  //头像
	public String idNo;
	public String bankCardNo;
	public String bankIcon;
	public int status; //是否绑定银行卡
	public String riskEvaluationText;
	public String riskEvaluationUrl;

	/**
	 * 获取银行卡尾数
	 */
	public String getBankCardInfoNumber(){
		// The whole bankCardNo is inserted as given, so 1234 gives (尾号1234); null or empty gives
		// an empty string.
		return TextUtils.isEmpty(bankCardNo)? "" :"(尾号"+bankCardNo+")";
	}
}
