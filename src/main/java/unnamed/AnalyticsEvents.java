/*
 * Wraps Umeng's MobclickAgent event reporting in one static method per tracked user action, so
 * callers pass only a Context and, for some events, an id, a position or an amount. Event ids come
 * either from the public string constants or from literals written inside the methods. Most
 * methods use the onEvent form that takes an event id and a label. A few build a fresh HashMap of
 * attributes, usually an id value plus a description, and use the map form instead. Position-based
 * methods choose their id from parallel arrays, a switch or an if, so the position has to fall in
 * the range those tables cover.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Every member is static and the class holds no fields other than its constants, so calls need no
 * instance and no set-up order within this class.
 */
public class AnalyticsEvents {

    /**
     * Each constant is the event id sent to the analytics service, while the Chinese text passed
     * beside it in the methods below is the label. Editing a value changes the id under which new
     * events are recorded, so earlier data stays under the old id.
     */
    public static final String ACCUMULATED_INCOME = "accumulated_income";
    public static final String INVEST_RECORD = "invest_record";
    public static final String FRIEND_INVITE = "friend_invite";
    public static final String REGISTER = "register";
    public static final String REGISTER_SUCCESS = "register_success";
    public static final String LOGIN = "login";
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String COUPONS_TO_BE_USED = "coupons_tobeuesd";
    public static final String COUPONS_USED = "coupons_used";
    public static final String COUPONS_OVERDUE = "coupons_overdue";
    public static final String USE_COUPON = "use_coupon1";
    public static final String COUPONS_INSTRUCTION = "coupons_instruction";
    public static final String OPEN_REMINDS = "open_reminds";
    public static final String CURRENT_REPAYMENT = "current_repayment";
    public static final String CURRENT_REPAYMENT_DETAILS = "current_repayment_details";
    public static final String BANNER_CALENDAR = "banner_calendar";
    public static final String PAY_SUCCEED_ACTION = "paysucceed_action";

    /**
     * PRODUCT_DETAILS serves twice in trackProductDetails, once as the event id and once as the
     * attribute key that carries the product id.
     */
    public static final String PRODUCT_DETAILS = "Product_details";

    public static final String REPORT_LIST = "reportlist";

    public static final String REPORT1 = "report1";

    public static final String REPORT2 = "report2";

    public static final String NOTICE_LIST = "noticelist";

    public static final String NOTICE = "notice";

    public static final String HOMEPAGE = "homepage";

    public static final String BANNER1 = "banner1";

    public static final String BANNER2 = "banner2";

    public static final String BANNER3 = "banner3";

    public static final String BANNER4 = "banner4";

    public static final String BANNER5 = "banner5";

    public static final String BANNER6 = "banner6";

    public static final String RECOMMEND_INFO = "Recommend_info";

    public static final String RECOMMEND_BUTTON = "Recommend_button";

    public static final String SHARE = "share";

    public static final String SHARE_SUCCESS = "share_success";

    public static final String BUYERS_LIST = "buyers_list";

    public static final String INVESTMENT_DIRECTION = "investment_direction";

    public static final String REPAY_SOURCE = "repay_source";

    public static final String FINANCIAL = "financial";

    public static final String DISCOVERY = "discovery";

    public static final String ME = "me";

    public static final String ACCOUNT_CENTER = "account_center";
    public static final String SETTINGS = "settings";
    public static final String TOTAL_ASSETS = "total_asssets";

    /**
     * QUICK_ENTRY_IDS_LATER and QUICK_ENTRY_NAMES_LATER are read in pairs by trackQuickEntryLater:
     * index i of one goes with index i of the other. Both hold four entries, so valid positions
     * run from 0 to 3.
     */
    public static final String[] QUICK_ENTRY_IDS_LATER = new String[]{
            "quickentry5",
            "quickentry6",
            "quickentry7",
            "quickentry8"};

    public static final String[] QUICK_ENTRY_NAMES_LATER = new String[]{
            "快捷入口5",
            "快捷入口6",
            "快捷入口7",
            "快捷入口8"};

