/*
 * Requests phone permissions in the default request mode and records the outcome in the default
 * PreferenceStore. The permission_phone flag is set to true on a grant and on every denial, and a
 * grant also refreshes AppChannelInfo for the activity.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import java.util.List;

/**
 * 手机权限处理类
 */
public class PhonePermissionHandler extends PermissionHandler {

    public PhonePermissionHandler(Activity activity, int requestCode, List<String> permissions, PermissionHandler parent) {
        super(activity, requestCode, permissions, parent);
    }

    @Override
    protected void onDenied(int action) {
        super.onDenied(action);
        markPhoneGranted();
    }

    @Override
    protected boolean canRequest() {
        return true;
    }

    @Override
    protected void onGranted() {
        super.onGranted();
        markPhoneGranted();
        Log.d("result","onGranted");
        AppChannelInfo.getInstance().refresh(activity);
    }

    public static boolean isPhoneGranted() {
        // False until markPhoneGranted has run once; nothing here sets the flag back to false.
        return PreferenceStore.getDefault().get("permission_phone",false);
    }

    public static void markPhoneGranted(){
        PreferenceStore.getDefault().put("permission_phone", true);
    }
}
