/*
 * Asks for storage permissions and treats any denial as final: onDenied clears parent so the chain
 * stops, then shows the storage dialog, whose buttons exit the app. When rationale applies the
 * system is not asked, because MODE_SETTINGS routes straight to that dialog.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * 存储权限处理类
 */
public class StoragePermissionHandler extends PermissionHandler {

    public StoragePermissionHandler(Activity activity, int requestCode, List<String> permissions, PermissionHandler parent) {
        super(activity, requestCode, permissions, parent);
    }

    @Override
    protected int getMode() {
        return MODE_SETTINGS;
    }

    @Override
    protected boolean canRequest() {
        return true;
    }

    @Override
    protected void onGranted() {
        super.onGranted();
    }

    @Override
    protected void onDenied(int action) {
        parent = null;
        showPermissionDialog(activity, REQUEST_STORAGE);
    }
}