    /**
     * QUICK_ENTRY_IDS and QUICK_ENTRY_NAMES are paired the same way for trackQuickEntry.
     * Reordering or resizing one array without the other would send an id with the wrong label, or
     * throw for positions that exist in only one of them.
     */
    public static final String[] QUICK_ENTRY_IDS = new String[]{
            "quickentry1",
            "quickentry2",
            "quickentry3",
            "quickentry4"};

    public static final String[] QUICK_ENTRY_NAMES = new String[]{
            "快捷入口1",
            "快捷入口2",
            "快捷入口3",
            "快捷入口4",};

    /**
     * 登录页确认登录
     */
    public static void trackLoginConfirm(Context context) {
        // In the three-argument onEvent, the second argument is the event id and the third is a
        // label string that is recorded alongside that event.
        MobclickAgent.onEvent(context,"login_comfirm","登录页确认登录");
    }

    /**
     * 登录页注册协议书
     */
    public static void trackLoginRegistrationAgreement(Context context) {
        MobclickAgent.onEvent(context,"login_registrationagreement","登录页注册协议书");
    }

    /**
     * 登录页风险提示书
     */
    public static void trackLoginRiskPrompt(Context context) {
        MobclickAgent.onEvent(context,"login_riskprompt","登录页风险提示书");
    }

    /**
     * 服务协议
     */
    public static void trackServiceAgreement(Context context) {
        MobclickAgent.onEvent(context,"service_agreement","服务协议");
    }

    /**
     * 优惠券
     */
    public static void trackCoupons(Context context) {
        MobclickAgent.onEvent(context,"coupons","优惠券");
    }

    /**
     * 在投金额
     */
    public static void trackAmountOfInvestment(Context context) {
        MobclickAgent.onEvent(context,"amount_of_investment","在投金额");
    }

    /**
     * 活动详情
     */
    public static void trackActiveDetails(Context context,String id) {
        // A new map is built on every call, so attributes never leak between events. Because id is
        // a String, String.valueOf returns it unchanged, or the text "null" when id is null.
        HashMap<String, String> map = new HashMap<>();
        map.put("active_details", String.valueOf(id));
        map.put("description", "活动详情");
        // The map form sends each map entry as an attribute of the active_details event instead of
        // sending a single label.
        MobclickAgent.onEvent(context, "active_details", map);
    }

    /**
     * 快捷入口1-4
     */
    public static void trackQuickEntry(Context context,int position) {
        // position indexes both arrays directly and is not checked first. For example, 2 gives
        // quickentry3 with label 快捷入口3. Any value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException before any event is sent.
        MobclickAgent.onEvent(context,QUICK_ENTRY_IDS[position],QUICK_ENTRY_NAMES[position]);
    }

    /**
     * 投资成功完成
     */
    public static void trackPaySucceedFinish(Context context) {
        MobclickAgent.onEvent(context," paysucceed_finsh","完成");
    }

    /**
     * 投资确认按钮
     */
    public static void trackInvestmentConfirm(Context context) {
        MobclickAgent.onEvent(context," investment_confirm","投资确认");
    }

    /**
     * 选择优惠券
     */
    public static void trackCouponSelection(Context context) {
        MobclickAgent.onEvent(context," coupon_selection","选择优惠券");
    }

    /**
     * 立即投资按钮
     */
    public static void trackProductDetailBuy(Context context) {
        MobclickAgent.onEvent(context," product_detail_buy","立即投资");
    }


    /**
     * 标的详细
     */
    public static void trackProductDetails(Context context,long id) {
        // The long id is turned into decimal text, so 1024 becomes "1024". It is stored under the
        // PRODUCT_DETAILS key next to a fixed description.
        HashMap<String, String> map = new HashMap<>();
        map.put(PRODUCT_DETAILS, String.valueOf(id));
        map.put("description", "标的详情");
        MobclickAgent.onEvent(context, PRODUCT_DETAILS, map);
    }

