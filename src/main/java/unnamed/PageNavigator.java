/*
 * Opens the app's screens. Most methods put a fragment class under "_CLASS", plus the screen's
 * extras, into an intent aimed at CommonActivity. They then hand it to launchIntent or
 * launchIntentForResult, which read "_CLASS" back to decide how to start it. Any LoginFragment
 * target is started for a result with request code 32768, whatever code the caller gave. A few
 * methods start the unlock, guide, main, dialer or browser activity directly. The extra keys used
 * here are the contract with each target screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.CommonActivity;
import cn.branolix.app.bean.CapitalItemBean;
import cn.branolix.app.bean.InvestListBean;
import cn.branolix.app.bean.InvestmentResultBean;
import cn.branolix.app.bean.MessageFindAdapterBean;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.bean.UserBean;
import cn.branolix.app.ui.MainActivity;
import cn.branolix.app.ui.ScreenSlideActivity;
import cn.branolix.app.ui.SudokuUnlockActivity;
import cn.branolix.app.ui.fragment.AlbumShowFragment;
import cn.branolix.app.ui.fragment.AllAssetsFragment;
import cn.branolix.app.ui.fragment.BankBindingFragment;
import cn.branolix.app.ui.fragment.BankMangerFragment;
import cn.branolix.app.ui.fragment.BuyFailedFragment;
import cn.branolix.app.ui.fragment.BuySuccessFragment;
import cn.branolix.app.ui.fragment.CalendarFragment;
import cn.branolix.app.ui.fragment.FeedbackFragment;
import cn.branolix.app.ui.fragment.FragmentCapital;
import cn.branolix.app.ui.fragment.FragmentCapitalDetailInvest;
import cn.branolix.app.ui.fragment.FragmentCapitalDetailWithdrawal;
import cn.branolix.app.ui.fragment.InvestmentRecordFragment;
import cn.branolix.app.ui.fragment.ManagerGesturePassword;
import cn.branolix.app.ui.fragment.ProjectDetailFragment;
import cn.branolix.app.ui.fragment.RechargeFragment;
import cn.branolix.app.ui.fragment.RechargeResultFragment;
import cn.branolix.app.ui.fragment.SettingFragment;
import cn.branolix.app.ui.fragment.ShareFragment;
import cn.branolix.app.ui.fragment.SoldFragment;
import cn.branolix.app.ui.fragment.TicketDetailFragment;
import cn.branolix.app.ui.fragment.WithdrawalFragment;
import cn.branolix.app.ui.fragment.WithdrawalResultFragment;
import cn.branolix.app.ui.fragment.base.StoneListFragment;
import cn.branolix.app.ui.fragment.base.StonePagerFragment;
import cn.branolix.app.ui.fragment.base.WebPowerfulFragment;
import cn.branolix.app.ui.fragment.keFuFragment;
import cn.branolix.app.ui.fragment.personal.BankCardDetailFragment;
import cn.branolix.app.ui.fragment.personal.InvestDetailFragment;
import cn.branolix.app.ui.fragment.personal.LoginFragment;
import cn.branolix.app.ui.fragment.personal.MessageFragment;
import cn.branolix.app.ui.fragment.personal.ModifyPayPassword;
import cn.branolix.app.ui.fragment.personal.OpenAccountFragment;
import cn.branolix.app.ui.fragment.personal.PersonalFragment;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * 页面间跳转管理类。
 * <p/>
 * <p/>
 * 如果当前activity为CommonActivity，以fragment嵌套开启新容器，否则由当前activity直接开启新activity。
 */
public class PageNavigator {

