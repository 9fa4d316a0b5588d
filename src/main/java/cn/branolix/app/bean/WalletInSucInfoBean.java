/*
 * Holds an invest amount, a token and three timestamps; getTime formats any millisecond timestamp,
 * such as dueTime, as yyyy/MM/dd in the default locale.
 */
package cn.branolix.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 钱包转入成功信息
 */
public class WalletInSucInfoBean extends BaseBean {

	public long addTime;
	public long dueTime;
	public double investAmount;
	public long startTime;
	public String token;

	public String getTime(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		return format.format(new Date(time));
	}
}