    /**
     * 媒体报道列表
     */
    public static void trackReportList(Context context) {
        MobclickAgent.onEvent(context,REPORT_LIST,"媒体报道列表");

    }

    /**
     * 媒体报道1
     */
    public static void trackReport1(Context context) {
        MobclickAgent.onEvent(context,REPORT1,"媒体报道1");
    }

    /**
     * 媒体报道2
     */
    public static void trackReport2(Context context) {
        MobclickAgent.onEvent(context,REPORT2,"媒体报道2");
    }

    /**
     * 公告列表
     */
    public static void trackNoticeList(Context context) {
        MobclickAgent.onEvent(context,NOTICE_LIST,"公告列表");
    }

    /**
     * 公告
     */
    public static void trackNotice(Context context) {
        MobclickAgent.onEvent(context,NOTICE,"公告");
    }


    /**
     * 推荐标信息
     */
    public static void trackRecommendInfo(Context context) {
        MobclickAgent.onEvent(context,RECOMMEND_INFO,"推荐标信息");
    }
    /**
     * 推荐标按钮
     */
    public static void trackRecommendButton(Context context) {
        MobclickAgent.onEvent(context,RECOMMEND_BUTTON,"推荐标按钮");
    }

    /**
     * 首页
     */
    public static void trackHomepage(Context context) {
        MobclickAgent.onEvent(context, HOMEPAGE,"精品");
    }
    /**
     * 理财页
     */
    public static void trackFinancial(Context context) {
        MobclickAgent.onEvent(context, FINANCIAL,"理财页");
    }
    /**
     * 发现页
     */
    public static void trackDiscovery(Context context) {
        MobclickAgent.onEvent(context, DISCOVERY,"发现");
    }
    /**
     * 我的
     */
    public static void trackMe(Context context) {
        MobclickAgent.onEvent(context, ME,"我的");
    }

    /**
     * banner
     */
    public static void trackBanner(Context context,int position) {
        // The zero-based position maps to a one-based banner id, so 3 reports BANNER4 with label
        // 第四张banner. The switch has no default, so positions below 0 or above 5 report nothing and
        // raise no error.
        switch (position){
            case 0:
                MobclickAgent.onEvent(context, BANNER1,"第一张banner");
                break;
            case 1:
                MobclickAgent.onEvent(context, BANNER2,"第二张banner");
                break;
            case 2:
                MobclickAgent.onEvent(context, BANNER3,"第三张banner");
                break;
            case 3:
                MobclickAgent.onEvent(context, BANNER4,"第四张banner");
                break;
            case 4:
                MobclickAgent.onEvent(context, BANNER5,"第五张banner");
                break;
            case 5:
                MobclickAgent.onEvent(context, BANNER6,"第六张banner");
                break;
        }

    }

    /**
     * 请完善存管信息
     */
    public static void trackProductDetailAction2(Context context ) {
        MobclickAgent.onEvent(context, "product_detail_action2","请完善存管信息");
    }
    /**
     * 点击登录
     */
    public static void trackProductDetailAction1(Context context ) {
        MobclickAgent.onEvent(context, "product_detail_action1","点击登录");
    }

    /**
     * 账户中心
     */
    public static void trackAccountCenter(Context context) {
        MobclickAgent.onEvent(context, ACCOUNT_CENTER,"账户中心");
    }
    /**
     * 设置
     */
    public static void trackSettings(Context context) {
        MobclickAgent.onEvent(context, SETTINGS,"系统设置");
    }
    /**
     * 总资产
     */
    public static void trackTotalAssets(Context context) {
        MobclickAgent.onEvent(context, TOTAL_ASSETS,"总资产");
    }
    /**
     * 累计收益
     */
    public static void trackAccumulatedIncome(Context context) {
        MobclickAgent.onEvent(context, ACCUMULATED_INCOME,"累计收益");
    }
    /**
     * 我的消息
     */
    public static void trackMessage(Context context) {
        MobclickAgent.onEvent(context, "message","我的消息");
    }

