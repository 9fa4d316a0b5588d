/*
 * Builds the client side of the app's HTTP API. Each static method fills a string-to-string
 * parameter map and pairs it with a Gson type for the expected ExecResult envelope. It then hands
 * the URL, map, type and callback to the caller-supplied Async, which runs the request and reports
 * back through the TaskBack listener. Session data is read from UserSession at call time, so a
 * call made while logged out may send a null token or leave it out. Every endpoint uses the
 * Constants._URL base except getToken, which builds its own TaskParams for a separately signed
 * service. The class keeps no state of its own, so its methods can be called in any order.
 */
package cn.branolix.app.net.task;

import android.os.Build;

import cn.jpush.android.api.JPushInterface;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.ActivityPopupDetail;
import cn.branolix.app.bean.AdvBean;
import cn.branolix.app.bean.AllIncomeBean;
import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.bean.BankResultBean;
import cn.branolix.app.bean.BannerBean;
import cn.branolix.app.bean.CityBean;
import cn.branolix.app.bean.CommentBean;
import cn.branolix.app.bean.InvestDetailBean;
import cn.branolix.app.bean.InvestListBean;
import cn.branolix.app.bean.InvestLogBean;
import cn.branolix.app.bean.InvestResultBean;
import cn.branolix.app.bean.InvestSucInfoBean;
import cn.branolix.app.bean.Lotter;
import cn.branolix.app.bean.MessageResultBean;
import cn.branolix.app.bean.PayValidateInfo;
import cn.branolix.app.bean.PersonalCoinBean;
import cn.branolix.app.bean.PersonalMessageBean;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;
import cn.branolix.app.bean.RateLineBean;
import cn.branolix.app.bean.ShareBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.bean.UserBean;
import cn.branolix.app.bean.UserInvitationBean;
import cn.branolix.app.bean.VersionBean;
import cn.branolix.app.bean.WalletBean;
import cn.branolix.app.bean.WalletInSucInfoBean;
import cn.branolix.app.constant.AppInfo;
import cn.branolix.app.constant.Constants;
import cn.branolix.app.constant.UserSession;
import cn.branolix.app.net.task.Async.TaskBack;
import cn.branolix.app.utils.AppUtil;
import cn.branolix.app.utils.UIUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.luki.x.XLog;
import com.luki.x.task.TaskParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 接口引导类,用于引导接口url,构建请求参数,构建返回类型 */
public class Task {

	// 获取验证码
	public static void getSmsCode(final Async<String> task, String phone, TaskBack<String> listener) {
		// The anonymous TypeToken subclass keeps the full generic type ExecResult<String> at
		// runtime, which erasure would otherwise drop. Every method below uses the same pattern to
		// tell the parser what shape to build.
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();

		Map<String, String> map = new HashMap<>();
		map.put("mobile", phone);

		// This is the only method that goes through newTask rather than task; any difference
		// between the two lies inside Async.
		task.newTask(Constants._URL + "user/getSmsCode.json", map, type, listener);
	}

	// 登录/注册
	public static void login(final Async<UserBean> task, String phone, String verifyCode,
			String token,TaskBack<UserBean> listener) {
		Type type = new TypeToken<ExecResult<UserBean>>() {
		}.getType();

		// The keys here are snake_case, while projectInvest sends similar device fields in
		// camelCase. Each key must stay spelled exactly as this endpoint expects.
		Map<String, String> map = new HashMap<>();
		map.put("mobile", phone);
		map.put("mobile_auth_code", verifyCode);
		// The device id, push registration id and OS release are read fresh on every call rather
		// than cached in this class.
		map.put("device_serial_id", AppUtil.getAndroidId(StoneApp.getApp()));
		map.put("device_type", "2");
		// supper_user_id is always sent, as an empty string, rather than left out.
		map.put("supper_user_id", "");
		map.put("channel", AppInfo.CHANNEL);
		map.put("registration_id", JPushInterface.getRegistrationID(StoneApp.getApp()));
		map.put("phone_system_version", Build.VERSION.RELEASE + "");
		// The token comes from the caller's argument, not from UserSession, unlike most methods
		// here.
		map.put("token", token);
		task.task(Constants._URL + "user/login.json", map, type, listener);
	}

	// 推荐项目
	public static void recommend(final Async<ProjectBean> task, TaskBack<ProjectBean> listener) {
		Type type = new TypeToken<ExecResult<ProjectBean>>() {
		}.getType();

		Map<String, String> map = new HashMap<>();
		// The token is added only when a session exists, so a logged-out call sends an empty map
		// and the endpoint still answers.
		if (UserSession.getToken() != null) {
			map.put("token", UserSession.getToken());
		}
		task.task(Constants._URL + "project/queryRecommendProjectV3.json", map, type, listener);
	}

