/*
 * Wraps Android SharedPreferences files and caches one store per file name in a static map, so
 * every caller asking for the same name shares the same preferences and editor. initDefault must
 * run before getDefault, which otherwise returns null. Writes go through put, which picks the
 * typed editor method from the value's runtime class and commits at once. Reads go through get,
 * which picks the typed getter from the class of the default value and returns either the stored
 * value or that default.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PreferenceStore {
    private static final String CONFIG_FILE_NAME = "config.xml";

    private static PreferenceStore defaultInstance;
    /**
     * Keyed by preference file name; initDefault overwrites the "config.xml" entry, so a store
     * created earlier by getNamed for that name is replaced for later lookups.
     */
    private static Map<String, PreferenceStore> instances = new HashMap<>();

    /**
     * Calling this again builds a fresh store and replaces both the default and its map entry.
     */
    public static void initDefault(Context context) {
        defaultInstance = new PreferenceStore(context, CONFIG_FILE_NAME);
        instances.put(CONFIG_FILE_NAME, defaultInstance);
    }

    public static PreferenceStore getDefault() {
        return defaultInstance;
    }

    /**
     * Only the first call for a name uses the given context; later calls return the cached store
     * whatever context is passed.
     */
    public static PreferenceStore getNamed(Context context, String prefName) {
        PreferenceStore store = instances.get(prefName);
        if (null == store) {
            store = new PreferenceStore(context, prefName);
            instances.put(prefName, store);
        }
        return store;
    }

    public static class PrefKeys {

        public final static String HOLDER_ON_SORT_POSITION_KEY = "holderonsortpostion";
        public final static String EXPIRED_SORT_POSITION_KEY = "Expiredsortpostion";


        public final static String SLIDE_VERSION_KEY = "SLIDE_VERSION";
        public final static String SUDOKO_PWD_KEY = "SUDOKO_PWD";
        public final static String IS_FIRST_KEY = "IS_FIRST";

        public final static String PHONE_KEY = "PHONE";


        public final static String REG_TIME_KEY = "REG_TIME";
        public final static String REG_ACCOUNT_KEY = "REG_ACCOUNT";

        public final static String ACCOUNT_MONITOR_KEY = "accountMonitor";
        public final static String ACCOUNT_MONITOR_IMG_KEY = "accountMonitorImg";

        public final static String ICON_URL_SECURITY_KEY = "iconUrlSecurity";
        public final static String PHONE_NUMBER_KEY = "phone_number";
        public final static String PHONE_NUMBER_IMAGE_KEY = "phone_number_image";
        public final static String INVEST_URL_KEY = "invest_Url";
        public final static String PERMISSION_PHONE_KEY = "permission_phone";

        public final static String SKIN_PACKAGE_VERSION_KEY = "skin_pacage_version";

        public final static String SUM_IMG_STATUS_KEY = "SUM_IMG_STATUS";
        public final static String PASSWORD_TIME_KEY = "PASSWORD_TIME";
        public final static String OPEN_BANK_TIME_KEY = "OPEN_BANK_TIME";

        public final static String VERSION_NAME_KEY = "VERSION_NAME";
        /**
         * These keys are computed once at class initialisation through Md5Utils.md5, so the text
         * stored in the file is that method's output, not the literal name.
         */
        public final static String TOKEN_KEY = Md5Utils.md5("TOKEN");
        public final static String CARD_AUTH_KEY = Md5Utils.md5("CARD_AUTH");
        public final static String USER_IDNO_KEY = Md5Utils.md5("USER_IDNO");
        public final static String USER_ID_KEY = Md5Utils.md5("USER_ID");
        public final static String STATUS_KEY = Md5Utils.md5("STATUS");
        public final static String USER_NAME_KEY = Md5Utils.md5("USER_NAME");
        public final static String REAL_NAME_KEY = Md5Utils.md5("REAL_NAME");
        public final static String AVATAR_KEY = Md5Utils.md5("AVATAR");
    }

    private SharedPreferences prefs;
    /**
     * One editor is created per store and shared by put and clear; each call commits what it
     * staged.
     */
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    private PreferenceStore(Context context, String prefName) {
        // The application context is used so the store does not keep a reference to the passed
        // component.
        this.prefs = context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * Null values and unsupported types return before commit, so nothing is written; for example
     * put("k", 5) stores an int, while put("k", 5.0) (a Double) is ignored.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) public void put(String key, Object object) {
        if (object == null) return;
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Set) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                editor.putStringSet(key, (Set) object);
            }
        } else {
            return;
        }
        // commit writes synchronously and returns only after the file is updated.
        editor.commit();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultObject) {

        Object object = null;

        // The default's class decides the getter, so get(key, 0) reads an int and get(key, 0L)
        // reads a long; SharedPreferences throws ClassCastException when the stored value has
        // another type.
        if (defaultObject instanceof Boolean) {
            object = prefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            object = prefs.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Integer) {
            object = prefs.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            object = prefs.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof String) {
            object = prefs.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Set) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                object = prefs.getStringSet(key, (Set) defaultObject);
            }
        }
        // A null or unsupported default leaves object null, so null is returned.
        return (T) object;
    }
}