    /**
     * 充值
     */
    public static void trackRecharge(Context context) {
        MobclickAgent.onEvent(context, "recharge","充值");
    }

    /**
     * 提现
     */
    public static void trackWithdrawal(Context context) {
        MobclickAgent.onEvent(context, "withdrawal","提现");
    }

    /**
     * 投资纪录
     */
    public static void trackInvestRecord(Context context) {
        MobclickAgent.onEvent(context, INVEST_RECORD,"投资记录");
    }

    /**
     * 邀请好友
     */
    public static void trackFriendInvite(Context context) {
        MobclickAgent.onEvent(context, FRIEND_INVITE,"邀请好友");
    }

    /**
     * 注册
     */
    public static void trackRegister(Context context) {
        MobclickAgent.onEvent(context, REGISTER,"注册");
    }
    /**
     * 注册成功
     */
    public static void trackRegisterSuccess(Context context) {
        MobclickAgent.onEvent(context, REGISTER_SUCCESS,"注册成功");
    }

    /**
     * 登录
     */
    public static void trackLogin(Context context) {
        MobclickAgent.onEvent(context, LOGIN,"登录");
    }
    /**
     * 登录成功
     */
    public static void trackLoginSuccess(Context context) {
        MobclickAgent.onEvent(context, LOGIN_SUCCESS,"登录成功");
    }

    /**
     * 分享标
     */
    public static void trackShare(Context context) {
        MobclickAgent.onEvent(context, SHARE,"分享标");
    }

    /**
     * 分享标
     */
    public static void trackShareSuccess(Context context) {
        // This sends the same label as trackShare, so the two events differ only in their event
        // id.
        MobclickAgent.onEvent(context, SHARE_SUCCESS,"分享标");
    }

    /**
     * 已购人数
     */
    public static void trackBuyersList(Context context) {
        MobclickAgent.onEvent(context, BUYERS_LIST,"已购人数");
    }

    /**
     * 投资方向
     */
    public static void trackInvestmentDirection(Context context) {
        MobclickAgent.onEvent(context, INVESTMENT_DIRECTION,"投资方向");
    }

    /**
     * 待使用优惠券
     */
    public static void trackCouponsToBeUsed(Context context) {
        MobclickAgent.onEvent(context, COUPONS_TO_BE_USED,"待使用优惠券");
    }

    /**
     * 已使用优惠券
     */
    public static void trackCouponsUsed(Context context) {
        MobclickAgent.onEvent(context, COUPONS_USED,"已使用优惠券");
    }
    /**
     * 已过期优惠券
     */
    public static void trackCouponsOverdue(Context context) {
        MobclickAgent.onEvent(context, COUPONS_OVERDUE,"已过期优惠券");
    }

    /**
     * 券包说明
     */
    public static void trackCouponsInstruction(Context context) {
        MobclickAgent.onEvent(context, COUPONS_INSTRUCTION,"券包说明");
    }
    /**
     * 开启开售提醒
     */
    public static void trackOpenReminds(Context context) {
        MobclickAgent.onEvent(context, OPEN_REMINDS,"开启开售提醒");
    }

    /**
     * 理财日历中当日还款
     */
    public static void trackCurrentRepayment(Context context) {
        // The key attribute is always the literal financing_calendar, because String.valueOf
        // returns a String argument as it is. Only the description and the event id set this event
        // apart from the repayment-details event below.
        HashMap<String, String> map = new HashMap<>();
        map.put("key", String.valueOf("financing_calendar"));
        map.put("description", "理财日历中当日还款");
        MobclickAgent.onEvent(context, CURRENT_REPAYMENT, map);
    }

    /**
     * 理财日历中当日还款详情
     */
    public static void trackCurrentRepaymentDetails(Context context) {
        // This uses the same fixed key value as trackCurrentRepayment, so both events carry an
        // identical key attribute and differ in event id and description.
        HashMap<String, String> map = new HashMap<>();
        map.put("key", String.valueOf("financing_calendar"));
        map.put("description", "理财日历中当日还款详情");
        MobclickAgent.onEvent(context, CURRENT_REPAYMENT_DETAILS, map);
    }

