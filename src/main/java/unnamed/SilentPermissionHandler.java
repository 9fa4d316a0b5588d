/*
 * Requests permissions without explaining them. When rationale would be shown it skips the system
 * request and passes to the parent; otherwise it asks the system.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * 无感知权限处理类
 */
public class SilentPermissionHandler extends PermissionHandler {
    public SilentPermissionHandler(Activity activity, int requestCode, List<String> permissions, PermissionHandler parent) {
        super(activity, requestCode, permissions, parent);
    }

    @Override
    protected int getMode() {
        return MODE_SILENT;
    }

    @Override
    protected boolean canRequest() {
        return true;
    }
}
