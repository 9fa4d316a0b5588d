package cn.branolix.app.bean;

import android.text.Html;
import android.text.Spanned;

import unnamed.RemindNotifier;

public class WithdrawalsRecordBean extends BaseBean{

	//isRecharge: 充值 && 提现
	//status: 1:处理中 2:充值成功/提现成功 3:充值失败 提现失败

	public boolean isRecharge;

	public String bankCardNo;

	/**银行名称*/
	public String bankName;

	/**银行图标*/
	public String iconURL;

	/**记录生成时间*/
	public long addTimeStamp;

	/**提现金额*/
	public String amount;

	/**历史交易状态*/
	public int status;

	/*银行名称尾号*/
	public String getBankName(){

		// A null bankName or bankCardNo prints as "null".
		return bankName +"(尾号"+bankCardNo+")";
	}

	/*时间*/
	public String getAddTime(){
		return RemindNotifier.formatTimestamp(String.valueOf(addTimeStamp));
	}

	/**
	 * Only status 1, 2 or 3 sets the string; any other value leaves it empty before it is passed to
	 * Html.fromHtml.
	 */
	public Spanned getTransatinStatus(){
		String string = "";
		// The status text differs only in wording between recharge and withdrawal; the colours are
		// the same.
		if (isRecharge){
			switch (status){
				case 1:
					string = "<FONT COLOR='#5388E3'>(银行处理中)</FONT>";
					break;
				case 2:
					string = "<FONT COLOR='#999999'>(充值成功)</FONT>";
					break;
				case 3:
					string = "<FONT COLOR='#F52735'>(充值失败)</FONT>";
					break;
			}
		}else{
			switch (status){
				case 1:
					string = "<FONT COLOR='#5388E3'>(银行处理中)</FONT>";
					break;
				case 2:
					string = "<FONT COLOR='#999999'>(提现成功)</FONT>";
					break;
				case 3:
					string = "<FONT COLOR='#F52735'>(提现失败)</FONT>";
					break;
			}
		}

        return Html.fromHtml(string);
	}
}
