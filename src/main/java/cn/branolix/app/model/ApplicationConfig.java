/*
 * Holds app-wide settings from the server: the coupon switch, the account-security text, and the
 * security icon URL. The text and URL are cached in SharedPreferences, so a new instance starts
 * from the last saved values. The coupon switch is kept only in memory and starts false.
 * queryAppConfig fetches the config and writes it into the instance that StoneApp returns, then
 * notifies an optional callback.
 */
package cn.branolix.app.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;
import cn.branolix.app.utils.SharedPreferencesUtil;

public class ApplicationConfig {
    public final static Boolean DEFAULT_TICKET_OPEN = false;
    /**
     * Static and overwritten by every constructor call with the default display width in pixels.
     */
    public static int SCREEN_WIDTH = 0;

    private static final String TAG = ApplicationConfig.class.getSimpleName();
    private static final SharedPreferencesUtil SPU = SharedPreferencesUtil.getInstance();

    /*
     * 优惠券的开关标志
     * */
    private boolean mTicketSwitchOpen;
    /*
     * 帐号安全监管
     * */
    private String accountMonitor;

    /**
     * 帐号安全图标地址
     */
    public String iconUrlSecurity;

    private Context mAppContext;

    public ApplicationConfig(Context appContext) {
        mAppContext = appContext;
        mTicketSwitchOpen = DEFAULT_TICKET_OPEN;
        // Falls back to a built-in sentence until the server has supplied one.
        accountMonitor = (String)SPU.get("accountMonitor", "平台账户资金由国有银行实时监管");
        iconUrlSecurity = (String)SPU.get("iconUrlSecurity", "");

        WindowManager wm = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
        SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
    }

    public void setTicketSwitchOpen(boolean mTicketSwitchOpen) {
        Log.d(TAG, "setTicketSwitchOpen:" + mTicketSwitchOpen);
        this.mTicketSwitchOpen = mTicketSwitchOpen;
    }

    public void setAccountMonitor(String accountMonitor) {
        // Empty values are dropped, so a blank server field keeps the cached text instead of
        // clearing it.
        if (!TextUtils.isEmpty(accountMonitor)) {
            this.accountMonitor = accountMonitor;
            SPU.put("accountMonitor", accountMonitor);
        }
    }

    public String getAccountMonitor() {
        return accountMonitor;
    }

    public String getIconUrlSecurity() {
        return iconUrlSecurity;
    }

    public void setIconUrlSecurity(String iconUrlSecurity) {
        // Like setAccountMonitor, an empty URL leaves the old value and the cache unchanged.
        if (!TextUtils.isEmpty(iconUrlSecurity)) {
            this.iconUrlSecurity= iconUrlSecurity;
            SPU.put("iconUrlSecurity", iconUrlSecurity);
        }
    }

    public boolean isTicketSwitchOpen() {
        Log.d(TAG, "ismTicketSwitchOpen:" + mTicketSwitchOpen);
        return mTicketSwitchOpen;
    }

    public interface IQueryAppConfigCallback {
        public void finished(boolean isSuccess, AppConfigBean result);
    }

    public static void queryAppConfig(Async<AppConfigBean> task, final IQueryAppConfigCallback callback) {
        Task.queryAppConfig(task, new Async.TaskBack<AppConfigBean>() {
            @Override
            public void onSuccess(AppConfigBean result) {
                Log.d("result","result"+result);

                // Only couponSwitch == 1 turns coupons on; any other value, such as 0 or 2, leaves
                // them off.
                boolean bOpen = result.couponSwitch == 1 ? true : false;
                StoneApp.getApp().getAppConfig().setTicketSwitchOpen(bOpen);
                //帐号安全信息
                try {
                    StoneApp.getApp().getAppConfig().setAccountMonitor(result.accountMonitor);
                    StoneApp.getApp().getAppConfig().setIconUrlSecurity(result.iconUrlSecurity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != callback) {
                    callback.finished(true, result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure the coupon switch is reset to off, the cached text is not touched,
                // and the callback gets a null result.
                StoneApp.getApp().getAppConfig().setTicketSwitchOpen(DEFAULT_TICKET_OPEN);

                if (null != callback) {
                    callback.finished(false, null);
                }
            }
        });
    }

}