    /**
     * 日历中今日活动
     */
    public static void trackBannerCalendar(Context context,String name) {
        // The name goes into the map as it is, under the key tilte. HashMap accepts null values,
        // so a null name is stored here and not rejected at this point.
        HashMap<String, String> map = new HashMap<>();
        map.put("tilte", name);
        map.put("description", "理财日历中今日活动banner");
        MobclickAgent.onEvent(context, BANNER_CALENDAR, map);
    }

    /**
     * 投资成功页邀请好友
     */
    public static void trackPaySucceedAction(Context context) {
        MobclickAgent.onEvent(context, PAY_SUCCEED_ACTION,"邀请好友");
    }


    /**
     * 快捷入口5-8
     */
    public static void trackQuickEntryLater(Context context,int position) {
        // This follows the same unchecked indexing rule as trackQuickEntry, over the later arrays.
        // Position 0 gives quickentry5 with label 快捷入口5, and positions outside 0 to 3 throw.
        MobclickAgent.onEvent(context,QUICK_ENTRY_IDS_LATER[position],QUICK_ENTRY_NAMES_LATER[position]);
    }

    /**
     * 热门活动 / 往期活动
     */
    public static void trackHotOrPastActive(Context context,int position) {
        String id;
        String name;
        // Only 0 selects the hot-activity id. Every other value, including negative ones and
        // values above 1, falls to the past-activity id, so each call sends exactly one event.
        if(position == 0){
            id = "hotactive";
            name = "热门活动";
        }else{
            id = "pastactive";
            name = "往期活动";
        }

        MobclickAgent.onEvent(context,id,name);
    }

    /**
     * 实名认证下一步
     */
    public static void trackDepositNext1(Context context) {
        MobclickAgent.onEvent(context,"deposit_next1","实名认证下一步");
    }

    /**
     * 绑定银行卡下一步
     */
    public static void trackDepositNext2(Context context) {
        MobclickAgent.onEvent(context,"deposit_next2","绑定银行卡下一步");
    }

    /**
     * 查看支持银行
     */
    public static void trackWatchBank(Context context) {
        MobclickAgent.onEvent(context,"watch_bank","查看支持银行");
    }


    /**
     * 确认开通
     */
    public static void trackDepositConfirm(Context context) {
        MobclickAgent.onEvent(context,"deposit_comfirm","确认开通");
    }

    /**
     * 实名认证关闭
     */
    public static void trackDepositClose1(Context context) {
        MobclickAgent.onEvent(context,"deposit_close1","实名认证关闭");
    }

    /**
     * 绑定银行卡关闭
     */
    public static void trackDepositClose2(Context context) {
        MobclickAgent.onEvent(context,"deposit_close2","绑定银行卡关闭");
    }

    /**
     * 确认支付密码关闭
     */
    public static void trackDepositClose3(Context context) {
        MobclickAgent.onEvent(context,"deposit_close3","确认支付密码关闭");
    }

    /**
     * 管理
     */
    public static void trackCardManage(Context context) {
        MobclickAgent.onEvent(context,"card_manage","管理");
    }

    /**
     * 解绑银行卡
     */
    public static void trackUnbindCard(Context context) {
        MobclickAgent.onEvent(context,"unbind_card","解绑银行卡");
    }

    /**
     * 风险评测
     */
    public static void trackRiskTest(Context context) {
        MobclickAgent.onEvent(context,"risk_test","风险评测");
    }

    /**
     * 银行存管账户
     */
    public static void trackBankAccount(Context context) {
        MobclickAgent.onEvent(context,"bank_account","银行存管账户");
    }

    /**
     * 支付密码
     */
    public static void trackPayPassword(Context context) {
        MobclickAgent.onEvent(context,"pay_password","支付密码");
    }

    /**
     * 提现成功查看提现记录
     */
    public static void trackWatchWithdrawalRecord(Context context) {
        MobclickAgent.onEvent(context,"watch_withdrawal_record","提现成功查看提现记录");
    }

