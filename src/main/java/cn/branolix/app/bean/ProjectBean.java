package cn.branolix.app.bean;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import cn.branolix.app.view.CountDownView;

import com.luki.x.db.annotation.Expose;
import com.luki.x.db.annotation.TableVersion;
import com.luki.x.db.annotation.Unique;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@TableVersion(74)
public class ProjectBean extends BaseBean implements CountDownView.TimeSource {
	private static final long serialVersionUID = -2681270670737279297L;
	
	@Unique
	public long projectId;
	public String title;
	public String summary; //摘要
	public long   moneyMin; // 下限
	public long   moneyMax; // 上限
	public long   startTime; //开始时间
	public long   endTime;
	public double percent; // 投资百分比(已投金额 / 可投金额 * 100%)
	public double amount; // 融资总额
	public double able;  //剩余可投金额
	public String interestDesc; //利息描述
	public double finalInterest; //理论年化收益（基本利率 + 额外利率）
	public double userInterest; // 持有天数的收益
	public double userRaiseInterest; //加息券加息产生的收益
	public int duration; //期限，
	public String countInterestTypeText; //借款类型

	@Expose
	public boolean isShowProgressed;
	public String remindText;//温馨提示区域默认显示
	public double collectamount;//募集到的金额
	public String rateHint;//利率说明
	public String walletName;//钱包名称
	public String walletDesc;//钱包说明
	public int type;//项目类型
	public int paySucByH5;//1 购买成功后打开网页结果页
	/**用以判断项目是否能抢购 默认[0]：可以；[1]：不可以*/
	public int notCanBuy;
	/**
	 * 不能投资文字*/
	public String notCanBuyDesc;

	public static final int PRJECT_CAN_BUY = 0;
	public static final int PRJECT_UN_CAN_BUY = 1;
	/**项目标签*/
	public String activityTag;
	public String investTimes ;
	/**
	 * 新手标，仅供参考
	 * 　0:没
	 * 　1:有
	 * */
	public int newcomerFlag;
	/**
	 * 本月　／　本季抢购排行开关标识
	 *　0: false
	 *　1：　true
	 * */
	@Expose
	public int canSubscribe;

	/**
	 * 系统时间
	 * */
	public long systemTime;
	@Expose
	public int group;

	public String projectTitle;//项目描述
	public String investDirectionTitle;//投资方向
	public int status;//标志
	public List<GradientHike> projectRuleRespList;//累加规则
	public int tag;//是否是月份标
	public String orientation;//定位
	public String activeURL;//活动连接

	public String repaymentSourceTitle;//回款明细
	/**
	 * Formats endTime as a date only, using the device's default locale and time zone, so the same
	 * value can show a different day on another device.
	 */
	public String getEndTime(){

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date(endTime));
	}
	
	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getServerTime() {
		return systemTime;
	}

	@Override
	public void setServerTime(long serverTime) {
		systemTime = serverTime;
	}

	public Spanned getSummary(){
		// Returns null for a null or empty summary. The four entities are replaced before
		// Html.fromHtml, so an escaped tag such as &lt;b&gt; is rendered as markup rather than
		// shown as text.
		return TextUtils.isEmpty(summary)
				? null : Html.fromHtml(summary.replace("&quot;", "'").replace("&gt;", ">").
				replace("&amp;", "&").replace("&lt;", "<"));
	}
}