	// 项目列表
	public static void projectList(final Async<List<ProjectCategoryBean>> task,
                                   TaskBack<List<ProjectCategoryBean>> listener) {
		// The token names ArrayList, so Gson builds a concrete list, which still satisfies the
		// List<ProjectCategoryBean> the listener declares.
		Type type = new TypeToken<ExecResult<ArrayList<ProjectCategoryBean>>>() {
		}.getType();

		Map<String, String> map = new HashMap<>();
		if (UserSession.getToken() != null) {
			map.put("token", UserSession.getToken());
		}
		task.task(Constants._URL + "project/queryInProgressProjectV3.json", map, type, listener);
	}

	// 项目详情
	public static void projectDetail(final Async<ProjectBean> task, long id,
                                     TaskBack<ProjectBean> listener) {
		Type type = new TypeToken<ExecResult<ProjectBean>>() {
		}.getType();

		Map<String, String> map = new HashMap<>();
		// id + "" turns the long into its decimal text, e.g. 1024 becomes "1024". No token is
		// sent, so details load without a session.
		map.put("id", id + "");
		task.task(Constants._URL + "project/detailV2.json", map, type, listener);
	}

	// 项目投资
	public static void projectInvest(Async<InvestResultBean> task, long id, String token, String phone,
									 String bankCard, String realName,String cardNo,  String amount,String requestid,String validatecode,
									 int payWay,String userCouponId, String rechargeNo,
									 TaskBack<InvestResultBean> listener) {

		Type type = new TypeToken<ExecResult<InvestResultBean>>() {
		}.getType();

		// Every field is put even when its argument is null, and the token is the caller's
		// argument rather than the session's.
		Map<String, String> map = new HashMap<>();
		map.put("id", id + "");
		// payWay is an int and becomes its decimal text; every value in the map must be a String.
		map.put("payWay", payWay + "");
		map.put("token", token);
		map.put("mobile", phone);
		map.put("bankCardNo", bankCard);
		map.put("realName", realName);
		map.put("cardNo", cardNo);
		map.put("amount", amount);
		// supperUserId is sent empty, matching login's supper_user_id but with a camelCase key.
		map.put("supperUserId", "");
		map.put("requestid", requestid);
		map.put("rechargeNo", rechargeNo);
		map.put("validatecode", validatecode);
		// These device fields repeat login's set under camelCase keys; the literal "2" for
		// deviceType is the same one used elsewhere in this class.
		map.put("deviceSerialId", AppUtil.getAndroidId(StoneApp.getApp()));
		map.put("phoneSystemVersion", Build.VERSION.RELEASE + "");
		map.put("deviceType", "2");
		map.put("channel", AppInfo.CHANNEL);
		map.put("registrationId", JPushInterface.getRegistrationID(StoneApp.getApp()));
		map.put("userCouponId", userCouponId);
		task.task(Constants._URL + "project/investV2.json", map, type, listener);


	}

	// 退出登录
	public static void logout(final Async<String> task, TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// Whatever token UserSession holds at the moment of the call is sent, including null if
		// the session is already gone.
		map.put("token", UserSession.getToken());
		task.task(Constants._URL + "user/logout.json", map, type, listener);
	}

	// 查询绑定银行卡
	public static void queryBindBankCard(final Async<List<BankResultBean.BankBean>> task,
                                         TaskBack<List<BankResultBean.BankBean>> listener) {
		// The element type is the nested BankResultBean.BankBean, not the outer BankResultBean.
		Type type = new TypeToken<ExecResult<ArrayList<BankResultBean.BankBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		task.task(Constants._URL + "user/queryBindBankCard.json", map, type, listener);
	}

	// 支付方式列表
	public static void payWayList(final Async<List<BankResultBean.BankBean>> task, long id,
								  TaskBack<List<BankResultBean.BankBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<BankResultBean.BankBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// payWayList is the only bank-card query that also sends a project id, under the key
		// projectId.
		map.put("projectId", id + "");
		task.task(Constants._URL + "user/payWayList.json", map, type, listener);
	}

	// 设置支付密码
	public static void setPayPasswrod(Async<UserBean> task, String password, TaskBack<UserBean> listener) {
		Type type = new TypeToken<ExecResult<UserBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// The password goes into the map exactly as passed; this method does not transform it.
		map.put("payPassword", password);
		task.task(Constants._URL + "user/setPayPasswrod.json", map, type, listener);
	}

	// 验证支付密码
	public static void validate(Async<Object> task, String password, TaskBack<Object> listener) {
		// The payload is typed as Object, so Gson maps any data field into generic maps, lists or
		// primitives rather than a bean.
		Type type = new TypeToken<ExecResult<Object>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		map.put("payPassword", password);
		task.task(Constants._URL + "user/verifyPayPassword.json", map, type, listener);
	}

