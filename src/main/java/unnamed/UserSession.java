package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.branolix.app.bean.LoginBean;
import cn.branolix.app.bean.UserBean;
import unnamed.PreferenceStore.PrefKeys;

/**
 * The logged-in user, kept in the default preferences: token, id, name, avatar and account status.
 */
public class UserSession {

    /**
     * Login is decided by the token alone: a stored id or name without a token still counts as
     * logged out.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        // The default "" makes a fresh install read as logged out.
        return PreferenceStore.getDefault().get(PrefKeys.TOKEN_KEY, "");
    }

    public static void saveToken(String token) {
        PreferenceStore.getDefault().put(PrefKeys.TOKEN_KEY, token);
    }

    public static long getUserId() {
        // Returns 0 when no user is stored, the same value logout writes back.
        return PreferenceStore.getDefault().get(PrefKeys.USER_ID_KEY, 0L);
    }

    /**
     * The mobile the user logged in (or last paid) with.
     */
    public static String getMobile() {
        return PreferenceStore.getDefault().get(PrefKeys.PHONE_KEY, "");
    }

    public static void saveMobile(String mobile) {
        PreferenceStore.getDefault().put(PrefKeys.PHONE_KEY, mobile);
    }

    public static void saveUserId(long userId) {
        PreferenceStore.getDefault().put(PrefKeys.USER_ID_KEY, userId);
    }

    public static String getUserName() {
        return PreferenceStore.getDefault().get(PrefKeys.USER_NAME_KEY, "");
    }

    public static String getAvatarUrl() {
        return PreferenceStore.getDefault().get(PrefKeys.AVATAR_KEY, "");
    }

    /**
     * @return the account's level of verification; 3 and above can invest, recharge and withdraw
     */
    public static int getAccountStatus() {
        return PreferenceStore.getDefault().get(PrefKeys.STATUS_KEY, 0);
    }

    public static void saveStatus(int status) {
        PreferenceStore.getDefault().put(PrefKeys.STATUS_KEY, status);
    }

    /**
     * Keeps the user a login answered with: id, name, avatar and account status.
     */
    public static void saveUser(LoginBean login) {
        // The token is not part of a LoginBean here; saveToken keeps it separately.
        PreferenceStore prefs = PreferenceStore.getDefault();
        prefs.put(PrefKeys.USER_ID_KEY, login.userId);
        prefs.put(PrefKeys.USER_NAME_KEY, login.username);
        prefs.put(PrefKeys.AVATAR_KEY, login.avatar);
        prefs.put(PrefKeys.STATUS_KEY, login.status);
    }

    /**
     * Keeps what the account centre's user/info answered with: name, avatar and account status.
     */
    public static void saveUser(UserBean user) {
        // The id is left as it is; only a login sets it.
        PreferenceStore prefs = PreferenceStore.getDefault();
        prefs.put(PrefKeys.USER_NAME_KEY, user.username);
        prefs.put(PrefKeys.AVATAR_KEY, user.avatar);
        prefs.put(PrefKeys.STATUS_KEY, user.status);
    }

    public static void saveAvatarUrl(String url) {
        PreferenceStore.getDefault().put(PrefKeys.AVATAR_KEY, url);
    }

    /**
     * Forgets the user: the token and the user's data.
     */
    public static void logout() {
        PreferenceStore prefs = PreferenceStore.getDefault();
        // Keys are overwritten with the getters' own defaults rather than removed, so every getter
        // reads exactly as on a fresh install. The token goes first, so isLoggedIn is false from
        // this line on.
        prefs.put(PrefKeys.TOKEN_KEY, "");
        prefs.put(PrefKeys.USER_ID_KEY, 0L);
        prefs.put(PrefKeys.USER_NAME_KEY, "");
        prefs.put(PrefKeys.AVATAR_KEY, "");
        prefs.put(PrefKeys.STATUS_KEY, 0);
    }

    /**
     * The logged-in user as a JSON object for the app's web pages (the login answer's field
     * names); "{}" when nobody is logged in.
     */
    public static String getSessionData() {
        JSONObject data = new JSONObject();
        // When logged out nothing is added and the empty object prints as "{}".
        if (isLoggedIn()) {
            try {
                data.put("token", getToken());
                // userId goes out as a JSON number, not a string.
                data.put("userId", getUserId());
                data.put("username", getUserName());
                data.put("avatar", getAvatarUrl());
                data.put("status", getAccountStatus());
            } catch (JSONException e) {
                // the values are plain strings and numbers
            }
        }
        return data.toString();
    }
}
