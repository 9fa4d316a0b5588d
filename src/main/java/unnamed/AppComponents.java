package unnamed;

import android.content.Context;

import cn.branolix.app.StoneApp;

/**
 * The app-wide parts made once: the app config (getPrefs) and the skin package (getDbHelper), and
 * the flag of a first run (debuggable), under which the home page shows its guide dialog.
 */
public class AppComponents {

    /**
     * Set at start when the guide pages were never shown (a first run); the guide dialog clears it.
     */
    public static boolean debuggable;

    private static AppComponents instance;

    private AppConfigManager prefs;
    private SkinManager dbHelper;

    private AppComponents(Context context) {
        prefs = new AppConfigManager(context);
        dbHelper = new SkinManager(context);
    }

    public static synchronized AppComponents getInstance() {
        if (instance == null) {
            instance = new AppComponents(StoneApp.getInstance());
        }
        return instance;
    }

    public static void setDebuggable(boolean debuggable) {
        AppComponents.debuggable = debuggable;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public AppConfigManager getPrefs() {
        return prefs;
    }

    public SkinManager getDbHelper() {
        return dbHelper;
    }
}
