/*
 * Builds each of the app's backend requests as a static call. Each method picks an endpoint path
 * under Constants.baseUrl, fills a string-to-string parameter map from its arguments and from
 * UserSession or AppChannelInfo, and passes both to the caller's HttpRequestTask with a Gson Type
 * for the ExecResult envelope and the caller's callback. The methods keep no state of their own;
 * the only shared inputs are the session token, user id, user name and the device and channel
 * details, all read at the moment of the call. Every method is void, so results come back only
 * through the callback. getKfToken works differently: it targets Constants.kfTokenUrl, signs its
 * parameters with an MD5 digest and assembles its TaskParams by hand.
 */
package unnamed;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.ActivityIconUrlInfo;
import cn.branolix.app.bean.ActivityPopupDetail;
import cn.branolix.app.bean.AdvBean;
import cn.branolix.app.bean.AllIncomeBean;
import cn.branolix.app.bean.AnnouncementBean;
import cn.branolix.app.bean.AnnouncementListBean;
import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.bean.AssetTotal;
import cn.branolix.app.bean.AvailableAmountBean;
import cn.branolix.app.bean.AvatarBean;
import cn.branolix.app.bean.BankInfo;
import cn.branolix.app.bean.BankResultBean;
import cn.branolix.app.bean.InvestResultBean;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.bean.HistoryBankInfo;
import cn.branolix.app.bean.PayValidateInfo;
import cn.branolix.app.bean.BannerBean;
import cn.branolix.app.bean.BaseBankSurBean;
import cn.branolix.app.bean.CalendarMarkBean;
import cn.branolix.app.bean.CapitaDetailsBean;
import cn.branolix.app.bean.CapitalBean;
import cn.branolix.app.bean.ChangePasswordBean;
import cn.branolix.app.bean.ChangePasswordCodeBean;
import cn.branolix.app.bean.InvestBaseBean;
import cn.branolix.app.bean.InvestCalendar;
import cn.branolix.app.bean.InvestDetailBean;
import cn.branolix.app.bean.InvestSucInfoBean;
import cn.branolix.app.bean.InvestListBean;
import cn.branolix.app.bean.InvestmentDetile;
import cn.branolix.app.bean.InvestmentResultBean;
import cn.branolix.app.bean.LoginBean;
import cn.branolix.app.bean.LoginCodeBean;
import cn.branolix.app.bean.LoginOutBean;
import cn.branolix.app.bean.MediaDynamicBean;
import cn.branolix.app.bean.MessageCountBean;
import cn.branolix.app.bean.MessageFindBean;
import cn.branolix.app.bean.Messageinfo;
import cn.branolix.app.bean.MineBean;
import cn.branolix.app.bean.PayPasswordInfo;
import cn.branolix.app.bean.PayWayInfoBean;
import cn.branolix.app.bean.PersonalMessageBean;
import cn.branolix.app.bean.WithdrawalTipInfo;
import cn.branolix.app.bean.WalletBean;
import cn.branolix.app.bean.RateLineBean;
import cn.branolix.app.bean.WalletInSucInfoBean;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;
import cn.branolix.app.bean.ProjectSlodOut;
import cn.branolix.app.bean.QRBean;
import cn.branolix.app.bean.RechargeInfo;
import cn.branolix.app.bean.RechargeVerify;
import cn.branolix.app.bean.ReportSuggestBean;
import cn.branolix.app.bean.ShareBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.bean.TicketBean;
import cn.branolix.app.bean.TokenBean;
import cn.branolix.app.bean.UnBindCard;
import cn.branolix.app.bean.BankResultBean;
import cn.branolix.app.bean.CityBean;
import cn.branolix.app.bean.CommentBean;
import cn.branolix.app.bean.Lotter;
import cn.branolix.app.bean.MessageResultBean;
import cn.branolix.app.bean.PersonalCoinBean;
import cn.branolix.app.bean.UserBean;
import cn.branolix.app.bean.UserInvitationBean;
import cn.branolix.app.bean.UserStatus;
import cn.branolix.app.bean.VersionBean;
import cn.branolix.app.bean.WithdrawInfo;
import cn.branolix.app.bean.WithdrawalsRecord;
import cn.branolix.app.net.task.ExecResult;

import com.luki.x.task.TaskParams;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each build one backend call; every method pairs an endpoint path under
 * Constants.baseUrl with a Gson type describing the ExecResult envelope the HttpRequestTask should parse
 * into. The generic parameter of the HttpRequestTask and the callback must match the type inside that
 * token, or parsing yields objects of the wrong class at runtime.
 */
public class ApiRequests {

    /**
     * 请求发送短信验证码
     *
     * @param task
     * @param mobile
     * @param callback
     */
    public static void sendSmsCode(HttpRequestTask<LoginCodeBean> task, String mobile, HttpRequestTask.DefaultCallback<LoginCodeBean> callback) {
        // The anonymous TypeToken subclass keeps the generic argument LoginCodeBean at runtime; a
        // plain class literal would lose it to erasure, and Gson would fill the data field with
        // its default maps instead of LoginCodeBean objects. Every method below uses the same
        // pattern for the same reason.
        Type type = new TypeToken<ExecResult<LoginCodeBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The mobile number goes out exactly as the caller passes it; this method does no
        // trimming, formatting or validation.
        map.put("mobile", mobile);
        // This request uses the GET form of HttpRequestTask, while login below posts. The verb
        // chosen for each endpoint has to match what that route accepts.
        task.get(Constants.baseUrl + "user/smsCode", map, type, callback);
    }

    /**
     * 登录
     *
     * @param task
     * @param mobile
     * @param smsCode
     * @param callback
     */
    public static void login(HttpRequestTask<LoginBean> task, String mobile, String smsCode, String cid, HttpRequestTask.DefaultCallback<LoginBean> callback) {
        Type type = new TypeToken<ExecResult<LoginBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The push registration id is read from the JPush SDK when login runs, using the
        // application instance from StoneApp as context. The server therefore receives whatever id
        // the SDK holds at that moment.
        map.put("registrationId", JPushInterface.getRegistrationID(StoneApp.getInstance()));
        map.put("smsCode", smsCode);
        // superUserId is always present in the login body, always as an empty string.
        map.put("superUserId", "");
        // The mobile and smsCode sent here pair with the mobile number given to sendSmsCode. The
        // server compares them, so both calls must use the same number text.
        task.post(Constants.baseUrl + "user/login", map, type, callback);
    }

    /**
     * 获取用户状态
     *
     * @param task
     * @param callback
     */
    public static void getUserStatus(HttpRequestTask<UserStatus> task, HttpRequestTask.DefaultCallback<UserStatus> callback) {
        Type type = new TypeToken<ExecResult<UserStatus>>() {
        }.getType();
        // A null parameter map is passed here and in other no-argument calls, while some calls
        // pass an empty map instead; both forms are in use, so HttpRequestTask has to accept either.
        task.get(Constants.baseUrl + "user/status", null, type, callback);
    }

    /**
     * 实名认证
     *
     * @param task
     * @param name
     * @param idNo
     * @param callback
     */
    public static void certifyIdentity(HttpRequestTask<Object> task, String name, String idNo, HttpRequestTask.DefaultCallback<Object> callback) {
        // The result is typed as ExecResult<Object>, so Gson has no bean class for the data field.
        // It turns that field into its default JSON forms (maps, lists, doubles, strings). Callers
        // of this method and of the other Object-typed calls read the envelope or inspect these
        // raw values.
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("idNo", idNo);
        // Name and ID number travel as plain form values in the POST body. The key names name and
        // idNo are part of the request contract.
        task.post(Constants.baseUrl + "user/certification", map, type, callback);

    }

    /**
     * 验证银行卡绑定
     *
     * @param task
     * @param cardNo
     * @param code
     * @param orderNo
     * @param callback
     */
    public static void verifyBankBind(HttpRequestTask<RechargeInfo> task, String cardNo, String code, String orderNo, HttpRequestTask.DefaultCallback<RechargeInfo> callback) {
        // verifyBankBind, bindBankCard and createRecharge all parse into RechargeInfo. One bean
        // class must therefore cover the fields of all three responses.
        Type type = new TypeToken<ExecResult<RechargeInfo>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("cardNo", cardNo);
        map.put("code", code);
        // All three values go out unchanged. The code and the order number pair with each other,
        // so a caller must pass the ones belonging to the same bind attempt.
        map.put("orderNo", orderNo);
        task.post(Constants.baseUrl + "user/bank/bind/verify", map, type, callback);
    }

