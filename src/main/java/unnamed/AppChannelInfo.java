package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;

import cn.branolix.app.StoneApp;

/**
 * What the app tells about itself: its version, its channel, the device it runs on and its fonts.
 */
public class AppChannelInfo {

    private static AppChannelInfo instance;

    private String deviceToken;

    /**
     * Only creation is synchronized; the cached device id is not guarded.
     */
    public static synchronized AppChannelInfo getInstance() {
        if (instance == null) {
            instance = new AppChannelInfo();
        }
        return instance;
    }

    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public String getUmengChannel() {
        return BuildConfig.CHANNEL;
    }

    /**
     * @return the id of this device
     */
    public String getDeviceToken() {
        // Read through the application context. If the system returns null, each call reads it
        // again.
        if (deviceToken == null) {
            refresh(StoneApp.getInstance());
        }
        return deviceToken;
    }

    /**
     * Reads the device id again (after the phone permission was granted).
     */
    public void refresh(Context context) {
        // Overwrites the cached id, null included.
        deviceToken = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public Typeface getTypefaceBold() {
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface getTypefaceRegular() {
        return Typeface.DEFAULT;
    }
}
