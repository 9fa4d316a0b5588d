/*
 * Holds the app's remote configuration, starting from values restored from preferences and
 * replaced when loadConfig succeeds. The constructor seeds a fresh bean from stored preferences
 * and records the display width in a static field. loadConfig then fetches a new bean, swaps it
 * in, persists selected fields and notifies the listener. Getters read whichever bean is current,
 * so before a successful load they return the restored or default values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.branolix.app.bean.AppConfigBean;

public class AppConfigManager {
    private static final String TAG = AppConfigManager.class.getSimpleName();
    public static final int CONFIG_VERSION = 5;
    private static final PreferenceStore preferences = PreferenceStore.getDefault();
    /**
     * Static, so every construction overwrites it with the width of the default display at that
     * moment.
     */
    private static int screenWidth;
    private Context context;
    private boolean loaded; // config loaded before
    private AppConfigBean config;

    public AppConfigManager(Context context) {
        this.context = context;
        this.loaded = false;
        this.config = new AppConfigBean();
        // Runs before any network load so the getters have values straight away; the bean was just
        // created, so the null check inside restoreConfigFromPrefs does not trigger here.
        restoreConfigFromPrefs();
        screenWidth = ((WindowManager) (this.context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay()
                .getWidth();
    }

    public boolean isLoaded() {
        return loaded;
    }


    public String getAccountMonitor() {
        return this.config.accountMonitor;
    }

    /**
     * Coupons can be used on the buy page when the server's config switches them on.
     */
    public boolean isTicketEnabled() {
        // Only the exact value 1 counts; 0 or any other value turns coupons off.
        return config.couponSwitch == 1;
    }

    public String getAccountMonitorImg() {
        return this.config.accountMonitorImg;
    }

    public String getIconUrlSecurity() {
        return config.iconUrlSecurity;
    }

    public AppConfigBean getConfig() {
        return config;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public interface ConfigLoadListener {
        void onConfigLoaded(boolean loaded, AppConfigBean config);
    }

    public void loadConfig(HttpRequestTask<AppConfigBean> task, final ConfigLoadListener listener) {
        ApiRequests.getAppConfig(task,
                new HttpRequestTask.DefaultCallback<AppConfigBean>() {
                    @Override
                    public void onSuccess(AppConfigBean config) {
                        // loaded becomes false when the response carries no bean, so isLoaded
                        // reports true only after a success with a bean.
                        loaded = config != null;
                        try {
                            AppConfigManager.this.config = config;
                            // Persisting sits inside the try, so a failure while writing
                            // preferences is only printed and the listener is still notified.
                            saveConfigToPrefs(config);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onConfigLoaded(true, config);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (listener != null) {
                            listener.onConfigLoaded(false, null);
                        }
                    }
                });
    }

    private void saveConfigToPrefs(AppConfigBean config) {
        if (config != null) {
            // The account monitor text and image are stored together only when the text is
            // non-empty, so an empty server value leaves the previously stored pair in place.
            if (!TextUtils.isEmpty(config.accountMonitor)) {
                preferences.put("accountMonitor", config.accountMonitor);
                preferences.put("accountMonitorImg", config.accountMonitorImg);
            }
            if (!TextUtils.isEmpty(config.iconUrlSecurity)) {
                preferences.put("iconUrlSecurity", config.iconUrlSecurity);
            }
        }
    }

    private void restoreConfigFromPrefs() {
        if (this.config == null) {
            this.config = new AppConfigBean();
        }
        // Falls back to a built-in text when nothing has been stored yet; iconUrlSecurity falls
        // back to an empty string.
        this.config.accountMonitor = preferences.get("accountMonitor",
                "平台账户资金由北京银行实时监管");
        this.config.iconUrlSecurity = preferences.get("iconUrlSecurity", "");
    }
}