    /**
     * 绑定银行卡
     *
     * @param task
     * @param mobile
     * @param cardNo
     * @param callback
     */
    public static void bindBankCard(HttpRequestTask<RechargeInfo> task, String mobile, String cardNo, HttpRequestTask.DefaultCallback<RechargeInfo> callback) {
        Type type = new TypeToken<ExecResult<RechargeInfo>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("cardNo", cardNo);
        // The bind request carries only the mobile number and card number; no token is added here.
        task.post(Constants.baseUrl + "user/bank/bind", map, type, callback);
    }

    /**
     * 设置支付密码
     *
     * @param task
     * @param password
     * @param callback
     */
    public static void setPayPassword(HttpRequestTask<PayPasswordInfo> task, String password, HttpRequestTask.DefaultCallback<PayPasswordInfo> callback) {
        Type type = new TypeToken<ExecResult<PayPasswordInfo>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The password goes into the map unchanged. This method does no hashing or encoding of it.
        map.put("password", password);
        task.post(Constants.baseUrl + "user/payPassword", map, type, callback);
    }
    /**
     * 请求修改支付密码发送短信验证码
     *
     * @param task
     * @param callback
     */
    public static void requestPayPasswordSmsCode(HttpRequestTask<ChangePasswordCodeBean> task, HttpRequestTask.DefaultCallback<ChangePasswordCodeBean> callback) {
        Type type = new TypeToken<ExecResult<ChangePasswordCodeBean>>() {
        }.getType();
        // A null map here means the request carries no parameters of its own.
        task.get(Constants.baseUrl + "user/payPassword/smsCode", null, type, callback);
    }

    /**
     * 修改支付密码
     *
     * @param task
     * @param password
     * @param code
     * @param callback
     */
    public static void changePayPassword(HttpRequestTask<ChangePasswordBean> task, String password, String code, HttpRequestTask.DefaultCallback<ChangePasswordBean> callback) {
        Type type = new TypeToken<ExecResult<ChangePasswordBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The new password travels under the key newPwd and the code under smsCode. These keys
        // differ from the parameter names, so keep them when renaming arguments.
        map.put("newPwd", password);
        map.put("smsCode", code);
        task.post(Constants.baseUrl + "user/payPassword/change", map, type, callback);
    }

    /**
     * 退出登录
     *
     * @param task
     * @param callback
     */
    public static void logout(HttpRequestTask<LoginOutBean> task, HttpRequestTask.DefaultCallback<LoginOutBean> callback) {
        Type type = new TypeToken<ExecResult<LoginOutBean>>() {
        }.getType();
        // This method only sends the logout request. It does not clear any local session state, so
        // that has to happen elsewhere.
        task.get(Constants.baseUrl + "user/logout", null, type, callback);
    }

    /**
     * 获取消息列表
     *
     * @param task
     * @param type
     * @param pageNo
     * @param callback
     */
    public static void getMessages(HttpRequestTask<MessageFindBean> task, int type, int pageNo, HttpRequestTask.DefaultCallback<MessageFindBean> callback) {
        // The local is named typeToken because the int parameter already uses the name type.
        Type typeToken = new TypeToken<ExecResult<MessageFindBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The concatenation "" + pageNo turns the int into decimal text; for example 3 becomes
        // "3". String.valueOf on the type gives the same form.
        map.put("pageNo", "" + pageNo);
        // The page size is fixed at ten items per request, and callers cannot change it through
        // this method.
        map.put("pageSize", "10");
        map.put("type", String.valueOf(type));
        task.post(Constants.baseUrl + "message/getMessage", map, typeToken, callback);
    }

    /**
     * 获取icon列表
     *
     * @param task
     * @param callback
     */
    public static void getActivityIcons(HttpRequestTask<List<ActivityIconUrlInfo>> task, int type, HttpRequestTask.DefaultCallback<List<ActivityIconUrlInfo>> callback) {
        // This token names List rather than ArrayList. Gson builds an ArrayList for a List field,
        // so the result still matches the List-typed task and callback.
        Type t = new TypeToken<ExecResult<List<ActivityIconUrlInfo>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        // The int type goes out as decimal text in the POST body; no other parameters are sent.
        task.post(Constants.baseUrl + "activityIconUrl", map, t, callback);
    }

    /**
     * 获取我的账户概览
     *
     * @param task
     * @param callback
     */
    public static void getMineAccount(HttpRequestTask<MineBean> task, HttpRequestTask.DefaultCallback<MineBean> callback) {
        Type type = new TypeToken<ExecResult<MineBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The token goes into the form body here even though other account calls send none; if no
        // token is stored the value placed in the map is whatever UserSession returns.
        map.put("token", UserSession.getToken());
        task.post(Constants.baseUrl + "user/userAccount", map, type, callback);

    }