	// 修改支付密码
	public static void modifyPayPassword(Async<UserBean> task, String newPassword, String oldPassword,
										 TaskBack<UserBean> listener) {
		Type type = new TypeToken<ExecResult<UserBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		map.put("newPassword", newPassword);
		// The old password travels under the short key "old" and the new one under "newPassword".
		// Swapping the two arguments swaps which value the server checks.
		map.put("old", oldPassword);
		task.task(Constants._URL + "user/modifyPayPasswrod.json", map, type, listener);
	}

	// 投资列表
	public static void queryInvestDetailList(final Async<List<InvestListBean>> task, int pageNo,
											 TaskBack<List<InvestListBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<InvestListBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// Negative page numbers are clamped to zero: pageNo -3 sends "0", while pageNo 2 sends
		// "2".
		if (pageNo <= 0) {
			map.put("pageNo", String.valueOf(0));
		} else {
			map.put("pageNo", String.valueOf(pageNo));
		}
		task.task(Constants._URL + "user/queryInvestDetailV2.json", map, type, listener);
	}

	// 全部投资明细
	public static void queryAllInvestDetail(final Async<List<InvestListBean>> task, int pageNo,
											TaskBack<List<InvestListBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<InvestListBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// Unlike queryInvestDetailList, pageNo is not clamped here, so -1 is sent as "-1".
		map.put("pageNo", pageNo + "");
		task.task(Constants._URL + "user/queryAllInvestDetail.json", map, type, listener);
	}

	// 投资详情
	public static void investDetail(final Async<InvestDetailBean> task, long investDetailId,
									TaskBack<InvestDetailBean> listener) {
		Type type = new TypeToken<ExecResult<InvestDetailBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// The id parameter is named investDetailId on the server, although the path is
		// dueDetail.json.
		map.put("investDetailId", investDetailId + "");
		task.task(Constants._URL + "user/dueDetail.json", map, type, listener);
	}

	// 获得用户信息
	public static void userInfo(Async<UserBean> task, TaskBack<UserBean> listener) {
		Type type = new TypeToken<ExecResult<UserBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// Fetches the profile for the session token; the same UserBean type is also returned by
		// login and the pay-password calls.
		map.put("token", UserSession.getToken());
		task.task(Constants._URL + "user/userInfo.json", map, type, listener);
	}

	// 获取消息列表
	public static void getMessage(final Async<List<MessageResultBean>> task, int apiType, int pageNo,
								  TaskBack<List<MessageResultBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<MessageResultBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// The parameter is called apiType because the local name type is already taken by the
		// reflection Type.
		map.put("type", apiType + "");
		map.put("pageNo", pageNo + "");
		task.task(Constants._URL + "message/getMessage.json", map, type, listener);
	}

	// 校验token
	public static void checkToken(final Async<String> task, TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// The endpoint result is read as a plain String, so only the envelope's status fields
		// carry meaning to the caller.
		map.put("token", UserSession.getToken());
		task.task(Constants._URL + "user/checkToken.json", map, type, listener);
	}

	// 拉取更新版本
	public static void checkVersion(final Async<VersionBean> task, TaskBack<VersionBean> listener) {
		Type type = new TypeToken<ExecResult<VersionBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// Only the app's own version code and channel are sent, with no token, so this works
		// before login.
		map.put("versionCode", AppInfo.VERSION_CODE + "");
		map.put("channel", AppInfo.CHANNEL);
		task.task(Constants._URL + "user/checkVersion.json", map, type, listener);
	}

	// 意见反馈
	public static void feedback(final Async<Object> task, String suggest, String contact,
								TaskBack<Object> listener) {
		Type type = new TypeToken<ExecResult<Object>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// deviceType "2" is added here too, alongside the free-text content and contact fields.
		map.put("token", UserSession.getToken());
		map.put("content", suggest);
		map.put("contactWay", contact);
		map.put("deviceType", "2");
		task.task(Constants._URL + "user/reportSuggest.json", map, type, listener);
	}

	// 投资成功
	public static void paySuccess(final Async<InvestSucInfoBean> task, long userId, String rechargeNo, String tradeNo,
								  TaskBack<InvestSucInfoBean> listener) {
		Type type = new TypeToken<ExecResult<InvestSucInfoBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// The payment-result calls identify the user by userId plus the recharge and trade
		// numbers, and send no session token.
		map.put("userId", userId + "");
		map.put("rechargeNo", rechargeNo);
		map.put("tradeNo", tradeNo);
		task.task(Constants._URL + "user/paySuccess.json", map, type, listener);
	}