    /**
     * 提现记录
     */
    public static void trackWithdrawalRecord(Context context) {
        MobclickAgent.onEvent(context,"withdrawal_record","提现记录");
    }

    /**
     * 提现成功完成
     */
    public static void trackWithdrawalSucceedFinish(Context context) {
        MobclickAgent.onEvent(context,"withdrawalsucced_finish","提现成功完成");
    }

    /**
     * 提现确认按钮
     */
    public static void trackWithdrawalConfirm(Context context) {
        MobclickAgent.onEvent(context,"withdrawal_comfirm","提现确认");
    }

    /**
     * 提现规则
     */
    public static void trackWithdrawalRule(Context context) {
        MobclickAgent.onEvent(context,"withdrawal_rule","提现规则");
    }

    /**
     * 充值成功查看充值记录
     */
    public static void trackWatchRechargeRecord(Context context) {
        MobclickAgent.onEvent(context,"watch_recharge_record","充值成功查看充值记录");
    }

    /**
     * 充值成功完成
     */
    public static void trackRechargeSucceedFinish(Context context) {
        MobclickAgent.onEvent(context,"rechargesucced_finsh","充值成功完成");
    }

    /**
     * 还款来源
     */
    public static void trackRepaySource(Context context) {
        MobclickAgent.onEvent(context, REPAY_SOURCE,"还款来源");
    }

    /**
     * 前去投资
     */
    public static void trackGoInvest(Context context) {
        MobclickAgent.onEvent(context,"go_invest","前去投资");
    }

    /**
     * 确认充值
     */
    public static void trackRechargeConfirm(Context context) {
        MobclickAgent.onEvent(context,"recharge_comfirm","确认充值");
    }

    /**
     * 充值记录
     */
    public static void trackRechargeRecord(Context context) {
        MobclickAgent.onEvent(context,"recharge_record","充值记录");
    }

    /**
     * 退出登陆
     */
    public static void trackQuit(Context context) {
        MobclickAgent.onEvent(context,"quit","退出登录");
    }

    /**
     * 清除缓存
     */
    public static void trackCleanMemory(Context context) {
        MobclickAgent.onEvent(context,"clean_memory","清除缓存");
    }

    /**
     * 手势密码
     */
    public static void trackHandPassword(Context context) {
        MobclickAgent.onEvent(context,"hand_password","手势密码");
    }

    /**
     * 分享二维码
     */
    public static void trackShareApp(Context context) {
        MobclickAgent.onEvent(context,"share_app","分享二维码");
    }

    /**
     * 风险提示书
     */
    public static void trackRiskPrompt(Context context) {
        MobclickAgent.onEvent(context,"risk_prompt","风险提示书");
    }

    /**
     * 给我鼓励
     */
    public static void trackComment(Context context) {
        MobclickAgent.onEvent(context,"comment","给我鼓励");
    }

    /**
     * 关于
     */
    public static void trackAbout(Context context) {
        MobclickAgent.onEvent(context,"about_stone","关于青禾");
    }

    /**
     * 意见反馈
     */
    public static void trackFeedback(Context context) {
        MobclickAgent.onEvent(context,"feedback","意见反馈");
    }

    /**
     * 常见问题
     */
    public static void trackCommonQuestion(Context context) {
        MobclickAgent.onEvent(context,"common_question","常见问题");
    }

    /**
     * 电话客服
     */
    public static void trackPhoneCall(Context context) {
        MobclickAgent.onEvent(context,"phone_call","电话客服");
    }

    /**
     * 微客服
     */
    public static void trackOnlineCall(Context context) {
        MobclickAgent.onEvent(context,"online_call","微客服");
    }

    /**
     * 筛选条件
     */
    public static void trackFilterCondition(Context context) {
        MobclickAgent.onEvent(context,"filter_condition","筛选条件");
    }