    /**
     * 开启手势解锁页面
     *
     * @param type    页面类型
     */
    public static void openSudokuUnlock(Context context, int type) {
        // Starts SudokuUnlockActivity directly rather than through launchIntent, so no "_CLASS"
        // extra is set. FLAG_ACTIVITY_SINGLE_TOP makes Android deliver the intent to an instance
        // already on top of the task instead of stacking a second one. The page type travels as
        // the int extra "_TYPE".
        Intent intent = new Intent(context, SudokuUnlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("_TYPE", type);
        context.startActivity(intent);
    }


    /**
     * 开启登录页面
     */
    public static void startLogin(Context context,boolean isStartActivity) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Putting LoginFragment under "_CLASS" is what makes launchIntent treat this as a login.
        // It is started for a result with code 32768, and inside a CommonActivity it is skipped
        // when the current fragment is already a LoginFragment.
        intent.putExtra("_CLASS", LoginFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 开启登录页面
     */
    public static void startLoginWithData(Context context, boolean flag,  boolean jump) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", LoginFragment.class);
        // jump is stored as a boolean under "_DATA". Other methods here use that same key for a
        // URL, a list, a pager tab or a bean, so the value's type depends on the target fragment.
        intent.putExtra("_DATA", jump);

        launchIntent(context, intent);
    }

    /**
     * 开启登录页面
     *
     * @param target  保存登录成功后需要跳转的页面
     */
    public static void startLoginWithSkipType(Context context, int target) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", LoginFragment.class);
        // Stored as an int under "_SKIP_TYPE". This is the one login entry in this class that sets
        // that key.
        intent.putExtra("_SKIP_TYPE", target);
        launchIntent(context, intent);
    }

    /**
     * 开启设置手势密码页面
     */
    public static void openGesturePassword(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ManagerGesturePassword.class);

