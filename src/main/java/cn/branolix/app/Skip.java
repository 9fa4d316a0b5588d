/*
 * Static navigation helpers that turn app actions into Intents. Most target CommonActivity, put
 * the fragment to host in the "_CLASS" extra and pass values under keys such as "_TITLE", "_ID",
 * "_TYPE" and "_DATA". They then hand the intent to skip or skipForResult, which read "_CLASS"
 * back and choose how to start it. Inside a CommonActivity the top fragment starts the intent;
 * elsewhere the Context does. A LoginFragment target is started for a result with request code
 * 32768 whenever the context is an Activity. A few helpers start other activities, the dialer or a
 * browser directly.
 */
package cn.branolix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import cn.branolix.app.adapter.IAdapter;
import cn.branolix.app.bean.InvestListBean;
import cn.branolix.app.bean.MessageResultBean;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.constant.UserSession;
import cn.branolix.app.ui.MainActivity;
import cn.branolix.app.ui.ScreenSlideActivity;
import cn.branolix.app.ui.SudokuUnlockActivity;
import cn.branolix.app.ui.fragment.AlbumShowFragment;
import cn.branolix.app.ui.fragment.AllAssetsFragment;
import cn.branolix.app.ui.fragment.BuyFailedFragment;
import cn.branolix.app.ui.fragment.FeedbackFragment;
import cn.branolix.app.ui.fragment.InvestFragment;
import cn.branolix.app.ui.fragment.ManagerGesturePassword;
import cn.branolix.app.ui.fragment.ProjectDetailFragment;
import cn.branolix.app.ui.fragment.SettingFragment;
import cn.branolix.app.ui.fragment.WalletDetailFragment;
import cn.branolix.app.ui.fragment.WalletFragment;
import cn.branolix.app.ui.fragment.base.StoneListFragment;
import cn.branolix.app.ui.fragment.base.StonePagerFragment;
import cn.branolix.app.ui.fragment.base.WebPowerfulFragment;
import cn.branolix.app.ui.fragment.personal.InvestDetailFragment;
import cn.branolix.app.ui.fragment.personal.LoginFragment;
import cn.branolix.app.ui.fragment.personal.ModifyBankInfoFragment;
import cn.branolix.app.ui.fragment.personal.PersonalCoinFragment;
import cn.branolix.app.ui.fragment.personal.PersonalFragment;
import cn.branolix.app.utils.DESUtil;
import cn.branolix.app.utils.ProjectUtils;
import cn.branolix.app.utils.SharedPreferencesUtil;
import cn.branolix.app.utils.UIUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class Skip {

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses the unlock screen if it is already on top, delivering the
     * new type through onNewIntent instead of stacking a second copy.
     */
    public static void toSudoku(Context context, int type) {
        Intent intent = new Intent(context, SudokuUnlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("_TYPE", type);
        context.startActivity(intent);
    }
    public static void toLoginActivity(Context context, boolean isLock) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", LoginFragment.class);
        skip(context,intent);
    }

    /**
     * Same as the two-argument overload, but it also stores bWaitForResult under "_DATA".
     */
    public static void toLoginActivity(Context context, boolean isLock, boolean bWaitForResult) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", LoginFragment.class);
        intent.putExtra("_DATA", bWaitForResult);
        skip(context,intent);
    }

    public static void toManagerGesturePassword(Context context){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ManagerGesturePassword.class);
        skip(context,intent);
    }


    public static void toScreenSlide(Context context){
        Intent intent = new Intent(context, ScreenSlideActivity.class);
        context.startActivity(intent);
    }

    public static void toMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The index is stored as a String extra, not an int, so it has to be read with getStringExtra.
     */
    public static void toMain(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", "" + index);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Routes a project by its flags. isH5 == 1 opens the web detail page. Wallet projects, per
     * ProjectUtils.isWallet, branch on clickAction: 1 opens the native wallet detail, 2 the web
     * wallet page, 3 login, and any other value does nothing. Everything else opens the native
     * detail through the four-argument overload.
     */
    public static void toProjectDetail(Context context, ProjectBean bean) {
        if(bean.isH5==1){
            // Stays empty when the user is not logged in or encryption throws, so the URL then
            // carries only the id; on success it becomes "&data=" plus the DES-encrypted token.
            String encrypt="";
            try {
                if(UserSession.isLogin()) {
                    encrypt = DESUtil.encrypt(UserSession.getToken(), "CHANGEME");
                    encrypt = "&data=" + encrypt;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            toWeb(context,"http://wap.finance-app.example/AppBlock/pdetail?id="+bean.id+encrypt);
        }else if (ProjectUtils.isWallet(bean)) {
            if(bean.clickAction==1){
                toWalletDetail(context,bean.title,bean.id,bean.type);
            } else if(bean.clickAction==2){
                toWeb(context,"http://wap.finance-app.example/AppBlock/wallet.html");
            }else if(bean.clickAction==3){
                toLoginActivity(context,false);
            }
        } else {
            toProjectDetail(context, bean.title, bean.id, bean.type);
        }
    }

    public static void toWalletDetail(Context context, String name, long id, int type) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WalletDetailFragment.class);
        intent.putExtra("_TYPE", type);
        intent.putExtra("_TITLE", name);
        intent.putExtra("_ID", id);
        skip(context, intent);
    }

    /**
     * An id of -1 selects WalletDetailFragment instead of ProjectDetailFragment; the five-argument
     * overload overrides this when action is 18.
     */
    public static void toProjectDetail(Context context, String name, long id, int type) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (id == -1) {
            intent.putExtra("_CLASS", WalletDetailFragment.class);
        } else {
            intent.putExtra("_CLASS", ProjectDetailFragment.class);
        }
        intent.putExtra("_TYPE", type);
        intent.putExtra("_TITLE", name);
        intent.putExtra("_ID", id);
        skip(context, intent);
    }

    public static void toProjectDetail(Context context, String name, long id, int type, int action) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Action 18 forces ProjectDetailFragment even for id -1; any other action falls back to
        // the id rule.
        if (action == 18) {
            intent.putExtra("_CLASS", ProjectDetailFragment.class);
        } else {
            intent.putExtra("_CLASS", id == -1 ? WalletDetailFragment.class : ProjectDetailFragment.class);
        }
        intent.putExtra("_TYPE", type);
        intent.putExtra("_TITLE", name);
        intent.putExtra("_ID", id);
        skip(context, intent);
    }

    /**
     * Logged-in users go to WalletFragment with an empty title and without the id; others get
     * WalletDetailFragment with the id.
     */
    public static void toIsLoginWalletDetail(Context context,long id){
        if(UserSession.isLogin()) {
            toFragment(context, WalletFragment.class, "", null);
        }else{
            Intent intent = new Intent(context, CommonActivity.class);
            intent.putExtra("_CLASS", WalletDetailFragment.class);
            intent.putExtra("_ID", id);
            skip(context, intent);
        }
    }

    public static void toProjectDetail(Context context, long id) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (id == -1) {
            intent.putExtra("_CLASS", WalletDetailFragment.class);
        } else {
            intent.putExtra("_CLASS", ProjectDetailFragment.class);
        }
        intent.putExtra("_ID", id);
        skip(context, intent);
    }

    /**
     * termType 1 opens the native InvestDetailFragment with the bean; any other value opens the
     * web buy-detail page. If token lookup or encryption throws, the suffix stays empty and only
     * the id is sent.
     */
    public static void toBuyDetail(Context context, InvestListBean bean) {
        if(bean.termType==1) {
            toProjectRateDetail(context, bean);
        }else{
            String encrypt="";
            try {
                encrypt = DESUtil.encrypt(UserSession.getToken(), "CHANGEME");
                encrypt = "&data=" + encrypt;
            }catch (Exception e){
                e.printStackTrace();
            }
            toWeb(context,"http://wap.finance-app.example/AppBlock/pbuydetail?id="+bean.id+encrypt);
        }
    }

    public static void toFeedback(Context context){

        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", FeedbackFragment.class);
        skip(context, intent);
    }

    public static void toBuyFaile(Context context,String error_msg){
        Intent intent=new Intent(context,CommonActivity.class);
        intent.putExtra("_CLASS",BuyFailedFragment.class);
        intent.putExtra("ERROR_MSG",error_msg);
        skip(context,intent);
    }

    public static void toSetting(Context context){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", SettingFragment.class);
        skip(context, intent);
    }

    public static void toPersonal(Context context){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", PersonalFragment.class);
        skip(context, intent);
    }

    /**
     * The reading fragment must use exactly these key spellings, which mix names with and without
     * a leading underscore.
     */
    public static void toAllIncomeFragment(Context context,double allInterest,double dueSumCapital,double dueSumInterest,double walletTotle){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", AllAssetsFragment.class);
        intent.putExtra("ALLINTERREST", allInterest);
        intent.putExtra("_DUESUMCAPITAL", dueSumCapital);
        intent.putExtra("DUESUMINTEREST", dueSumInterest);
        intent.putExtra("_WALLETTATLE", walletTotle);
        skip(context, intent);
    }

    public static void toModifyBank(Context context,String cardNo){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CARD", cardNo);
        intent.putExtra("_CLASS", ModifyBankInfoFragment.class);
        skip(context, intent);
    }

    /**
     * A null bean is replaced by an empty ProjectBean so "_SER_DATA" is always present.
     */
    public static void toBuy(Context context, ProjectBean bean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestFragment.class);
        intent.putExtra("_SER_DATA", bean == null ? new ProjectBean() : bean);
        skip(context, intent);
    }
    public static void toBuy(Context context, long id) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestFragment.class);
        intent.putExtra("_ID", id);
        skip(context, intent);
    }



    /**
     * As with toBuy, a null bean becomes an empty InvestListBean so "_SER_DATA" is never null.
     */
    public static void toProjectRateDetail(Context context, InvestListBean bean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestDetailFragment.class);
        intent.putExtra("_SER_DATA", bean == null ? new InvestListBean() : bean);
        skip(context, intent);
    }
    public static void toProjectRateDetail(Activity context, long id) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestDetailFragment.class);
        intent.putExtra("_ID", id);
        skip(context, intent);
    }
    public static void toActivities(Context context, MessageResultBean.MessageBean bean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_TITLE", bean.title);

        // TextUtils.isEmpty covers both null and "", and either case falls back to the activities
        // page built from bean.id.
        String s = TextUtils.isEmpty(bean.url) ? "https://www.finance-app.example/mobile/activities/" + bean.id : bean.url;
        intent.putExtra("_ID", bean.id);
        intent.putExtra("_IS_ACTIVITIES", true);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", s);
        skip(context, intent);
    }

    /**
     * The three toWeb overloads differ only in what they add next to "_DATA": nothing, "_TITLE" or
     * "_ANIM".
     */
    public static void toWeb(Context context, String url) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        skip(context, intent);
    }
    public static void toWeb(Context context, String url, String name) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("_TITLE", name);
        skip(context, intent);
    }

    public static void toWeb(Context context, String url, boolean isAnim) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("_ANIM", isAnim);
        skip(context, intent);
    }

    public static void toWebAndShare(Context context, String url, long id) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("_ID", id);
        intent.putExtra("_IS_ACTIVITIES", true);
        skip(context, intent);
    }

    public static void toPersonalCoin(Context context){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", PersonalCoinFragment.class);
        skip(context, intent);
    }

    /**
     * Opens the dialer only inside calling hours, otherwise the feedback screen.
     * Calendar.DAY_OF_WEEK is 1 for Sunday and 7 for Saturday. Weekdays therefore allow hours 9 to
     * 20 and weekends hours 9 to 17, each up to the last minute of that hour. Saturday 18:30 gives
     * hour 18, which fails the weekend limit and leads to toFeedback; Tuesday 20:45 still dials.
     */
    public static void toDial(Context mContext) {
        SharedPreferencesUtil SPU = SharedPreferencesUtil.getInstance();
        //工作日9：00～20：00 周六、周日9：00～17：00
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        if ((hour >= 9 && hour <= 20)
                &&
                (!(day_of_week == 1 || day_of_week == 7)
                        || (hour >= 9 && hour <= 17))) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The number comes from the "phone_number" preference, with a built-in default.
            // ACTION_DIAL only fills in the dialer and needs no call permission.
            intent.setData(Uri.parse("tel:" + SPU.get("phone_number", "400-555-0100")));
            mContext.startActivity(intent);
        } else {
            Skip.toFeedback(mContext);
        }
    }

    public static <T extends BaseAdapter & IAdapter> void toList(Context context, String title, Class<T> adapter, Bundle bundle) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Bundle entries are copied first, so the "_CLASS", "_TITLE" and "LIST_ADAPTER" extras put
        // after them replace any keys with the same names; the adapter goes in as a Serializable
        // Class object.
        intent.putExtras(bundle != null ? bundle : new Bundle());
        intent.putExtra("_CLASS", StoneListFragment.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("LIST_ADAPTER", adapter);
        skip(context, intent);
    }

    public static void toAlbumShow(Context context, List<String> data, String title) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", AlbumShowFragment.class);
        // The cast to Serializable lets putExtra accept the list; a List implementation that is
        // not Serializable fails here with ClassCastException.
        intent.putExtra("_DATA", (Serializable) data);
        intent.putExtra("_TITLE", title);
        skip(context, intent);
    }

    public static void toPager(Context context, StonePagerFragment.PagerTab data, String title, Bundle bundle,int requestcode) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtras(bundle != null ? bundle : new Bundle());
        intent.putExtra("_CLASS", StonePagerFragment.class);
        intent.putExtra("_DATA", (Serializable) data);
        intent.putExtra("_TITLE", title);
        // Always goes through skipForResult, so nothing starts when the context is not an
        // Activity.
        skipForResult(context, intent,requestcode);
    }

    public static void toFragment(Context context, Class<? extends BaseFragment> clazz, String title, Bundle bundle) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtras(bundle != null ? bundle : new Bundle());
        intent.putExtra("_CLASS", clazz);
        intent.putExtra("_TITLE", title);

        skip(context, intent);
    }
    public static void toFragmentForResult(Context context, Class<? extends BaseFragment> clazz, String title, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtras(bundle != null ? bundle : new Bundle());
        intent.putExtra("_CLASS", clazz);
        intent.putExtra("_TITLE", title);

        skipForResult(context, intent, requestCode);
    }

    /**
     * Does nothing when the user is not logged in; an exception while opening the page is caught
     * and reported with a retry toast.
     */
    public static void toInvite(Context context) {
        if(UserSession.isLogin()) {
            try {
                Skip.toWeb(context, "http://wap.finance-app.example/ucenter/invite_app");
            } catch (Exception e) {
                UIUtils.show("请重试");
            }
        }
    }

    private static void skip(Context context, Intent intent) {
        // Every caller must put "_CLASS": without extras, getExtras() returns null and this line
        // throws. Inside a CommonActivity the component is switched to that class before the top
        // fragment starts it. Elsewhere the intent still names CommonActivity.
        Class<?> cls = (Class<?>) intent.getExtras().getSerializable("_CLASS");


        if (context instanceof CommonActivity) {
            BaseFragment bf = ((CommonActivity) context).getTopFragment();
            intent.setClass(context, cls);

            //跳转登录界面统一使用固定请求码
            if (cls == LoginFragment.class) {
                // Login started from a CommonActivity always uses request code 32768, whatever the
                // caller, so the top fragment sees the login result under that one code.
                bf.startFragmentForResult(intent, 32768);
            } else {
                bf.startFragment(intent);
            }
        } else {

            //非 commonActivity 发起跳转到登录界面时等待返回结果
            if (cls == LoginFragment.class && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 32768);
            } else {
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start an activity. It is also
                // added here for Activity contexts and for login started from a non-Activity
                // context, which then returns no result.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
    /**
     * Routes like skip, but every non-login start asks for requestCode. Outside a CommonActivity,
     * a context that is not an Activity cannot receive a result, so nothing is started.
     */
    private static void skipForResult(Context context, Intent intent,int requestCode) {
        Class<?> cls = (Class<?>) intent.getExtras().getSerializable("_CLASS");
        if (context instanceof CommonActivity) {
            BaseFragment bf = ((CommonActivity) context).getTopFragment();
            intent.setClass(context, cls);

            //跳转登录界面统一使用固定请求码
            if (cls == LoginFragment.class) {
                bf.startFragmentForResult(intent, 32768);
            } else {
                bf.startFragmentForResult(intent, requestCode);
            }
        } else {

            //非 commonActivity 发起跳转到登录界面时等待返回结果
            if (cls == LoginFragment.class && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 32768);
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    /**
     * Only "_CLASS" is set, so the hosted fragment receives no "_TITLE" or other extras.
     */
    public static void toTicketFragment(Context context, Class<? extends BaseFragment> clazz) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", clazz);
        skip(context, intent);
    }

    /**
     * Starts ACTION_VIEW for the parsed URI and lets the system pick the handling app; if no app
     * handles it, startActivity throws ActivityNotFoundException.
     */
    public static void ToBrowser(Context context,String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