    /**
     * 资金明细
     */
    public static void trackMoneyRecordDetails(Context context,long id) {
        // The long id becomes decimal text, so 88 is sent as "88". The attribute key and the event
        // id are the same string.
        HashMap<String, String> map = new HashMap<>();
        map.put("money_record_details", String.valueOf(id));
        map.put("description", "资金明细");
        MobclickAgent.onEvent(context, "money_record_details", map);
    }

    /**
     * 购买合同
     */
    public static void trackCompact(Context context) {
        MobclickAgent.onEvent(context,"compact","购买合同");
    }

    /**
     * 已还款投资记录
     */
    public static void trackInvestRecordRepaid(Context context) {
        MobclickAgent.onEvent(context,"invest_record_bepay","已还款");
    }

    /**
     * 持有中投资记录
     */
    public static void trackInvestRecordHeld(Context context) {
        MobclickAgent.onEvent(context,"invest_record_inhold","持有中");
    }

    /**
     * 资产详情
     */
    public static void trackInvestDetails(Context context,long id) {
        // The event id here is coupons_details, the same id trackCouponDetails uses. The two are
        // told apart only by their attribute key (invest_record_details here, coupons_details
        // there) and by their description.
        HashMap<String, String> map = new HashMap<>();
        map.put("invest_record_details", String.valueOf(id));
        map.put("description", "资产详情");
        MobclickAgent.onEvent(context, "coupons_details", map);
    }

    /**
     * 券详情
     */
    public static void trackCouponDetails(Context context,int id) {
        // The int id is converted with String.valueOf, so 7 becomes "7", and it is stored under a
        // key equal to the event id.
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("coupons_details", String.valueOf(id));
        map1.put("description", "券详情");
        MobclickAgent.onEvent(context, "coupons_details", map1);
    }


    /**
     * 适用标的
     */
    public static void trackCouponsProductDetails(Context context,long moneyId) {
        // The long moneyId becomes decimal text under the coupons_product_details key, so 305 is
        // sent as "305".
        HashMap<String, String> map = new HashMap<>();
        map.put("coupons_product_details", String.valueOf(moneyId));
        map.put("description", "适用标的");
        MobclickAgent.onEvent(context, "coupons_product_details", map);
    }

    /**
     * 适用标的
     */
    public static void trackCouponsProductDetailsSpaced(Context context) {
        // This is the label-only counterpart of trackCouponsProductDetails: it carries no id
        // attribute and sends its event id and label as fixed literals.
        MobclickAgent.onEvent(context, " coupons_product_details","适用标的");
    }

    /**
     * 资金纪录
     */
    public static void trackMoneyRecord(Context context) {
        MobclickAgent.onEvent(context,"money_record","资金记录");
    }

    /**
     * 日历
     */
    public static void trackCalendar(Context context) {
        MobclickAgent.onEvent(context,"calendar","理财日历");
    }

    /**
     * 客服中心
     */
    public static void trackCallCenter(Context context) {
        MobclickAgent.onEvent(context,"callcenter","客服中心");
    }

    /**
     * 消息中心
     */
    public static void trackMinePersonalMessage(Context context) {
        MobclickAgent.onEvent(context,"mine_personal_meesge","消息中心");
    }

    /**
     * 钱包转入
     */
    public static void onWalletIn(Context context) {
        // This event id is a literal in the method and has no matching public constant.
        MobclickAgent.onEvent(context,"wallet_in","钱包转入");
    }

    /**
     * 钱包详情页转入
     */
    public static void onWalletDetailIn(Context context) {
        MobclickAgent.onEvent(context,"wallet_detail_in","钱包详情转入");
    }

    /**
     * 使用红包购买
     */
    public static void onRedPacketUsed(Context context, double amount) {
        // String.valueOf(double) always writes at least one decimal digit, so 12.5 is sent as
        // "12.5" and 100 as "100.0". Unlike the other map events, this map holds only the amount
        // key and no description entry.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("amount", String.valueOf(amount));
        MobclickAgent.onEvent(context, "use_red_packet", map);
    }
}
