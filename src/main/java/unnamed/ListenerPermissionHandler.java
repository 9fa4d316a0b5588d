/*
 * Adds an external listener to the base permission flow. The listener is told when permissions are
 * granted, while a denial the system will no longer prompt for opens the warning dialog that
 * points to app settings.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * 获取请求结果监听器
 */
public class ListenerPermissionHandler extends PermissionHandler {
    protected Listener listener;

    public ListenerPermissionHandler(Activity activity, int requestCode, List<String> permissions, PermissionHandler parent) {
        super(activity, requestCode, permissions, parent);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onGranted() {
        super.onGranted();
        if (listener != null) {
            listener.onGranted();
        }
    }

    @Override
    protected void onDenied(int action) {
        super.onDenied(action);
        // Only the two actions where rationale is no longer shown get the dialog; rationale and
        // request-again denials are left to the caller.
        if (action == ACTION_DENIED_NO_ASK || action == ACTION_DENIED_SETTINGS) {
            showPermissionDialog(activity, requestCode);
        }
    }

    public interface Listener {
        void onGranted();
    }
}
