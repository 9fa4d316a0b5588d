package unnamed;

import android.content.Context;

/**
 * Flags of a debug build and of earlier runs.
 */
public class DebugFlags {

    public static boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    /**
     * @return the version code the guide pages were last shown for, 0 before the first run
     */
    public static int getLastVersion(Context context) {
        // Read from config.xml, not from the default preferences; a missing value gives 0.
        return PreferenceStore.getNamed(context, "config.xml").get(PreferenceStore.PrefKeys.SLIDE_VERSION_KEY, 0);
    }
}