        launchIntent(context, intent);
    }

    /**
     * 开启启动页引导页
     */
    public static void openScreenSlide(Context context) {
        // Starts the guide activity with a plain intent and no flags, so the context must be able
        // to start an activity without FLAG_ACTIVITY_NEW_TASK, normally an Activity.
        context.startActivity(new Intent(context, ScreenSlideActivity.class));
    }

    /**
     * 回到MainActivity
     */
    public static void openMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already on top. Unlike openMainAtIndex, no NEW_TASK
        // flag is added, so callers pass an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    /**
     * 回到MainActivity的指定界面
     */
    public static void openMainAtIndex(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        // The index is sent as a String, so 2 becomes the extra "2" under "index". The receiver
        // has to read it with getStringExtra, because getIntExtra on a String extra returns its
        // default.
        intent.putExtra("index", index + "");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Needed when the context is the application (an expired token); MainActivity is
        // singleTask, so an activity's start is the same with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 开启项目详情页面
     */
    public static void openProject(Context context, ProjectBean project) {
        // Records the analytics event before navigating, then reuses openProjectDetailWithTitle
        // with the bean's title and id. project must be non-null, or reading projectTitle throws
        // NullPointerException.
        AnalyticsEvents.trackRecommendInfo(context);
        openProjectDetailWithTitle(context, project.projectTitle, project.projectId);
    }

    /**
     * 打开项目详情
     */
    public static void openProjectDetailWithTitle(Context context, String projectTitle,
                                                  long projectId) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ProjectDetailFragment.class);
        intent.putExtra("_TITLE", projectTitle);
        // "_TITLE" and "_ID" are the shared keys that other methods here also use for a screen's
        // title and a long id.
        intent.putExtra("_ID", projectId);
        launchIntent(context, intent);
    }


    /**
     * Opens project detail for id, with a ticket bean under "ticket_detailbean" and no title. The
     * bean is passed as given, so a null bean stays null, unlike the methods that substitute an
     * empty bean.
     */
    public static void openProjectDetailWithTicket(Context context, long id,
                                                   TicketDetailBean bean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ProjectDetailFragment.class);
        intent.putExtra("_ID", id);
        intent.putExtra("ticket_detailbean", bean);
        launchIntent(context, intent);
    }

    /**
     * 打开项目详情
     */
    public static void openProjectDetail(Context context, long projectId) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Differs from openProjectDetailWithTitle only by adding FLAG_ACTIVITY_SINGLE_TOP and
        // leaving out "_TITLE".
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("_CLASS", ProjectDetailFragment.class);
        intent.putExtra("_ID", projectId);
        launchIntent(context, intent);
    }

    /**
     * 打开日历
     */
    public static void openCalendar(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", CalendarFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 开启反馈中心页面
     */
    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", FeedbackFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 开启购买失败界面
     */
    public static void openBuyFailed(Context context, String message) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", BuyFailedFragment.class);
        // The message goes under "ERROR_MSG". openBuyFailedForProject uses the same key and adds
        // "project_id".
        intent.putExtra("ERROR_MSG", message);
        launchIntent(context, intent);
    }

    /**
     * 开启设置页面
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", SettingFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 开启个人中心页面
     */
    public static void openPersonal(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", PersonalFragment.class);
        launchIntent(context, intent);

    }

    /**
     * 开启全部资产界面
     */
    public static void openAllAssets(Context context, double totalAssets, double inUseBalance,
                                     double canUseBalance) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", AllAssetsFragment.class);
        // The three amounts are primitive doubles stored under separate keys, so the screen sees
        // the values as they were at the time of the call.
        intent.putExtra("TOTALASSETS", totalAssets);
        intent.putExtra("INUSEBALANCE", inUseBalance);
        intent.putExtra("CANUSEBALANCE", canUseBalance);
        launchIntent(context, intent);
    }

    /**
     * 打开资产详情界面
     */
    public static void openInvestDetail(Context context, InvestListBean investListBean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestDetailFragment.class);
        // A null bean is replaced by a new empty InvestListBean, so "_SER_DATA" is always present
        // and the target gets default fields rather than null.
        intent.putExtra("_SER_DATA",
                investListBean == null ? new InvestListBean() : investListBean);
        launchIntent(context, intent);
    }

    /**
     * 打开资产详情界面
     */
    public static void openInvestDetailFromActivity(Activity context, long id) {
        // Puts the same extras as openInvestDetailById; both go through launchIntent, so an
        // Activity argument takes the same path either way.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestDetailFragment.class);
        intent.putExtra("_ID", id);
        launchIntent(context, intent);
    }

    /**
     * 打开资产详情界面
     */
    public static void openInvestDetailById(Context context, long investId) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestDetailFragment.class);
        intent.putExtra("_ID", investId);
        launchIntent(context, intent);
    }

    /**
     * 打开活动页面
     *
     * @param activitiesBean 活动消息数据
     */
    public static void openActivityWebPage(Context context, MessageFindAdapterBean activitiesBean) {
        Intent intent = new Intent(context, CommonActivity.class);
        // activitiesBean must be non-null; its title is read before anything else.
        intent.putExtra("_TITLE", activitiesBean.title);
        // Uses the bean's url when it is non-empty, otherwise builds a page address from the
        // bean's id followed by AppConfig.VERSION_PARAM. TextUtils.isEmpty treats null and ""
        // alike, so a missing url also takes the built address.
        String path = TextUtils.isEmpty(activitiesBean.url) ? "https://h5.example/App/activity/?id="
                + activitiesBean.id
                + AppConfig.VERSION_PARAM : activitiesBean.url;
        // "_IS_ACTIVITIES" is true only when shareButton equals 1; any other value, 0 included,
        // gives false.
        intent.putExtra("_IS_ACTIVITIES", activitiesBean.shareButton == 1);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", path);
        launchIntent(context, intent);
    }

    /**
     * Opens a web page at url and passes the caller's flag as "isfromInvestSure"; no title is set.
     */
    public static void openWebInvestSure(Context context, boolean isfromInvestSure, String url) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("isfromInvestSure", isfromInvestSure);
        launchIntent(context, intent);
    }

    /**
     * Opens a web page for a result with request code 11 and "back" set to true. Outside a
     * CommonActivity this starts something only when context is an Activity, because
     * launchIntentForResult needs one for startActivityForResult.
     */
    public static void openWebBack(Context context, String url) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("back", true);
        launchIntentForResult(context, intent, 11);
    }

    /**
     * 打开Web
     */
    public static void openWeb(Context context, String path) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", path);
        launchIntent(context, intent);
    }

    /**
     * 打开Web
     */
    public static void openWebWithTitle(Context context, String path, String title) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", path);
        intent.putExtra("_TITLE", title);
        launchIntent(context, intent);
    }

    /**
     * 打开Web
     */
    public static void openWebWithAnim(Context context, String path, boolean needAnim) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", path);
        intent.putExtra("_ANIM", needAnim);
        launchIntent(context, intent);
    }

    /**
     * 打开Web
     */
    public static void openWebWithId(Context context, String path, long id) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", path);
        intent.putExtra("_ID", id);
        // "_IS_ACTIVITIES" is always true here, while openActivityWebPage derives it from
        // shareButton.
        intent.putExtra("_IS_ACTIVITIES", true);
        launchIntent(context, intent);
    }

    /**
     * 打开拨号界面或客服
     */
    public static void callService(Context context) {
        PreferenceStore.getDefault();
        // Chooses between dialing and feedback by the device's local clock, with a window from
        // 09:00 through 21:00 inclusive. At 08:59 the hour 8 is below 9, so feedback opens. At
        // 21:00 the hour is 21 and minute 0 is not above 0, so it dials. At 21:01 feedback opens,
        // and at 22:15 the hour 22 is above 21, so feedback opens.
        Calendar calendar = Calendar.getInstance();
        int begin = 9;
        // 工作时间结束
        int endhour = 21;
        int endminute = 0;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (hour < begin || hour > endhour || (hour == endhour && minute > endminute)) {
            openFeedback(context);
        } else {
            // ACTION_DIAL only fills the dialer with the hotline number and the user still places
            // the call, so no CALL_PHONE permission is involved.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + HotlineProvider.getHotline()));
            context.startActivity(intent);
        }
    }

    /**
     * 打开列表页
     */
    public static <T extends BaseAdapter & ListPageController> void openStoneList(Context context,
                                                                                 String stoneTitle,
                                                                                 Class<T> adapterClz, Bundle bundle) {
        Intent intent = new Intent(context, CommonActivity.class);
        // The caller's bundle is copied in first, so the "_CLASS", "_TITLE" and "LIST_ADAPTER" put
        // afterwards replace any same-named keys from it. A null bundle counts as empty. The
        // adapter Class travels as a Serializable extra, and the type bound requires it to be both
        // a BaseAdapter and a ListPageController.
        intent.putExtras(bundle == null ? new Bundle() : bundle);
        intent.putExtra("_CLASS", StoneListFragment.class);
        intent.putExtra("_TITLE", stoneTitle);
        intent.putExtra("LIST_ADAPTER", adapterClz);
        launchIntent(context, intent);
    }

    /**
     * 打开消息界面
     */
    public static void openMessages(Context context, String stoneTitle, int personMessageCount,
                                    int systemMessageCount) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", MessageFragment.class);
        intent.putExtra("_TITLE", stoneTitle);
        // Both counts go in as int extras under separate keys, so the screen can show the two
        // kinds of unread message apart.
        intent.putExtra("_personMessageCount", personMessageCount);
        intent.putExtra("_systemMessageCount", systemMessageCount);
        launchIntent(context, intent);
    }

    /**
     * 打开图片浏览器
     */
    public static void openAlbum(Context context, List<String> images, String title) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", AlbumShowFragment.class);
        // The cast needs images to be a Serializable List, such as ArrayList. Any other runtime
        // type makes this line throw ClassCastException; null passes through.
        intent.putExtra("_DATA", (Serializable) images);
        intent.putExtra("_TITLE", title);
        launchIntent(context, intent);
    }

    /**
     * 打开分页页面
     */
    public static void openStonePager(Context context, StonePagerFragment.PagerTab pagerTab,
                                      String stoneTitle, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Same bundle-first order as openStoneList. pagerTab is cast to Serializable, which throws
        // ClassCastException if its runtime type isn't Serializable. requestCode goes on to
        // launchIntentForResult.
        intent.putExtras(bundle == null ? new Bundle() : bundle);
        intent.putExtra("_CLASS", StonePagerFragment.class);
        intent.putExtra("_DATA", (Serializable) pagerTab);
        intent.putExtra("_TITLE", stoneTitle);

        launchIntentForResult(context, intent, requestCode);
    }

    /**
     * 打开目标Fragment
     */
    public static void openFragment(Context context, Class<? extends BaseFragment> stoneListClz,
                                    String stoneTitle, Bundle bundle) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Generic entry that accepts any BaseFragment subclass as the target. The bundle goes in
        // first, so the explicit class and title win over keys of the same name in it.
        intent.putExtras(bundle == null ? new Bundle() : bundle);
        intent.putExtra("_CLASS", stoneListClz);
        intent.putExtra("_TITLE", stoneTitle);

        launchIntent(context, intent);
    }

    /**
     * 打开目标Fragment
     */
    public static void openFragmentForResult(Context context,
                                             Class<? extends BaseFragment> stoneListClz, String stoneTitle,
                                             Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Puts the same extras as openFragment. launchIntentForResult replaces requestCode with
        // 32768 when the class is LoginFragment.
        intent.putExtras(bundle == null ? new Bundle() : bundle);
        intent.putExtra("_CLASS", stoneListClz);
        intent.putExtra("_TITLE", stoneTitle);

        launchIntentForResult(context, intent, requestCode);
    }

    public static void openInvitePage(Context context, String destUrl) {
        // Does nothing unless UserSession.isLoggedIn(). A null or empty destUrl falls back to
        // AppConfig.INVITE_URL. An exception thrown while starting the page is caught and shown as
        // a retry toast instead of propagating.
        if (UserSession.isLoggedIn()) {
            try {
                openWebBack(context,
                        TextUtils.isEmpty(destUrl) ? AppConfig.INVITE_URL : destUrl);
            } catch (Exception e) {
                ToastUtils.show("请重试");
            }
        }
    }

    /**
     * Dispatches the intents built above by reading the target fragment class back from "_CLASS".
     * getExtras() is non-null because every caller puts "_CLASS". Inside a CommonActivity, the
     * current fragment returned by host.initViews() starts the target, after the intent's
     * component is switched from CommonActivity to the fragment class. Elsewhere the intent still
     * names CommonActivity and is started as an activity.
     */
    @SuppressWarnings("unchecked")
    private static void launchIntent(Context context, Intent intent) {
        Class<? extends BaseFragment> clz = (Class<? extends BaseFragment>) intent.getExtras().getSerializable(
                "_CLASS");
        if (context instanceof CommonActivity) {
            CommonActivity host = (CommonActivity) context;
            BaseFragment current = host.initViews();
            intent.setClass(context, clz);
            // A login inside a CommonActivity is started for a result with code 32768. It isn't
            // started at all when the current fragment is already a LoginFragment, so a second
            // login screen never stacks on the first.
            if (clz == LoginFragment.class) {
                if (current.getClass() != LoginFragment.class) {
                    current.startFragmentFromIntentForResult(intent, 32768);
                }
            } else {
                current.startFragmentFromIntent(intent);
            }
        } else {
            // Outside a CommonActivity, a login from an Activity is started for a result with the
            // same code 32768 and returns early, so NEW_TASK is not added. A login from a
            // non-Activity context falls through to the plain start below.
            if (clz == LoginFragment.class && context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, 32768);
                return;
            }
            // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity Context such as
            // an Application or Service. It is added even when the Context is an Activity, except
            // for a login started for a result.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Works like launchIntent but starts every target for a result. A login always uses 32768 in
     * place of requestCode, and inside a CommonActivity it is started even when the current
     * fragment is already a LoginFragment.
     */
    @SuppressWarnings("unchecked")
    private static void launchIntentForResult(Context context, Intent intent, int requestCode) {
        Class<? extends BaseFragment> clz = (Class<? extends BaseFragment>) intent.getExtras().getSerializable(
                "_CLASS");
        if (context instanceof CommonActivity) {
            CommonActivity host = (CommonActivity) context;
            BaseFragment current = host.initViews();

            intent.setClass(context, clz);
            if (clz == LoginFragment.class) {
                current.startFragmentFromIntentForResult(intent, 32768);
            } else {
                current.startFragmentFromIntentForResult(intent, requestCode);
            }
        } else {
            if (clz == LoginFragment.class && context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, 32768);
                return;
            }
            // startActivityForResult exists only on Activity, so for any other non-CommonActivity
            // context this method starts nothing.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Opens fragmentClz with no title and no caller bundle, through the same launchIntent path as
     * the other fragment openers.
     */
    public static void openFragmentOf(Context context,
                                      Class<? extends BaseFragment> fragmentClz) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", fragmentClz);

        launchIntent(context, intent);
    }

    /**
     * 打开网页视图
     *
     * @param url     网址
     */
    public static void openBrowser(Context context, String url) {
        // Hands url to whatever app handles ACTION_VIEW for its scheme. With no handler installed,
        // startActivity throws ActivityNotFoundException, and Uri.parse throws
        // NullPointerException for a null url.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 打开分享界面
     */
    public static void openShare(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ShareFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 打开银行卡列表页
     */
    public static <T extends BaseAdapter & ListPageController> void openBankCardList(Context context,
                                                                                    String stoneTitle,
                                                                                    Class<T> adapterClz, Bundle bundle) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Same extras and bundle order as openStoneList, but the target is BankCardDetailFragment
        // instead of StoneListFragment.
        intent.putExtras(bundle == null ? new Bundle() : bundle);
        intent.putExtra("_CLASS", BankCardDetailFragment.class);
        intent.putExtra("_TITLE", stoneTitle);
        intent.putExtra("LIST_ADAPTER", adapterClz);
        launchIntent(context, intent);
    }

    /**
     * 打开卡券详情
     */
    public static void openTicketDetail(Context context, int size, TicketDetailBean bean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", TicketDetailFragment.class);
        // "TICKETS_SIZE" is an int. A null bean becomes an empty TicketDetailBean, so "_SER_DATA"
        // is never null.
        intent.putExtra("TICKETS_SIZE", size);
        intent.putExtra("_SER_DATA", bean == null ? new TicketDetailBean() : bean);
        launchIntent(context, intent);
    }

    /**
     * 开启开户绑卡页面
     */
    public static void openOpenAccount(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", OpenAccountFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 开启提现界面
     */
    public static void openWithdrawal(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WithdrawalFragment.class);
        intent.putExtras(new Bundle());
        launchIntent(context, intent);
    }

    /**
     * 开启充值界面
     */
    public static void openRecharge(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", RechargeFragment.class);
        intent.putExtras(new Bundle());
        launchIntent(context, intent);
    }

    /**
     * 开启充值界面
     */
    public static void openRechargeWithMoney(Context context, String money) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", RechargeFragment.class);
        Bundle bundle = new Bundle();
        // The amount travels unparsed as a String under "recharge_money", so any formatting is up
        // to the caller.
        bundle.putString("recharge_money", money);
        intent.putExtras(bundle);
        launchIntent(context, intent);
    }

    /**
     * 开启充值结果界面
     */
    public static void openRechargeResult(Context context, int rechargenum, String timestamp,
                                          boolean rechargeresult, String rechargefailreason) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", RechargeResultFragment.class);
        Bundle bundle = new Bundle();
        // "_SER_DATA" holds the int recharge amount here, while openWithdrawalResult stores a
        // double under the same key, so the type read back depends on the target fragment. The
        // keys "timstamp", "rechargeResult" and "rechargefailreason" are shared with
        // openWithdrawalResult.
        intent.putExtra("_SER_DATA", rechargenum);
        intent.putExtra("timstamp", timestamp);
        intent.putExtra("rechargeResult", rechargeresult);
        intent.putExtra("rechargefailreason", rechargefailreason);
        intent.putExtras(bundle);
        launchIntent(context, intent);
    }

    /**
     * 开启提现结果界面
     */
    public static void openWithdrawalResult(Context context, double withdrawalInt,
                                            String timestamp, boolean rechargeresult,
                                            String rechargefailreason) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WithdrawalResultFragment.class);
        Bundle bundle = new Bundle();
        // Uses the same keys as openRechargeResult, recharge-named ones included, so both result
        // screens read one key set; here the amount is a double.
        intent.putExtra("_SER_DATA", withdrawalInt);
        intent.putExtra("timstamp", timestamp);
        intent.putExtra("rechargeResult", rechargeresult);
        intent.putExtra("rechargefailreason", rechargefailreason);
        intent.putExtras(bundle);
        launchIntent(context, intent);
    }

    /**
     * 开启银行卡管理界面
     */
    public static void openBankManager(Context context, UserBean userBean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", BankMangerFragment.class);
        // A null userBean is replaced with a new UserBean so the target always finds "_SER_DATA".
        intent.putExtra("_SER_DATA", userBean == null ? new UserBean() : userBean);
        intent.putExtras(new Bundle());
        launchIntent(context, intent);
    }

    /**
     * 开启绑定银行卡界面
     */
    public static void openBankBinding(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", BankBindingFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 开启交易密码页面
     */
    public static void openModifyPayPassword(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ModifyPayPassword.class);
        launchIntent(context, intent);
    }

    /**
     * 开启交易记录页面
     */
    public static void openCapital(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", FragmentCapital.class);
        launchIntent(context, intent);
    }

    /**
     * 开启交易记录详情
     */
    public static void openCapitalDetail(Context context, CapitalItemBean capitalItemBean) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Chooses the detail screen from the record type. Type 2 or 4 opens
        // FragmentCapitalDetailInvest; any other type, or a null bean, opens
        // FragmentCapitalDetailWithdrawal. So type 4 gives the invest detail and type 3 the
        // withdrawal detail.
        if (capitalItemBean != null && (capitalItemBean.type == 2 || capitalItemBean.type == 4)) {
            intent.putExtra("_CLASS", FragmentCapitalDetailInvest.class);
        } else {
            intent.putExtra("_CLASS", FragmentCapitalDetailWithdrawal.class);
        }

        // A null bean is sent as an empty CapitalItemBean, after the null check above has already
        // picked the withdrawal screen.
        intent.putExtra("_SER_DATA",
                capitalItemBean == null ? new CapitalItemBean() : capitalItemBean);
        launchIntent(context, intent);
    }

    /**
     * 开启客服界面
     */
    public static void openKeFu(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", keFuFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 开启投王记录页面
     */
    public static void openInvestmentRecord(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestmentRecordFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 开启投王记录页面
     */
    public static void openInvestmentRecordFromBuy(Context context, boolean isFromBuy) {
        Intent intent = new Intent(context, CommonActivity.class);
        // "from_buy_success" carries the caller's flag. openInvestmentRecord leaves it out, so a
        // reader there gets its own default.
        intent.putExtra("from_buy_success", isFromBuy);
        intent.putExtra("_CLASS", InvestmentRecordFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 开启已售出页面
     */
    public static void openSold(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", SoldFragment.class);
        launchIntent(context, intent);
    }

    /**
     * 开启购买成功界面
     */
    public static void openBuySuccess(Context context, InvestmentResultBean resultBean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", BuySuccessFragment.class);
        // resultBean is stored under "_DATA" as given, null included.
        intent.putExtra("_DATA", resultBean);
        launchIntent(context, intent);
    }

    /**
     * 开启购买失败界面
     */
    public static void openBuyFailedForProject(Context context, String message, long projectId) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", BuyFailedFragment.class);
        intent.putExtra("ERROR_MSG", message);
        // "project_id" is a long extra added on top of the same "ERROR_MSG" key that openBuyFailed
        // sets.
        intent.putExtra("project_id", projectId);
        launchIntent(context, intent);
    }
}