    /**
     * 获取我的资金概览
     *
     * @param task
     * @param callback
     */
    public static void getAssetTotal(HttpRequestTask<AssetTotal> task, HttpRequestTask.DefaultCallback<AssetTotal> callback) {
        // The asset totals are fetched with GET and no parameters. Any user identification has to
        // come from HttpRequestTask itself.
        Type type = new TypeToken<ExecResult<AssetTotal>>() {
        }.getType();
        task.get(Constants.baseUrl + "user/asset/total", null, type, callback);
    }
    /**
     * 资金流水
     *
     * @param task
     * @param pageNo
     * @param type
     * @param callback
     */
    public static void getCapitalLog(HttpRequestTask<CapitalBean> task, int pageNo, int type, HttpRequestTask.DefaultCallback<CapitalBean> callback) {
        Type typeToken = new TypeToken<ExecResult<CapitalBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "10");
        // The parameter order here is pageNo then type, the reverse of getMessages. Both are ints,
        // so the compiler will not catch swapped arguments at call sites.
        map.put("type", "" + type);
        task.post(Constants.baseUrl + "trade/userAccountLogger", map, typeToken, callback);

    }
    /**
     * 资金流水详情
     *
     * @param task
     * @param recordId
     * @param type
     * @param callback
     */
    public static void getCapitalDetail(HttpRequestTask<CapitaDetailsBean> task, long recordId, int type, HttpRequestTask.DefaultCallback<CapitaDetailsBean> callback) {
        Type typeToken = new TypeToken<ExecResult<CapitaDetailsBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The record id is sent as "id"; callers pass a log entry id here, not a page number.
        map.put("id", "" + recordId);
        // The type goes out next to the id. The token line below adds the session token to the
        // body, as getMineAccount does.
        map.put("type", "" + type);
        map.put("token", UserSession.getToken());
        // This path sits under trade/ like getCapitalLog. The id and type together select one
        // entry from that log.
        task.post(Constants.baseUrl + "trade/userAccountLoggerDetail", map, typeToken, callback);

    }


    /**
     * 项目列表
     *
     * @param task
     * @param projectType
     * @param pageNo
     * @param pageSize    @param callback
     */
    public static void getProjectList(HttpRequestTask<List<ProjectCategoryBean>> task, int projectType, int pageNo, int pageSize, HttpRequestTask.DefaultCallback<List<ProjectCategoryBean>> callback) {
        // The token names ArrayList while the HttpRequestTask and callback are typed with List; Gson
        // builds an ArrayList, which satisfies List, so the two still agree.
        Type type = new TypeToken<ExecResult<ArrayList<ProjectCategoryBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The projectType argument is sent under the key type.
        map.put("type", "" + projectType);
        map.put("pageNo", "" + pageNo);
        // Unlike most list calls here, the caller chooses the page size.
        map.put("pageSize", "" + pageSize);
        task.post(Constants.baseUrl + "project/projectList", map, type, callback);

    }

    /**
     * 已回款，即将售罄
     *
     * @param task
     * @param callback
     */
    public static void getRepaymentAndSoldOut(HttpRequestTask<ProjectSlodOut> task, HttpRequestTask.DefaultCallback<ProjectSlodOut> callback) {
        Type type = new TypeToken<ExecResult<ProjectSlodOut>>() {
        }.getType();
        // This request is a POST with no body parameters. It still goes through task.post, not
        // task.get.
        task.post(Constants.baseUrl + "project/repaymentAndSoldOut", null, type, callback);

    }

    /**
     * 获取项目列表
     *
     * @param task
     * @param type
     * @param pageNo
     * @param callback
     */
    public static void getProjectsByType(HttpRequestTask<List<ProjectBean>> task, int type, int pageNo, HttpRequestTask.DefaultCallback<List<ProjectBean>> callback) {
        // The token names ArrayList while the task and callback use List; Gson's ArrayList
        // satisfies List, so they agree.
        Type typeToken = new TypeToken<ExecResult<ArrayList<ProjectBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("pageNo", "" + pageNo);
        // The page size is fixed at ten.
        map.put("pageSize", "10");
        task.post(Constants.baseUrl + "project/projectByType", map, typeToken, callback);
    }

    /**
     * 获取项目详情
     *
     * @param task
     * @param projectId@param callback
     */
    public static void getProjectDetail(HttpRequestTask<ProjectBean> task, long projectId, HttpRequestTask.DefaultCallback<ProjectBean> callback
    ) {
        Type type = new TypeToken<ExecResult<ProjectBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The long project id goes out as decimal text; for example 1024L becomes "1024".
        map.put("projectId", "" + projectId);
        task.post(Constants.baseUrl + "project/projectDetail", map, type, callback);
    }

    /**
     * 获取理财日历
     *
     * @param task           泛型
     * @param currentTime 当前时间
     * @param callback
     */

    public static void getFinancialCalendar(HttpRequestTask<CalendarMarkBean> task, String currentTime, HttpRequestTask.DefaultCallback<CalendarMarkBean> callback) {
        Type type = new TypeToken<ExecResult<CalendarMarkBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The calendar always asks for page 1 with up to 100 marks and never asks for a later
        // page. Marks beyond the hundredth are not fetched by this call.
        map.put("pageNo", String.valueOf(1));
        map.put("pageSize", String.valueOf(100));
        // TextUtils.isEmpty is true for both null and "". Either value leaves currentTime out, and
        // the request then carries only the two paging values.
        if (!TextUtils.isEmpty(currentTime)) {
            map.put("currentTime", currentTime);
        }
        task.post(Constants.baseUrl + "project/project4FinancialCalendar", map, type, callback);

    }

    /**
     * 用户投资详情
     *
     * @param task
     * @param pageNo   @param callback
     */
    public static void getAllInvestDetails(HttpRequestTask<List<InvestListBean>> task, int pageNo, HttpRequestTask.DefaultCallback<List<InvestListBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<InvestListBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The token goes into the POST body here. The result list is typed through ArrayList, like
        // the other list calls.
        map.put("token", UserSession.getToken());
        map.put("pageNo", "" + pageNo);
        // Paths ending in .json sit next to paths without a suffix in this class. The suffix is
        // part of each route and must be kept exactly.
        task.post(Constants.baseUrl + "user/queryAllInvestDetail.json", map, type, callback);
    }

    /**
     * 投资详情
     *
     * @param task
     * @param id@param callback
     */
    public static void getInvestDetail(HttpRequestTask<InvestDetailBean> task, long id, HttpRequestTask.DefaultCallback<InvestDetailBean> callback) {
        Type type = new TypeToken<ExecResult<InvestDetailBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSession.getToken());
        // The id is converted with String.valueOf; for example 42L becomes "42". It travels in a
        // GET together with the session token.
        map.put("id", String.valueOf(id));
        task.get(Constants.baseUrl + "invest/detail", map, type, callback);

    }

    /**
     * 获取用户信息
     *
     * @param task
     * @param callback
     */
    public static void getUserInfo(HttpRequestTask<UserBean> task, HttpRequestTask.DefaultCallback<UserBean> callback) {
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        // An empty map is passed rather than null; this is one of the two forms in use for
        // parameter-free calls.
        task.get(Constants.baseUrl + "user/info", map, type, callback);
    }

    /**
     * 解绑银行卡 payPwd用户支付密码
     *
     * @param task
     * @param callback
     * @param payPwd
     */
    public static void unbindBankCard(HttpRequestTask<UnBindCard> task, String payPwd, HttpRequestTask.DefaultCallback<UnBindCard> callback) {
        Type type = new TypeToken<ExecResult<UnBindCard>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The pay password goes out unchanged under payPwd, the same key that withdraw and the
        // first invest overload use.
        map.put("payPwd", payPwd);
        task.post(Constants.baseUrl + "user/bank/unbind", map, type, callback);
    }

    /**
     * 获取投资日历
     *
     * @param task
     * @param currentMonth 当月月份
     * @param callback
     */

    public static void getInvestCalendar(HttpRequestTask<InvestCalendar> task, String currentMonth, HttpRequestTask.DefaultCallback<InvestCalendar> callback) {
        Type type = new TypeToken<ExecResult<InvestCalendar>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // currentMonth goes in even when it is null, because HashMap accepts null values. What
        // HttpRequestTask then does with a null entry is up to that class.
        map.put("currentMonth", currentMonth);
        task.post(Constants.baseUrl + "message/financialCalendar", map, type, callback);
    }

    /**
     * 检查版本
     *
     * @param task
     * @param callback
     */
    public static void checkVersion(HttpRequestTask<VersionBean> task, HttpRequestTask.DefaultCallback<VersionBean> callback) {
        Type type = new TypeToken<ExecResult<VersionBean>>() {
        }.getType();
        // The version check sends no parameters. Any app version the server needs must come from
        // HttpRequestTask.
        task.get(Constants.baseUrl + "version/check", null, type, callback);
    }

    /**
     * 提交建议
     *
     * @param task
     * @param content
     * @param contact
     * @param callback
     */
    public static void reportSuggestion(HttpRequestTask<ReportSuggestBean> task, String content, String contact, HttpRequestTask.DefaultCallback<ReportSuggestBean> callback) {
        Type type = new TypeToken<ExecResult<ReportSuggestBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The session token goes into the body together with the feedback text.
        map.put("token", UserSession.getToken());
        map.put("content", content);
        map.put("contactWay", contact);
        // deviceType is the fixed text "2", the same value getKfToken sends under the same key.
        map.put("deviceType", "2");
        task.post(Constants.baseUrl + "message/reportSuggest", map, type, callback);
    }

    /**
     * 分享串门
     *
     * @param task
     * @param callback
     */
    public static void getShareParade(HttpRequestTask<ShareBean> task, HttpRequestTask.DefaultCallback<ShareBean> callback) {
        Type type = new TypeToken<ExecResult<ShareBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSession.getToken());
        // The only parameter is the session token.
        task.post(Constants.baseUrl + "message/showParade", map, type, callback);
    }

    /**
     * 上传后台行为统计
     *
     * @param task
     * @param beans
     * @param callback
     */
    public static void uploadBehaviorStatistic(HttpRequestTask<String> task, List<StatisticBean> beans, HttpRequestTask.DefaultCallback<String> callback) {
        // The method returns before building anything when the list is null or empty. In that case
        // no request is made and the callback is never invoked, so callers must not wait for a
        // reply.
        if (beans == null || beans.isEmpty()) return;
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The payload is built as JSON and then sent as a single form string.
        JSONObject sjson = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (StatisticBean bean : beans)
                array.put(new JSONObject(bean.toString()));
            sjson.put("result", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole statistics payload travels as one form field named sjson: a JSON string inside
        // a form body.
        map.put("sjson", sjson.toString());
        map.put("token", UserSession.getToken());
        task.post(Constants.baseUrl + "user/userBehaviorStatistic.json", map, type, callback);
    }

    /**
     * 启动页广告
     *
     * @param task
     * @param callback
     */
    public static void getStartupPage(HttpRequestTask<AdvBean> task, HttpRequestTask.DefaultCallback<AdvBean> callback) {
        Type type = new TypeToken<ExecResult<AdvBean>>() {
        }.getType();
        // The startup page is fetched with a POST that has no parameters and is parsed into
        // AdvBean, the same class getActivityIcon uses.
        task.post(Constants.baseUrl + "message/getStartupPage", null, type, callback);

    }

    /**
     * 获取Banner列表
     *
     * @param task
     * @param callback
     */
    public static void getBanners(HttpRequestTask<List<BannerBean>> task, HttpRequestTask.DefaultCallback<List<BannerBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<BannerBean>>>() {
        }.getType();
        // The banner list is posted with no parameters and typed through ArrayList, like the other
        // list calls.
        task.post(Constants.baseUrl + "bannerList", null, type, callback);

    }

    /**
     * 获取个人消息
     *
     * @param task
     * @param callback
     */
    public static void getPersonalMessages(HttpRequestTask<List<PersonalMessageBean>> task, int pageNo, HttpRequestTask.DefaultCallback<List<PersonalMessageBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<PersonalMessageBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSession.getToken());
        // No pageSize is sent, unlike getAllInterestDetail, so the page length is whatever this
        // endpoint returns.
        map.put("pageNo", "" + pageNo);
        task.post(Constants.baseUrl + "user/personalMessage.json", map, type, callback);
    }

    /**
     * 获取个人消息详情
     *
     * @param task
     * @param mid
     * @param callback
     */
    public static void getPersonalMessageDetail(HttpRequestTask<PersonalMessageBean> task, int mid, HttpRequestTask.DefaultCallback<PersonalMessageBean> callback) {
        Type type = new TypeToken<ExecResult<PersonalMessageBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSession.getToken());
        // The int message id goes out as decimal text under mid, the same key the delete call
        // below uses.
        map.put("mid", "" + mid);
        task.post(Constants.baseUrl + "user/personalMessageDetail.json", map, type, callback);

    }

    /**
     * 删除个人消息
     *
     * @param task
     * @param mid
     * @param callback
     */
    public static void deletePersonalMessage(HttpRequestTask<String> task, int mid, HttpRequestTask.DefaultCallback<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSession.getToken());
        map.put("mid", "" + mid);
        // Deletion sends the same token and mid pair as the detail call; the result is a plain
        // String envelope.
        task.post(Constants.baseUrl + "user/deletePersonalMessage.json", map, type, callback);
    }

    /**
     * 全部收益
     *
     * @param task
     * @param pageNo
     * @param callback
     */
    public static void getAllInterestDetail(HttpRequestTask<AllIncomeBean> task, int pageNo, HttpRequestTask.DefaultCallback<AllIncomeBean> callback) {
        Type type = new TypeToken<ExecResult<AllIncomeBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("token", UserSession.getToken());
        map.put("pageNo", "" + pageNo);
        // The page size is fixed at ten, next to the token and page number.
        map.put("pageSize", "10");
        task.post(Constants.baseUrl + "user/allInterestDetail", map, type, callback);
    }

    /**
     * 项目投资列表
     *
     * @param task
     * @param projectId
     * @param pageNo
     * @param callback
     */
    public static void getProjectBuyList(HttpRequestTask<InvestBaseBean> task, long projectId, int pageNo, HttpRequestTask.DefaultCallback<InvestBaseBean> callback) {
        Type type = new TypeToken<ExecResult<InvestBaseBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The token is added only when it is neither null nor empty. With no stored token, the key
        // is left out entirely rather than sent blank, and the buy list is still requested.
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            map.put("token", UserSession.getToken());
        }
        map.put("projectId", "" + projectId);
        map.put("pageNo", "" + pageNo);
        // The page size is fixed at ten.
        map.put("pageSize", "10");
        task.post(Constants.baseUrl + "project/projectBuyList", map, type, callback);
    }

    /**
     * 优惠券
     *
     * @param task
     * @param pageNo
     * @param callback
     */
    public static void getCouponList(HttpRequestTask<TicketBean> task, String pageNo, String status, HttpRequestTask.DefaultCallback<TicketBean> callback) {
        Type type = new TypeToken<ExecResult<TicketBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // pageNo and status are already Strings here, so callers do the formatting. A null for
        // either goes into the map as a null value.
        map.put("pageNo", pageNo);
        map.put("pageSize", "10");
        map.put("status", status);
        task.get(Constants.baseUrl + "coupon/list", map, type, callback);
    }

    /**
     * This method fetches coupons filtered to one project with a GET. It sends only projectId,
     * with no paging values, unlike getCouponList above. The result is parsed into the same
     * TicketBean class.
     */
    public static void getCouponListByProject(HttpRequestTask<TicketBean> task, String projectId, HttpRequestTask.DefaultCallback<TicketBean> callback) {
        Type type = new TypeToken<ExecResult<TicketBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("projectId", projectId);
        task.get(Constants.baseUrl + "coupon/list/filter", map, type, callback);
    }

    /**
     * 获取APP的配置信息
     *
     * @param task
     * @param callback
     */
    public static void getAppConfig(HttpRequestTask<AppConfigBean> task, HttpRequestTask.DefaultCallback<AppConfigBean> callback) {
        Type type = new TypeToken<ExecResult<AppConfigBean>>() {
        }.getType();
        // The app configuration is fetched with GET and no parameters.
        task.get(Constants.baseUrl + "app/config", null, type, callback);
    }

    /**
     * 获取活动的弹窗消息
     *
     * @param task
     * @param id
     * @param callback
     */
    public static void getActivityPopup(HttpRequestTask<ActivityPopupDetail> task, int id, HttpRequestTask.DefaultCallback<ActivityPopupDetail> callback) {
        Type type = new TypeToken<ExecResult<ActivityPopupDetail>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // This is only a null check, unlike the isEmpty test in getProjectBuyList. An empty token
        // is still sent as an empty value.
        if (UserSession.getToken() != null) {
            map.put("token", UserSession.getToken());
        }
        // The int id goes out under the key messageId.
        map.put("messageId", String.valueOf(id));
        task.post(Constants.baseUrl + "message/activityPopupMessage", map, type, callback);
    }

    /**
     * 获取浮窗广告详情
     *
     * @param task
     * @param callback
     */
    public static void getActivityIcon(HttpRequestTask<AdvBean> task, HttpRequestTask.DefaultCallback<AdvBean> callback) {
        Type type = new TypeToken<ExecResult<AdvBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // An empty map is passed, so the GET carries no parameters of its own.
        task.get(Constants.baseUrl + "message/activityIcon", map, type, callback);
    }

    /**
     * 获取信息数量
     *
     * @param task
     * @param type     类型
     * @param callback
     */
    public static void getPersonalMessageCount(HttpRequestTask<MessageCountBean> task, int pageNo, int pageSize, int type, HttpRequestTask.DefaultCallback<MessageCountBean> callback) {
        Type typeToken = new TypeToken<ExecResult<MessageCountBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // Non-positive page numbers are clamped to 0. For example, -3 and 0 both send "0", while 2
        // sends "2", so the lowest page ever sent is 0.
        if (pageNo <= 0) {
            map.put("pageNo", String.valueOf(0));
        } else {
            map.put("pageNo", String.valueOf(pageNo));
        }
        // The token, type and page size are always sent. The caller supplies pageSize here instead
        // of it being fixed at ten.
        map.put("token", UserSession.getToken());
        map.put("type", String.valueOf(type));
        map.put("pageSize", String.valueOf(pageSize));
        task.post(Constants.baseUrl + "user/message/personal", map, typeToken, callback);
    }
    /**
     * 标记已读
     *
     * @param task
     * @param type     类型
     * @param callback
     */
    public static void readMessage(HttpRequestTask<Messageinfo> task, long mid, int type, HttpRequestTask.DefaultCallback<Messageinfo> callback) {
        Type typeToken = new TypeToken<ExecResult<Messageinfo>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();

        // The long mid is sent as messageId, a key that differs from the argument name. No token
        // is added to this body.
        map.put("messageId", String.valueOf(mid));
        map.put("type", String.valueOf(type));
        task.post(Constants.baseUrl + "message/readMessage", map, typeToken, callback);
    }

    /**
     * 消息详情
     */
    public static void getMessage(HttpRequestTask<MessageResultBean.MessageBean> task, long id, HttpRequestTask.DefaultCallback<MessageResultBean.MessageBean> callback) {
        Type type = new TypeToken<ExecResult<MessageResultBean.MessageBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The long id becomes decimal text through concatenation, the same as String.valueOf.
        map.put("id", id + "");
        task.post(Constants.baseUrl + "message/detail.json", map, type, callback);
    }

    /**
     * 设置支付密码
     */
    public static void setTradePassword(HttpRequestTask<UserBean> task, String password, HttpRequestTask.DefaultCallback<UserBean> callback) {
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // Both setTradePassword and setPayPassword set a pay password, but they use different
        // routes, different keys (payPassword here, password there) and different result types.
        // Callers must pick the one their screen's response expects.
        map.put("payPassword", password);
        task.post(Constants.baseUrl + "user/setPayPasswrod.json", map, type, callback);
    }

    /**
     * 验证支付密码
     */
    public static void verifyTradePassword(HttpRequestTask<Object> task, String password, HttpRequestTask.DefaultCallback<Object> callback) {
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("payPassword", password);
        // Verification returns an Object-typed envelope, so only the status in ExecResult is
        // meaningful to callers.
        task.post(Constants.baseUrl + "user/verifyPayPassword.json", map, type, callback);
    }

    /**
     * 修改支付密码
     */
    public static void modifyTradePassword(HttpRequestTask<UserBean> task, String newPassword, String oldPassword, HttpRequestTask.DefaultCallback<UserBean> callback) {
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("newPassword", newPassword);
        // The old password travels under the key old and the new one under newPassword.
        map.put("old", oldPassword);
        task.post(Constants.baseUrl + "user/modifyPayPasswrod.json", map, type, callback);
    }

    /**
     * 获取地区列表, kept half a year
     */
    public static void getCities(HttpRequestTask<List<CityBean>> task, long parentId, HttpRequestTask.DefaultCallback<List<CityBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<CityBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // A negative parentId, such as -1, leaves the key out. Zero and every positive id are sent
        // as decimal text.
        if (parentId >= 0) {
            map.put("parentId", String.valueOf(parentId));
        }
        // The fifth argument is 180 days in milliseconds: 180 × 24 × 60 × 60 × 1000 =
        // 15,552,000,000. The L suffix makes this long arithmetic; as int it would overflow past
        // 2,147,483,647. The false argument is passed to HttpRequestTask as it stands.
        task.post(Constants.baseUrl + "user/getAddressByParentId.json", map, type, 180L * 24 * 60 * 60 * 1000, false, callback);
    }

    /**
     * 获取支行地区
     */
    public static void getBankInfo(HttpRequestTask<BankResultBean.BankBean> task, String bankCardNo, HttpRequestTask.DefaultCallback<BankResultBean.BankBean> callback) {
        Type type = new TypeToken<ExecResult<BankResultBean.BankBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // This String.valueOf call gets a String argument, so it resolves to valueOf(Object). A
        // real card number passes through unchanged, but a null becomes the four-letter text
        // "null".
        map.put("bankCardNo", String.valueOf(bankCardNo));
        task.post(Constants.baseUrl + "user/getBankAddress.json", map, type, callback);
    }

    /**
     * 设置支行名和地址
     */
    public static void modifyBankInfo(HttpRequestTask<Object> task, String bankCardNo, String bankAddress, String area, String areaId, HttpRequestTask.DefaultCallback<Object> callback) {
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("bankCardNo", bankCardNo);
        map.put("bankAddress", bankAddress);
        map.put("area", area);
        // Appending "" to the String areaId changes nothing for real values. A null areaId is
        // turned into the text "null" instead of a null entry.
        map.put("areaId", areaId + "");
        task.post(Constants.baseUrl + "user/bindBranchBankName.json", map, type, callback);
    }

    /**
     * 石头币明细
     */
    public static void getCoinRecords(HttpRequestTask<List<PersonalCoinBean>> task, int pageNo, HttpRequestTask.DefaultCallback<List<PersonalCoinBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<PersonalCoinBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // Only the page number is sent, with no page size or token.
        map.put("pageNo", pageNo + "");
        task.post(Constants.baseUrl + "user/userStoneMoneyDetail.json", map, type, callback);
    }

    /**
     * 获取在线客服token, from Constants.kfTokenUrl; the answer is handed over unparsed.
     */
    public static void getKfToken(HttpRequestTask<String> task, HttpRequestTask.DefaultCallback<String> callback) {
        Map<String, String> param = new HashMap<>();
        // String concatenation turns the user id into text. The next line does the same for the
        // name, where a null name becomes "null", and that text then enters the signature.
        param.put("uid", UserSession.getUserId() + "");
        param.put("uname", UserSession.getUserName() + "");
        // ds carries the device token from AppChannelInfo; it is read again below from the map as
        // the first piece of the signed string.
        param.put("ds", AppChannelInfo.getInstance().getDeviceToken());
        param.put("versionCode", AppChannelInfo.getInstance().getVersionCode() + "");
        param.put("versionName", AppChannelInfo.getInstance().getVersionName() + "");
        // deviceType "2" and debug "0" are fixed texts sent with every request from this method.
        param.put("deviceType", "2");
        param.put("channel", AppChannelInfo.getInstance().getUmengChannel());
        param.put("debug", "0");
        // The timestamp is whole seconds, because integer division drops the milliseconds; for
        // example 12,345,678 ms gives "12345". The same string is both sent and signed.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        param.put("timestamp", timestamp);
        // The sign is the MD5 of ds, uid, uname and timestamp joined in that order, followed by a
        // constant suffix, then lower-cased. Changing the order, any of those four map values or
        // the suffix changes the digest, so the server would receive a different sign.
        String sign = Md5Utils.md5(param.get("ds") + param.get("uid") + param.get("uname") + timestamp + "SIGN_SALT_PLACEHOLDER")
                .toLowerCase(Locale.getDefault());
        param.put("sign", sign);
        // Unlike the other methods, this request goes to kfTokenUrl rather than baseUrl. It is
        // built with a plain String type instead of an ExecResult envelope, runs as non-parallel,
        // and is sent as a POST.
        TaskParams.Builder<ExecResult<String>> builder = new HttpRequestTask.RequestBuilder<String>(Constants.kfTokenUrl)
                .setParallel(false).listen(callback).params(param).type(new TypeToken<String>() {
                }.getType()).method(TaskParams.Method.POST);
        // This turns off loading from cache, so each call goes to the network.
        builder.disAllowLoadCache();
        // parse(false) is set together with the String type above, matching the javadoc's note
        // that the answer is handed to the callback unparsed.
        builder.parse(false);
        // This call runs the hand-built TaskParams directly, instead of going through task.post
        // like every other method.
        task.execute(builder.build());
    }

    /**
     * 获取抽奖机会 of a scene (login, share, first purchase)
     */
    public static void getLottery(HttpRequestTask<Lotter> task, int type, HttpRequestTask.DefaultCallback<Lotter> callback) {
        Type t = new TypeToken<ExecResult<Lotter>>() {
        }.getType();
        Map<String, String> param = new HashMap<>();
        // The int scene type is sent as decimal text under lotterySceneType.
        param.put("lotterySceneType", type + "");
        task.post(Constants.baseUrl + "user/lottery.json", param, t, callback);
    }

    /**
     * 查询绑定银行卡
     */
    public static void getBindBankCards(HttpRequestTask<List<BankResultBean.BankBean>> task, HttpRequestTask.DefaultCallback<List<BankResultBean.BankBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<BankResultBean.BankBean>>>() {
        }.getType();
        // An explicit empty typed map is posted. getBankList without arguments sends the same path
        // and result type.
        task.post(Constants.baseUrl + "user/queryBindBankCard.json", new HashMap<String, String>(), type, callback);
    }

    /**
     * 评论列表
     */
    public static void getComments(HttpRequestTask<List<CommentBean>> task, String msgId, int pageNo, HttpRequestTask.DefaultCallback<List<CommentBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<CommentBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        // The page number travels next to msgId; no page size is sent.
        map.put("pageNo", pageNo + "");
        task.post(Constants.baseUrl + "user/commentList.json", map, type, callback);
    }

    /**
     * 发表评论
     */
    public static void sendComment(HttpRequestTask<Object> task, String msgId, String content, HttpRequestTask.DefaultCallback<Object> callback) {
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        map.put("content", content);
        // The comment text goes out as given, under content, beside the message id.
        task.post(Constants.baseUrl + "user/mComment.json", map, type, callback);
    }

    /**
     * 消息点赞
     */
    public static void praiseMessage(HttpRequestTask<Object> task, String msgId, HttpRequestTask.DefaultCallback<Object> callback) {
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        // A like sends only the message id.
        task.post(Constants.baseUrl + "user/mPraise.json", map, type, callback);
    }

    /**
     * 用户邀请列表
     */
    public static void getInvitations(HttpRequestTask<List<UserInvitationBean>> task, int pageNo, HttpRequestTask.DefaultCallback<List<UserInvitationBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<UserInvitationBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // Only the page number is sent.
        map.put("pageNo", pageNo + "");
        task.post(Constants.baseUrl + "user/userInvitation.json", map, type, callback);
    }

    /**
     * 查询优惠券可用项目
     *
     * @param id
     * @param pageNo
     * @param task
     * @param callback
     */
    public static void getCouponProjects(String id, int pageNo, HttpRequestTask<ProjectCategoryBean> task, HttpRequestTask.DefaultCallback<ProjectCategoryBean> callback) {
        // The parameter order here is id, pageNo, task, callback, with the task after the data,
        // unlike the other methods. Callers must follow this order.
        Type type = new TypeToken<ExecResult<ProjectCategoryBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("couponId", id);
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "10");
        // This is a GET with the coupon id sent as couponId and a fixed page size of ten.
        task.get(Constants.baseUrl + "coupon/project/list", map, type, callback);
    }

    /**
     * 查询绑定银行卡
     *
     * @param task
     * @param callback
     */
    public static void getBankInfo(HttpRequestTask<BankInfo> task, HttpRequestTask.DefaultCallback<BankInfo> callback) {
        // This overload takes no card number: it GETs user/bank/info and parses into BankInfo. The
        // String overload above posts the card number to another route and parses into
        // BankResultBean.BankBean.
        Type type = new TypeToken<ExecResult<BankInfo>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        task.get(Constants.baseUrl + "user/bank/info", map, type, callback);
    }

    /**
     * 创建充值订单
     *
     * @param task
     * @param amount    金额
     * @param payWayKey 充值渠道
     * @param callback
     */
    public static void createRecharge(HttpRequestTask<RechargeInfo> task, int amount, String payWayKey, HttpRequestTask.DefaultCallback<RechargeInfo> callback) {
        Type type = new TypeToken<ExecResult<RechargeInfo>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // amount is an int, so only whole numbers can be requested; for example 500 goes out as
        // "500".
        map.put("amount", String.valueOf(amount));
        map.put("payWayKey", payWayKey);
        // payWayKey names the payment channel. verifyRecharge must later send the same key for
        // that order.
        task.post(Constants.baseUrl + "trade/recharge", map, type, callback);
    }

    /**
     * 验证充值订单
     *
     * @param task
     * @param code
     * @param rechargeNo
     * @param payWayKey
     * @param callback
     */
    public static void verifyRecharge(HttpRequestTask<RechargeVerify> task, String code, String rechargeNo, String payWayKey, HttpRequestTask.DefaultCallback<RechargeVerify> callback) {
        Type type = new TypeToken<ExecResult<RechargeVerify>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The recharge number, code and pay-way key go out unchanged. The three must belong to the
        // same order created by createRecharge.
        map.put("rechargeNo", rechargeNo);
        map.put("code", code);
        map.put("payWayKey", payWayKey);
        task.post(Constants.baseUrl + "trade/recharge/verify", map, type, callback);
    }

    /**
     * 获取提现信息
     *
     * @param task
     * @param callback
     */
    public static void getWithdrawPre(HttpRequestTask<WithdrawInfo> task, HttpRequestTask.DefaultCallback<WithdrawInfo> callback) {
        Type type = new TypeToken<ExecResult<WithdrawInfo>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        // An empty map is passed to this GET, the same as for the other no-argument calls using
        // HashMap.
        task.get(Constants.baseUrl + "trade/withdraw/pre", map, type, callback);

    }

    /**
     * 提现
     *
     * @param task
     * @param callback
     * @param money
     * @param payPassword
     */
    public static void withdraw(HttpRequestTask<Object> task, HttpRequestTask.DefaultCallback<Object> callback, String money, String payPassword) {

        // In withdraw the callback comes before money and payPassword, unlike most methods, where
        // it is last.
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("amount", money);
        // The amount is sent as the caller's text, and the pay password under payPwd.
        map.put("payPwd", payPassword);
        task.post(Constants.baseUrl + "trade/withdraw", map, type, callback);
    }

    /**
     * 提现流水
     *
     * @param task
     * @param pageNo
     * @param callback
     */
    public static void getWithdrawLog(HttpRequestTask<WithdrawalsRecord> task, int pageNo, HttpRequestTask.DefaultCallback<WithdrawalsRecord> callback) {

        Type type = new TypeToken<ExecResult<WithdrawalsRecord>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageNo));
        // Withdrawal and recharge logs both use WithdrawalsRecord with a fixed page size of ten,
        // so that bean must fit both responses.
        map.put("pageSize", "10");
        task.post(Constants.baseUrl + "trade/withdraw/logger", map, type, callback);
    }

    /**
     * 充值流水
     *
     * @param task
     * @param pageNo
     * @param callback
     */
    public static void getRechargeLog(HttpRequestTask<WithdrawalsRecord> task, int pageNo, HttpRequestTask.DefaultCallback<WithdrawalsRecord> callback) {

        Type type = new TypeToken<ExecResult<WithdrawalsRecord>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", "10");
        // This posts the same paging keys as getWithdrawLog, to the recharge log path.
        task.post(Constants.baseUrl + "trade/recharge/logger", map, type, callback);
    }

    /**
     * 平台公告（首页）
     *
     * @param task
     * @param callback
     */
    public static void getAnnouncementIndex(HttpRequestTask<AnnouncementBean> task, HttpRequestTask.DefaultCallback<AnnouncementBean> callback) {
        Type type = new TypeToken<ExecResult<AnnouncementBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        // An empty map is posted; the home-page announcement needs no parameters.
        task.post(Constants.baseUrl + "message/advertisement/indexItem", map, type, callback);

    }

    /**
     * 平台公告（列表）
     *
     * @param task
     * @param pageNo
     * @param callback
     */
    public static void getAnnouncementList(HttpRequestTask<AnnouncementListBean> task, int pageNo, HttpRequestTask.DefaultCallback<AnnouncementListBean> callback) {
        Type type = new TypeToken<ExecResult<AnnouncementListBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageNo));
        // The page size is fixed at ten.
        map.put("pageSize", "10");
        task.post(Constants.baseUrl + "message/advertisement/list", map, type, callback);
    }

    /**
     * 媒体动态
     *
     * @param task
     * @param callback
     */
    public static void getMediaNews(HttpRequestTask<List<MediaDynamicBean>> task, HttpRequestTask.DefaultCallback<List<MediaDynamicBean>> callback) {
        Type type = new TypeToken<ExecResult<List<MediaDynamicBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The media list token names List instead of ArrayList, like getActivityIcons.
        task.post(Constants.baseUrl + "mediaNewsInfo", map, type, callback);
    }
    /**
     * 获取持有中的投资
     *
     * @param task
     * @param pageNo
     * @param callback
     */
    public static void getHoldingInvestments(HttpRequestTask<InvestmentDetile> task, String  pageNo, int mode, HttpRequestTask.DefaultCallback<InvestmentDetile> callback) {
        Type type = new TypeToken<ExecResult<InvestmentDetile>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", "10");
        // Each mode maps to one sort order. For example, 0 gives "add_time desc" and 2 gives
        // "real_time desc". Any other mode, such as 4 or -1, leaves sort null.
        String sort = null;
        if (mode == 0) {
            sort = "add_time desc";
        } else if (mode == 1) {
            sort = "add_time asc";
        } else if (mode == 2) {
            sort = "real_time desc";
        } else if (mode == 3) {
            sort = "real_time asc";
        }
        // A null sort still goes into the map, because HashMap accepts null values.
        map.put("sort",sort );
        task.get(Constants.baseUrl + "invest/records/inPossession", map, type, callback);
    }

    /**
     * 获取已结束的投资
     *
     * @param task
     * @param pageNo
     * @param callback
     */
    public static void getEndedInvestments(HttpRequestTask<InvestmentDetile> task, String pageNo, int mode, HttpRequestTask.DefaultCallback<InvestmentDetile> callback) {
        Type type = new TypeToken<ExecResult<InvestmentDetile>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", "10");
        // This is the same mode-to-sort mapping as in getHoldingInvestments. The two copies must
        // change together for a mode number to mean the same order on both tabs.
        String sort = null;
        if (mode == 0) {
            sort = "add_time desc";
        } else if (mode == 1) {
            sort = "add_time asc";
        } else if (mode == 2) {
            sort = "real_time desc";
        } else if (mode == 3) {
            sort = "real_time asc";
        }
        map.put("sort",sort );
        // This reuses InvestmentDetile with the GET form, so ended and held records share one bean
        // class.
        task.get(Constants.baseUrl + "invest/records/end", map, type, callback);
    }

    /**
     * 获取Home的项目列表
     *
     * @param task
     * @param callback
     */
    public static void getHomeProjects(HttpRequestTask<ProjectBean> task, HttpRequestTask.DefaultCallback<ProjectBean> callback) {
        Type type = new TypeToken<ExecResult<ProjectBean>>() {
        }.getType();
        HashMap<String, String> map = new HashMap<>();
        // The home projects are posted with an empty map and parsed as a single ProjectBean, not a
        // list.
        task.post(Constants.baseUrl + "project/home", map, type, callback);
    }

    /**
     * 投资前查询可用金额
     *
     * @param task
     * @param projectId
     * @param callback
     */
    public static void getInvestPre(HttpRequestTask<AvailableAmountBean> task, long projectId, HttpRequestTask.DefaultCallback<AvailableAmountBean> callback) {
        Type type = new TypeToken<ExecResult<AvailableAmountBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The long project id goes out as decimal text in a GET.
        map.put("projectId", String.valueOf(projectId));
        task.get(Constants.baseUrl + "invest/pre", map, type, callback);
    }

    /**
     * 投资
     *
     * @param task
     * @param amount
     * @param payPwd
     * @param projectId
     * @param userCouponId
     * @param callback
     */
    public static void invest(HttpRequestTask<InvestmentResultBean> task, long amount, String payPwd, long projectId, String userCouponId, HttpRequestTask.DefaultCallback<InvestmentResultBean> callback) {
        Type type = new TypeToken<ExecResult<InvestmentResultBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // amount is a long turned into decimal text, for example 10000L into "10000". The caller
        // decides its unit.
        map.put("amount", String.valueOf(amount));
        map.put("payPwd", payPwd);
        map.put("projectId", String.valueOf(projectId));
        // A null userCouponId is stored as a null entry rather than being left out.
        map.put("userCouponId", userCouponId);
        // The path ends with a slash after invest, and that slash is part of the route string.
        task.post(Constants.baseUrl + "invest/", map, type, callback);
    }

    /**
     * 上传个人中心用户头像
     *
     * @param task
     * @param files
     * @param callback
     */
    public static void uploadAvatar(HttpRequestTask<AvatarBean> task, List<Object> files, HttpRequestTask.DefaultCallback<AvatarBean> callback) {

        Type type = new TypeToken<ExecResult<AvatarBean>>() {
        }.getType();
        // A raw HashMap is used, so HttpRequestTask.postList receives an untyped empty map.
        HashMap map = new HashMap<>();
        try {
            // The token goes in the URL query string, and is URL-encoded because it may hold
            // characters such as '+' or '/' that would otherwise corrupt the query. UTF-8 is
            // always supported, so the catch is not reached in practice; a null token would make
            // encode throw instead. The 0L and true arguments are passed to postList as they stand.
            task.postList(Constants.baseUrl + "user/avatar?token=" + URLEncoder.encode(UserSession.getToken(), "UTF-8"), map, files, type, 0L, true, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验token
     *
     * @param task
     * @param callback
     */
    public static void checkToken(HttpRequestTask<TokenBean> task, HttpRequestTask.DefaultCallback<TokenBean> callback) {
        Type type = new TypeToken<ExecResult<TokenBean>>() {
        }.getType();
        // A raw, untyped empty HashMap is passed, as in uploadAvatar.
        HashMap map = new HashMap();
        task.get(Constants.baseUrl + "token/check", map, type, callback);
    }

    /**
     * 分享成功上报
     *
     * @param task
     * @param map
     * @param callback
     */
    public static void reportShareSuccess(HttpRequestTask<Object> task, Map<String, String> map, HttpRequestTask.DefaultCallback<Object> callback) {
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        // The caller's map is passed through untouched. This method adds no token or other keys,
        // so the caller must build the whole body.
        task.post(Constants.baseUrl + "share/success", map, type, callback);
    }

    /**
     * 获取邀请码二维码
     *
     * @param task
     * @param callback
     */
    public static void getInviteQrCode(HttpRequestTask<QRBean> task, HttpRequestTask.DefaultCallback<QRBean> callback) {
        Type type = new TypeToken<ExecResult<QRBean>>() {
        }.getType();
        // The QR code request sends no parameters.
        task.get(Constants.baseUrl + "user/invite/qrCode", null, type, callback);
    }

    /**
     * 获取平台支付方式
     *
     * @param task
     * @param callback
     */
    public static void getPayWayInfo(HttpRequestTask<PayWayInfoBean> task, HttpRequestTask.DefaultCallback<PayWayInfoBean> callback) {
        Type type = new TypeToken<ExecResult<PayWayInfoBean>>() {
        }.getType();
        task.get(Constants.baseUrl + "user/bank/payWayInfo", null, type, callback);
    }

    /**
     * 获取平台支付方式列表
     *
     * @param task
     * @param callback
     */
    public static void getPayWayList(HttpRequestTask<List<PayWayInfoBean>> task, HttpRequestTask.DefaultCallback<List<PayWayInfoBean>> callback) {
        Type type = new TypeToken<ExecResult<List<PayWayInfoBean>>>() {
        }.getType();
        // The list form of the pay-way call uses the same bean class as getPayWayInfo, one element
        // per way.
        task.get(Constants.baseUrl + "user/bank/payWayList", null, type, callback);
    }

    /**
     * 支付状态: reports the payment SDK's answer for a recharge order
     *
     * @param status the SDK's return code
     * @param type   1 for a card payment
     */
    public static void reportRechargeResult(HttpRequestTask<String> task, String rechargeNo, String status, int type, HttpRequestTask.DefaultCallback<String> callback) {
        Type typeToken = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("rechargeNo", rechargeNo);
        // The status text goes out exactly as the caller received it, beside the recharge number.
        map.put("status", status);
        // type is sent as decimal text; the javadoc gives 1 for a card payment.
        map.put("type", String.valueOf(type));
        task.post(Constants.baseUrl + "user/payStatusNotify.json", map, typeToken, callback);
    }

    /**
     * 投资支付结果
     */
    public static void getPaySuccessInfo(HttpRequestTask<InvestSucInfoBean> task, long userId, String rechargeNo, String tradeNo, HttpRequestTask.DefaultCallback<InvestSucInfoBean> callback) {
        Type type = new TypeToken<ExecResult<InvestSucInfoBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // getPaySuccessInfo, getWalletPaySuccessInfo and queryInvest all send the same three keys,
        // userId, rechargeNo and tradeNo. They differ only in route and result type.
        map.put("userId", userId + "");
        map.put("rechargeNo", rechargeNo);
        map.put("tradeNo", tradeNo);
        task.post(Constants.baseUrl + "user/paySuccess.json", map, type, callback);
    }

    /**
     * 钱包转入结果
     */
    public static void getWalletPaySuccessInfo(HttpRequestTask<WalletInSucInfoBean> task, long userId, String rechargeNo, String tradeNo, HttpRequestTask.DefaultCallback<WalletInSucInfoBean> callback) {
        Type type = new TypeToken<ExecResult<WalletInSucInfoBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("rechargeNo", rechargeNo);
        map.put("tradeNo", tradeNo);
        // This has the same body as getPaySuccessInfo but goes to the wallet route and parses into
        // WalletInSucInfoBean.
        task.post(Constants.baseUrl + "user/walletPaySuccess.json", map, type, callback);
    }

    /**
     * 支持的银行及其限额
     */
    public static void getSupportedBanks(HttpRequestTask<BaseBankSurBean> task, HttpRequestTask.DefaultCallback<BaseBankSurBean> callback) {
        Type type = new TypeToken<ExecResult<BaseBankSurBean>>() {
        }.getType();
        // The supported bank list is a parameter-free GET.
        task.get(Constants.baseUrl + "user/bank/supportList", null, type, callback);
    }

    /**
     * 支付等待: asks whether a pending payment has been confirmed
     */
    public static void queryInvest(HttpRequestTask<String> task, long userId, String rechargeNo, String tradeNo, HttpRequestTask.DefaultCallback<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("rechargeNo", rechargeNo);
        map.put("tradeNo", tradeNo);
        // The reply envelope is typed as String. Callers read the confirmation from that string
        // and the envelope status.
        task.post(Constants.baseUrl + "user/payWait.json", map, type, callback);
    }

    /**
     * 钱包
     */
    public static void requestWallet(HttpRequestTask<WalletBean> task, HttpRequestTask.DefaultCallback<WalletBean> callback) {
        Type type = new TypeToken<ExecResult<WalletBean>>() {
        }.getType();
        // An explicit empty typed map is posted.
        task.post(Constants.baseUrl + "user/myWallet.json", new HashMap<String, String>(), type, callback);
    }

    /**
     * 钱包七日年化
     */
    public static void requestRateLine(HttpRequestTask<List<RateLineBean>> task, int pageNo, HttpRequestTask.DefaultCallback<List<RateLineBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<RateLineBean>>>() {
        }.getType();
        task.post(Constants.baseUrl + "user/walletRateLine.json", new HashMap<String, String>(), type, callback);
    }

    /**
     * 钱包收支明细 (type 1 转入, 2 转出, 3 收益)
     */
    public static void getWalletDetail(HttpRequestTask<List<WalletBean>> task, int type, int pageNo, HttpRequestTask.DefaultCallback<List<WalletBean>> callback) {
        Type t = new TypeToken<ExecResult<ArrayList<WalletBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("type", type + "");
        // The type chooses the route: 3 goes to walletInterestDetail.json, while 1, 2 and any
        // other value go to walletDetail.json. The type is also sent in the body in both cases.
        task.post(Constants.baseUrl + (type == 3 ? "user/walletInterestDetail.json" : "user/walletDetail.json"), map, t, callback);
    }

    /**
     * 钱包转出前的提示
     */
    public static void requestWithdrawalTip(HttpRequestTask<WithdrawalTipInfo> task, HttpRequestTask.DefaultCallback<WithdrawalTipInfo> callback) {
        Type type = new TypeToken<ExecResult<WithdrawalTipInfo>>() {
        }.getType();
        // The tip request posts an empty map.
        task.post(Constants.baseUrl + "user/withdrawalTip.json", new HashMap<String, String>(), type, callback);
    }

    /**
     * 已绑定的银行卡
     */
    public static void getBankList(HttpRequestTask<List<BankResultBean.BankBean>> task, HttpRequestTask.DefaultCallback<List<BankResultBean.BankBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<BankResultBean.BankBean>>>() {
        }.getType();
        // This has the same path and result type as getBindBankCards. The overload with a
        // projectId below goes to a different route.
        task.post(Constants.baseUrl + "user/queryBindBankCard.json", new HashMap<String, String>(), type, callback);
    }

    /**
     * 钱包转出前: the wallet as seen from the chosen card
     */
    public static void getWallet(HttpRequestTask<WalletBean> task, long bankId, HttpRequestTask.DefaultCallback<WalletBean> callback) {
        Type type = new TypeToken<ExecResult<WalletBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The long bank id goes out as decimal text.
        map.put("bankId", bankId + "");
        task.post(Constants.baseUrl + "user/preWithdrawal.json", map, type, callback);
    }

    /**
     * 钱包转出
     */
    public static void walletOut(HttpRequestTask<String> task, String amount, long bankId, HttpRequestTask.DefaultCallback<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("amount", amount);
        // The amount is the caller's text, unchanged, and the bank id goes out as decimal text.
        map.put("bankId", bankId + "");
        task.post(Constants.baseUrl + "user/walletWithdrawal.json", map, type, callback);
    }

    /**
     * 钱包转入 (充值)
     *
     * @param cardNo the holder's identity card number
     */
    public static void walletIn(HttpRequestTask<InvestResultBean> task, String amount, String bankCardNo, String mobile, String cardNo, String realName, int payWay, String requestid, String validatecode, String rechargeNo, HttpRequestTask.DefaultCallback<InvestResultBean> callback) {
        Type type = new TypeToken<ExecResult<InvestResultBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("amount", amount);
        map.put("bankCardNo", bankCardNo);
        map.put("mobile", mobile);
        // cardNo carries the holder's identity number, while bankCardNo carries the bank card. The
        // two keys are easy to confuse.
        map.put("cardNo", cardNo);
        map.put("realName", realName);
        // payWay is sent as decimal text. requestid, validatecode and rechargeNo go out unchanged,
        // and nulls are stored as null entries.
        map.put("payWay", payWay + "");
        map.put("requestid", requestid);
        map.put("validatecode", validatecode);
        map.put("rechargeNo", rechargeNo);
        task.post(Constants.baseUrl + "user/walletRecharge.json", map, type, callback);
    }

    /**
     * 用户在这个项目上可用的券
     */
    public static void getTickets(HttpRequestTask<List<TicketDetailBean>> task, long projectId, long projectEndTime, HttpRequestTask.DefaultCallback<List<TicketDetailBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<TicketDetailBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // Only page 1 is requested, so the call returns a single page of coupons.
        map.put("pageNo", "1");
        map.put("projectId", projectId + "");
        // The long project end time goes out as decimal text, in whatever unit the caller holds.
        map.put("projectEndTime", projectEndTime + "");
        task.post(Constants.baseUrl + "user/queryUserCouponList.json", map, type, callback);
    }

    /**
     * 购买页的支付方式: the user's cards, the wallet and a new card
     */
    public static void getBankList(HttpRequestTask<List<BankResultBean.BankBean>> task, long projectId, HttpRequestTask.DefaultCallback<List<BankResultBean.BankBean>> callback) {
        Type type = new TypeToken<ExecResult<ArrayList<BankResultBean.BankBean>>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        // The project id selects the project-specific pay-way list. This overload is chosen over
        // the no-argument getBankList by its long parameter.
        map.put("projectId", projectId + "");
        task.post(Constants.baseUrl + "user/payWayList.json", map, type, callback);
    }

    /**
     * 购买 (购买页): the order with the payer's card and identity
     *
     * @param cardNo the holder's identity card number
     */
    public static void invest(HttpRequestTask<InvestResultBean> task, long id, String token, String mobile, String bankCardNo, String realName, String cardNo, String amount, String requestid, String rechargeNo, int payWay, String userCouponId, String validatecode, HttpRequestTask.DefaultCallback<InvestResultBean> callback) {
        Type type = new TypeToken<ExecResult<InvestResultBean>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        map.put("payWay", payWay + "");
        // This overload sends the token the caller passes rather than reading UserSession. The
        // caller must supply the current one.
        map.put("token", token);
        map.put("mobile", mobile);
        map.put("bankCardNo", bankCardNo);
        map.put("realName", realName);
        // cardNo is the identity number here too, separate from bankCardNo.
        map.put("cardNo", cardNo);
        map.put("amount", amount);
        map.put("requestid", requestid);
        map.put("rechargeNo", rechargeNo);
        map.put("validatecode", validatecode);
        // All twelve values are posted as given. Numbers become decimal text and null Strings
        // become null entries.
        map.put("userCouponId", userCouponId);
        task.post(Constants.baseUrl + "project/investV2.json", map, type, callback);
    }

    /**
     * 用户的银行卡及存管银行
     */
    public static void getHistoryBankInfo(HttpRequestTask<HistoryBankInfo> task, HttpRequestTask.DefaultCallback<HistoryBankInfo> callback) {
        Type type = new TypeToken<ExecResult<HistoryBankInfo>>() {
        }.getType();
        // The bank history is a parameter-free GET.
        task.get(Constants.baseUrl + "user/bank/history", null, type, callback);
    }

    /**
     * 支付短信验证码
     */
    public static void getPayValidateCode(HttpRequestTask<PayValidateInfo> task, int payWay, String rechargeNo, String mobile, HttpRequestTask.DefaultCallback<PayValidateInfo> callback) {
        Type t = new TypeToken<ExecResult<PayValidateInfo>>() {
        }.getType();
        Map<String, String> map = new HashMap<>();
        map.put("payWay", String.valueOf(payWay));
        map.put("rechargeNo", rechargeNo);
        // payWay is sent as decimal text, while rechargeNo and mobile go out unchanged.
        map.put("mobile", mobile);
        task.post(Constants.baseUrl + "project/getPayValidateCode.json", map, t, callback);
    }

}