	// 钱包
	public static void walletPaySuccess(final Async<WalletInSucInfoBean> task, long userId, String rechargeNo, String tradeNo,
										TaskBack<WalletInSucInfoBean> listener) {
		Type type = new TypeToken<ExecResult<WalletInSucInfoBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();

		// Same parameter set as paySuccess, but a different endpoint and a wallet-specific result
		// bean.
		map.put("userId", userId + "");
		map.put("rechargeNo", rechargeNo);
		map.put("tradeNo", tradeNo);
		task.task(Constants._URL + "user/walletPaySuccess.json", map, type, listener);
	}

	// 支付等待接口
	public static void payWait(final Async<String> task, long userId, String rechargeNo, String tradeNo,
							   TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// Same three identifiers as paySuccess, but the result is read as a String.
		map.put("userId", userId + "");
		map.put("rechargeNo", rechargeNo);
		map.put("tradeNo", tradeNo);
		task.task(Constants._URL + "user/payWait.json", map, type, listener);
	}

	// 战报展示接口
	public static void parade(final Async<ShareBean> task, String paradeType,
							  TaskBack<ShareBean> listener) {
		Type type = new TypeToken<ExecResult<ShareBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// paradeType is passed through unchanged as chosen by the caller.
		map.put("token", UserSession.getToken());
		map.put("deviceType", "2");
		map.put("paradeType", paradeType);
		task.task(Constants._URL + "user/showParade.json", map, type, listener);
	}

