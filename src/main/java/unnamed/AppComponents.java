package unnamed;

import android.content.Context;

import cn.branolix.app.StoneApp;

/**
 * The app-wide parts made once: the app config (getConfigManager) and the skin package
 * (getSkinManager), and the flag of a first run, under which the home page shows its guide dialog.
 */
public class AppComponents {

    /**
     * Set at start when the guide pages were never shown (a first run); the guide dialog clears it.
     */
    public static boolean firstRun;

    private static AppComponents instance;

    private AppConfigManager configManager;
    private SkinManager skinManager;

    /**
     * Both managers get the application context, so neither holds an activity.
     */
    private AppComponents(Context context) {
        configManager = new AppConfigManager(context);
        skinManager = new SkinManager(context);
    }

    /**
     * The first call creates both managers; later calls return the same ones.
     */
    public static synchronized AppComponents getInstance() {
        if (instance == null) {
            instance = new AppComponents(StoneApp.getInstance());
        }
        return instance;
    }

    /**
     * Kept only in memory: a new process starts with false until start-up sets it again.
     */
    public static void setFirstRun(boolean firstRun) {
        AppComponents.firstRun = firstRun;
    }

    public static boolean isFirstRun() {
        return firstRun;
    }

    public AppConfigManager getConfigManager() {
        return configManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }
}