	// 统计接口
	public static void statistics(final Async<String> task, List<StatisticBean> statisticBeans, TaskBack<String> listener) {

		// A null or empty list returns before any request, so the listener is never called in that
		// case.
		if (statisticBeans == null || statisticBeans.isEmpty()) {
			return;
		}

		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();

		Map<String, String> paramsMap = new HashMap<>();
		JSONObject param = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			// Each bean's toString output is parsed back as JSON. If one item fails to parse, the
			// loop stops and "result" is never added, so sjson is sent as "{}".
			for (StatisticBean item : statisticBeans) {
				JSONObject jsonObject = new JSONObject(item.toString());
				jsonArray.put(jsonObject);
			}
			param.put("result", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole batch travels as one JSON string, e.g. {"result":[{...},{...}]}, under the
		// form key sjson.
		paramsMap.put("sjson", param.toString());
		paramsMap.put("token", UserSession.getToken());

		task.task(Constants._URL + "user/userBehaviorStatistic.json", paramsMap, type, listener);
	}

	// 获取启动页接口
	public static void getStartupPage(final Async<AdvBean> task, TaskBack<AdvBean> listener) {
		Type type = new TypeToken<ExecResult<AdvBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// The map is empty; the startup page is requested with no user or device data.
		task.task(Constants._URL + "message/getStartupPage.json", map, type, listener);
	}

	// 发送消息的评论
	public static void mComment(final Async<Object> task, String msgId, String comment,
								TaskBack<Object> listener) {
		Type type = new TypeToken<ExecResult<Object>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		map.put("msgId", msgId);
		map.put("content", comment);
		// The client IP is taken from the Async's own context, so the task must have one before
		// this is called.
		map.put("ip", UIUtils.getIP(task.getContext()));
		task.task(Constants._URL + "user/mComment.json", map, type, listener);
	}

	// 消息的评论列表
	public static void commentList(final Async<List<CommentBean>> task, String msgId, int pageNo,
								   TaskBack<List<CommentBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<CommentBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// Comments are listed by message id and page with no token, so they load logged out.
		map.put("msgId", msgId);
		map.put("pageNo", pageNo + "");
		task.task(Constants._URL + "user/commentList.json", map, type, listener);
	}

	// 消息点赞
	public static void mPraise(final Async<Object> task, String msgId, TaskBack<Object> listener) {
		Type type = new TypeToken<ExecResult<Object>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// Liking sends only the session token and the message id.
		map.put("token", UserSession.getToken());
		map.put("msgId", msgId);
		task.task(Constants._URL + "user/mPraise.json", map, type, listener);
	}

	// 设置支行名和地址
	public static void bindBranchBankName(final Async<Object> task, String bankNo,
										  String bankName, String cityName, String cityCode, TaskBack<Object> listener) {
		Type type = new TypeToken<ExecResult<Object>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// The argument names and keys differ: bankName goes to "bankAddress" and cityName to
		// "area".
		map.put("bankCardNo", bankNo);
		map.put("bankAddress", bankName);
		map.put("area", cityName);
		// cityCode + "" leaves a non-null String unchanged but turns null into the text "null".
		map.put("areaId", cityCode + "");
		task.task(Constants._URL + "user/bindBranchBankName.json", map, type, listener);
	}

	// 获取项目列表
	public static void moreProject(final Async<List<ProjectBean>> task, int productStatus, int pageNo,
								   TaskBack<List<ProjectBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<ProjectBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("termType ", null);
		// The status filter is the caller's int as text.
		map.put("status", productStatus + "");
		map.put("pageNo", pageNo + "");
		task.task(Constants._URL + "project/moreProject.json", map, type, listener);
	}

	// 系统消息文章详情
	public static void msgDetail(final Async<MessageResultBean.MessageBean> task, long id,
								 TaskBack<MessageResultBean.MessageBean> listener) {
		Type type = new TypeToken<ExecResult<MessageResultBean.MessageBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		map.put("id", id + "");
		task.task(Constants._URL + "message/detail.json", map, type, listener);
	}

	// 获取banner
	public static void bannerList(final Async<List<BannerBean>> task, int type, TaskBack<List<BannerBean>> listener) {
		// The local is named t because the int parameter already uses the name type.
		Type t = new TypeToken<ExecResult<ArrayList<BannerBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// The caller's int is sent as the banner "position".
		map.put("position", type + "");
		task.task(Constants._URL + "message/bannerList.json", map, t, listener);
	}

	// 获取红点提示
	public static void redPoint(final Async<String> task, TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		task.task(Constants._URL + "user/redPoint.json", map, type, listener);
	}

	// 记录用户的项目推送
	public static void subscribeProject(final Async<String> task, long id,
										TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// Subscription and remind requests both send the token plus projectId and differ only in
		// endpoint.
		map.put("token", UserSession.getToken());
		map.put("projectId", id + "");
		task.task(Constants._URL + "user/subscribeProject.json", map, type, listener);
	}

	// 记录用户的项目提醒
	public static void cwspRemind(final Async<String> task, long id, TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// Same parameter pair as subscribeProject, sent to the remind endpoint instead.
		map.put("projectId", id + "");
		task.task(Constants._URL + "user/cwspRemind.json", map, type, listener);
	}

	// 获取地区列表
	public static void getCity(final Async<List<CityBean>> task,long parentId, TaskBack<List<CityBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<CityBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// A negative parentId leaves the key out, so the server receives no parent filter at all.
		if (parentId >= 0) {
			map.put("parentId", String.valueOf(parentId));
		}
		// The long literal keeps the product from overflowing int: 180 × 24 × 60 × 60 × 1000 =
		// 15,552,000,000 ms, above Integer.MAX_VALUE. This overload also takes a cache duration
		// and a boolean flag.
		task.task(Constants._URL + "user/getAddressByParentId.json", map, type, 180L * 24 * 60 * 60 * 1000,
				false, listener);// 半年
	}

	// 获取支行地区
	public static void getBankAddress(final Async<BankResultBean.BankBean> task, String bankCardNo,
									  TaskBack<BankResultBean.BankBean> listener) {
		Type type = new TypeToken<ExecResult<BankResultBean.BankBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// String.valueOf on a null String yields the text "null", which is what would be sent.
		map.put("bankCardNo", String.valueOf(bankCardNo));
		task.task(Constants._URL + "user/getBankAddress.json", map, type, listener);
	}

	// 上报激活
	public static void appActivation(final Async<String> task, TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// The device id comes from AppInfo.ANDROID_ID here, while login and projectInvest read it
		// through AppUtil.getAndroidId.
		map.put("deviceSerialId", AppInfo.ANDROID_ID);
		map.put("deviceType", "2");
		map.put("channel", AppInfo.CHANNEL);
		task.task(Constants._URL + "user/appActivation.json", map, type, listener);
	}

	// 自定义消息列表
	public static void personalMessage(final Async<List<PersonalMessageBean>> task, int pageNo,
									   TaskBack<List<PersonalMessageBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<PersonalMessageBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// Paging is passed straight through with no clamping, as in the other list calls below.
		map.put("pageNo", pageNo + "");
		task.task(Constants._URL + "user/personalMessage.json", map, type, listener);
	}

	// 玩元明细接口
	public static void userStoneMoneyDetail(final Async<List<PersonalCoinBean>> task, int pageNo,
											TaskBack<List<PersonalCoinBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<PersonalCoinBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// Same token-plus-page shape as personalMessage, with a different bean and endpoint.
		map.put("pageNo", pageNo + "");
		task.task(Constants._URL + "user/userStoneMoneyDetail.json", map, type, listener);
	}

	// 用户邀请函接口
	public static void userInvitation(final Async<List<UserInvitationBean>> task, int pageNo,
									  TaskBack<List<UserInvitationBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<UserInvitationBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// Same token-plus-page shape again, returning invitation records.
		map.put("pageNo", pageNo + "");
		task.task(Constants._URL + "user/userInvitation.json", map, type, listener);
	}

	// 我的钱包
	public static void myWallet(final Async<WalletBean> task, TaskBack<WalletBean> listener) {
		Type t = new TypeToken<ExecResult<WalletBean>>() {
		}.getType();
		Map<String, String> param = new HashMap<>();
		// The map is named param here, but it is used exactly as map is elsewhere.
		param.put("token", UserSession.getToken());
		task.task(Constants._URL + "user/myWallet.json", param, t, listener);
	}

	// 自定义消息详情页
	public static void personalMessageDetail(final Async<PersonalMessageBean> task, int id,
											 TaskBack<PersonalMessageBean> listener) {
		Type type = new TypeToken<ExecResult<PersonalMessageBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// The message id travels under the key "mid", not "id".
		map.put("mid", id + "");
		task.task(Constants._URL + "user/personalMessageDetail.json", map, type, listener);
	}

	// 删除自定义消息
	public static void deletePersonalMessage(final Async<String> task, int id,
											 TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// The same "mid" key identifies the message to delete.
		map.put("mid", id + "");
		task.task(Constants._URL + "user/deletePersonalMessage.json", map, type, listener);
	}

	// 提现前确认 money接口
	public static void preWithdrawal(final Async<WalletBean> task, long id, TaskBack<WalletBean> listener) {
		Type type = new TypeToken<ExecResult<WalletBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// Both withdrawal calls send the chosen card as "bankId", so the pre-check and the
		// withdrawal refer to the same card by the same number.
		map.put("bankId", id + "");
		task.task(Constants._URL + "user/preWithdrawal.json", map, type, listener);
	}

	// 提现接口
	public static void walletWithdrawal(final Async<String> task, String money, long id, TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// money + "" leaves a String unchanged, and a null amount becomes the text "null".
		map.put("amount", money + "");
		map.put("bankId", id + "");
		task.task(Constants._URL + "user/walletWithdrawal.json", map, type, listener);
	}

	// 我的钱包明细
	public static void walletDetail(final Async<List<WalletBean>> task, int type, int pageNo,
									TaskBack<List<WalletBean>> listener) {
		Type t = new TypeToken<ExecResult<ArrayList<WalletBean>>>() {
		}.getType();
		Map<String, String> param = new HashMap<>();
		param.put("token", UserSession.getToken());
		param.put("pageNo", pageNo + "");

		// The endpoint depends on type. Type 3 switches to walletInterestDetail.json while still
		// sending "type":"3"; any other value, e.g. 1, uses walletDetail.json.
		String urlWallet = Constants._URL + "user/walletDetail.json";
		param.put("type", type + "");
		if (type == 3) {
			urlWallet = Constants._URL + "user/walletInterestDetail.json";
		}

		task.task(urlWallet, param, t, listener);
	}

	// 获取钱包开关
	public static void toWallet(final Async<Integer> task, TaskBack<Integer> listener) {
		// The result is read as an Integer, so a non-numeric data field would fail to parse into
		// this type.
		Type type = new TypeToken<ExecResult<Integer>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		task.task(Constants._URL + "user/toWallet.json", map, type, listener);
	}
	
	// 我的钱包总金额与可提现金额
	public static void userAccount(final Async<UserBean> task, TaskBack<UserBean> listener) {
		Type type = new TypeToken<ExecResult<UserBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// The totals come back inside a UserBean through the V2 endpoint, not inside a WalletBean.
		task.task(Constants._URL + "user/userAccountV2.json", map, type, listener);
	}

	// 支付状态
	public static void payStatusNotify(final Async<String> task, String rechargeNo, String status,int type,
									   TaskBack<String> listener) {
		// The local is named type1 because the int parameter is already called type.
		Type type1 = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		map.put("rechargeNo", rechargeNo);
		map.put("status", status);
		map.put("type", String.valueOf(type));
		task.task(Constants._URL + "user/payStatusNotify.json", map, type1, listener);
	}

	// 充值
	public static void walletRecharge(final Async<InvestResultBean> task, String amount, String bankCard, String phone,
									  String cardNo, String realName, int payWay,
									  String requestid, String validatecode, String chargeNo,
									  TaskBack<InvestResultBean> listener) {
		Type type = new TypeToken<ExecResult<InvestResultBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// Unlike projectInvest, the token here comes from UserSession, and the recharge number's
		// key is rechargeNo although the argument is chargeNo.
		map.put("token", UserSession.getToken());
		map.put("amount", amount);
		map.put("bankCardNo", bankCard);
		map.put("mobile", phone);
		map.put("cardNo", cardNo);
		map.put("realName", realName);
		map.put("payWay", payWay + "");
		map.put("requestid", requestid);
		map.put("validatecode", validatecode);
		map.put("rechargeNo", chargeNo);
		task.task(Constants._URL + "user/walletRecharge.json", map, type, listener);
	}

	// 获取基准利率
	public static void walletRateLine(final Async<List<RateLineBean>> task, int pageNo, TaskBack<List<RateLineBean>> listener) {
		// Returns a list of rate points for the session token.
		Type type = new TypeToken<ExecResult<ArrayList<RateLineBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		task.task(Constants._URL + "user/walletRateLine.json", map, type, listener);
	}

	// 总收益明细
	public static void allInterestDetail(final Async<AllIncomeBean> task, int pageNo,
										 TaskBack<AllIncomeBean> listener) {
		Type type = new TypeToken<ExecResult<AllIncomeBean>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		// Income detail is paged and returned as one AllIncomeBean rather than a list.
		map.put("token", UserSession.getToken());
		map.put("pageNo", pageNo + "");
		task.task(Constants._URL + "user/allInterestDetail.json", map, type, listener);
	}

	// 获取在线客服token
	public static void getToken(final Async<String> task, TaskBack<String> listener) {
		Map<String, String> param = new HashMap<>();
		// uid + "" turns the id into text. The display name combines the username and phone, e.g.
		// "Amy(13800000000)"; a null part becomes "null".
		param.put("uid", UserSession.getUserId() + "");
		param.put("uname", UserSession.getUsername() + "(" + UserSession.getUserPhone() + ")");
		param.put("ds", AppUtil.getAndroidId(StoneApp.getApp()));
		param.put("versionCode", AppInfo.VERSION_CODE + "");
		param.put("versionName", AppInfo.VERSION_NAME + "");
		param.put("deviceType", "2");
		param.put("channel", AppInfo.CHANNEL);
		param.put("debug", "0");
		// The timestamp is in whole seconds, e.g. 1700000000123 ms becomes "1700000000", and the
		// same string goes into the map and the signature.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		param.put("timestamp", timestamp);

		// The signature is an MD5 over ds, uid, uname, timestamp and a fixed suffix, concatenated
		// in exactly that order and lowercased. Changing the order or any of those values changes
		// the digest, and the signature would no longer match.
		String sign = MD5.md5(param.get("ds") + param.get("uid") + param.get("uname") + timestamp + "SIGN_SALT_PLACEHOLDER")
				.toLowerCase(Locale.getDefault());
		param.put("sign", sign);

		XLog.w("", "AsyncResult    before=" + UserSession.getUserId() + UserSession.getUserPhone()
				+ timestamp + "    after=" + param.get("sign"));

		// This request bypasses the shared ExecResult path. The declared type is a plain String,
		// and it is set up as a POST with load cache disallowed, parallel(false) and parse(false).
		TaskParams<ExecResult<String>> params = new TaskParams.Builder<ExecResult<String>>(
				"https://203.0.113.10:9889/api/rcloud/kfToken").listener(listener).map(param)
				.type(new TypeToken<String>() {
				}.getType()).method(TaskParams.Method.POST).disAllowLoadCache().parallel(false)
				.parse(false).build();

		// The prebuilt TaskParams overload is used, so no Constants._URL prefix is added.
		task.task(params);
	}

	// 投资记录
	public static void projectInvestLog(final Async<List<InvestLogBean>> task, long id, int pageNo,
										TaskBack<List<InvestLogBean>> listener) {
		Type type = new TypeToken<ExecResult<ArrayList<InvestLogBean>>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// The investment log is paged per project, keyed by projectId.
		map.put("projectId", id + "");
		map.put("pageNo", pageNo + "");
		task.task(Constants._URL + "user/projectInvestLog.json", map, type, listener);
	}

	// 回款变更
	public static void changeRepaymentWay(final Async<String> task, long id, TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// The id identifies a due-detail record, sent as dueDetailId.
		map.put("dueDetailId", id + "");
		task.task(Constants._URL + "user/changeRepaymentWay.json", map, type, listener);
	}

	// 身份证查重
	public static void checkId(final Async<String> task,String idNO, TaskBack<String> listener) {
		Type type = new TypeToken<ExecResult<String>>() {
		}.getType();
		Map<String, String> map = new HashMap<>();
		map.put("token", UserSession.getToken());
		// The ID number goes under the key idNo; the result is read as a String.
		map.put("idNo", idNO);
		task.task(Constants._URL + "user/exitIdNo.json", map, type, listener);
	}

	// 获取票券
	public static void queryTickets(final Async<List<TicketDetailBean>> task, String strProjectId,String pageNo, String type,
									String status, String projectEndTime,String investAmount,
									TaskBack<List<TicketDetailBean>> listener) {
		Type t = new TypeToken<ExecResult<ArrayList<TicketDetailBean>>>() {
		}.getType();
		Map<String, String> param = new HashMap<>();
		// The token is optional here, but type, pageNo and status are always put, even when null.
		if (UserSession.getToken() != null)
			param.put("token", UserSession.getToken());
		param.put("type", type);
		param.put("pageNo", pageNo);
		param.put("status", status);

		// projectId is added only when it is non-null and non-empty. projectEndTime and
		// investAmount need only be non-null, so an empty string is still sent.
		if (strProjectId != null && strProjectId.length() > 0) {
			param.put("projectId", strProjectId);
		}
		if (projectEndTime != null) {
			param.put("projectEndTime", projectEndTime);
		}
		if (investAmount != null) {
			param.put("investAmount", investAmount);
		}
		task.task(Constants._URL + "user/queryUserCouponList.json", param, t, listener);
	}

	// 获取详细票券
	public static void queryDetailTicket(final Async<TicketDetailBean> task, int id,
										 TaskBack<TicketDetailBean> listener) {
		Type t = new TypeToken<ExecResult<TicketDetailBean>>() {
		}.getType();
		Map<String, String> param = new HashMap<>();
		if (UserSession.getToken() != null)
			param.put("token", UserSession.getToken());
		// The coupon id is sent as text; the token is again optional.
		param.put("id", String.valueOf(id));
		task.task(Constants._URL + "user/queryUserCouponDetail.json", param, t, listener);
	}

	// 获取配置
	public static void queryAppConfig(final Async<AppConfigBean> task,
									  TaskBack<AppConfigBean> listener) {
		Type t = new TypeToken<ExecResult<AppConfigBean>>() {
		}.getType();
		Map<String, String> param = new HashMap<>();
		// Config is fetched with or without a session; logged out, the map is empty.
		if (UserSession.getToken() != null)
			param.put("token", UserSession.getToken());
		task.task(Constants._URL + "message/queryAppConfig.json", param, t, listener);
	}

	// 抽奖
	public static void queryLotterDialog(final Async<Lotter> task, int type,
										 TaskBack<Lotter> listener) {
		Type t = new TypeToken<ExecResult<Lotter>>() {
		}.getType();
		Map<String, String> param = new HashMap<>();
		// The scene type and phone are tied to the token check. Logged out, the request is sent
		// with an empty map, and the type argument is ignored.
		if (UserSession.getToken() != null) {
			param.put("token", UserSession.getToken());
			param.put("lotterySceneType", type + "");
			param.put("mobile", "" + UserSession.getUserPhone());
		}
		task.task(Constants._URL + "user/lottery.json", param, t, listener);
	}

	// 获取首页弹窗详情
	public static void queryActivityPopupDetail(final Async<ActivityPopupDetail> task, int activityPopupID, TaskBack<ActivityPopupDetail> listener) {
		Type t = new TypeToken<ExecResult<ActivityPopupDetail>>() {
		}.getType();
		Map<String, String> param = new HashMap<>();
		if (UserSession.getToken() != null) {
			param.put("token", UserSession.getToken());
		}
		// The popup id is sent as "messageId" whether or not a token exists.
		param.put("messageId", String.valueOf(activityPopupID));
		task.task(Constants._URL + "message/activityPopupMessage.json", param, t, listener);
	}

	// 获取首页公告
	public static void queryProducts(final Async<ActivityPopupDetail> task, TaskBack<ActivityPopupDetail> listener) {
		Type t = new TypeToken<ExecResult<ActivityPopupDetail>>() {
		}.getType();
		Map<String, String> param = new HashMap<>();
		// The announcement reuses the ActivityPopupDetail bean and sends no parameters.
		task.task(Constants._URL + "message/announcement.json", param, t, listener);
	}

	// 获取充值验证码
	public static void getPayValidateCode(final Async<PayValidateInfo> task, int payWay, String rechargeNo, String mobile, TaskBack<PayValidateInfo> listener) {
		Type t = new TypeToken<ExecResult<PayValidateInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<>();
		// No token is sent. The code request is keyed only by pay way, recharge number and mobile.
		param.put("payWay", String.valueOf(payWay));
		param.put("rechargeNo", rechargeNo);
		param.put("mobile", mobile);
		task.task(Constants._URL + "project/getPayValidateCode.json", param, t, listener);
	}

	// 获取活动图标
	public static void queryActivityIcon(final Async<ActivityPopupDetail> task, TaskBack<ActivityPopupDetail> listener) {
		Type t = new TypeToken<ExecResult<ActivityPopupDetail>>() {
		}.getType();
		Map<String, String> param = new HashMap<>();
		// The activity icon also parses into ActivityPopupDetail and needs no parameters.
		task.task(Constants._URL + "message/activityIcon.json", param, t, listener);
	}

}
