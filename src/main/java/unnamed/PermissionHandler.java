/*
 * Runs Android runtime permission requests as a chain of handlers. Each handler registers itself
 * under its request code in the static handlers map. request checks the permissions and then
 * either reports a grant at once, asks the system, or hands on to the parent. When the system
 * result comes back, onPermissionsResult derives a grant or a denial action and then passes
 * control to the parent through notifyParent, so handlers linked by parent run one after another.
 * Subclasses shape the flow through getMode, canRequest, onGranted and onDenied.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;

import com.luki.x.XLog;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Android6.0运行时权限申请基类
 *
 * <ul>
 * <li>判断是否开启了权限</li>
 * <li>去申请没有开启的权限</li>
 * <li>申请权限的结果回调</li>
 * </ul>
 */
public abstract class PermissionHandler {
    public static final int CAMERA_REQUEST_UNUSED_A = 1000;

    /**
     * 访问照相机、拍照权限
     */
    public static final int REQUEST_CAMERA = 1001;

    /**
     * 访问电话权限
     */
    public static final int REQUEST_PHONE = 1002;

    /**
     * 访问位置权限
     */
    public static final int REQUEST_LOCATION = 1003;

    /**
     * 读写存储权限
     */
    public static final int REQUEST_STORAGE = 1004;

    public static final int ACTION_SHOW_RATIONALE = 1;
    public static final int ACTION_REQUEST_AGAIN = 2;
    public static final int ACTION_DENIED_NO_ASK = 3;
    public static final int ACTION_DENIED_SETTINGS = 4;

    private static final String TAG = "PermissionHandler";
    private static final String PACKAGE_SCHEME = "package:";

    public static final String[] CAMERA_PERMISSIONS = new String[] {Manifest.permission.CAMERA};
    public static final String[] LOCATION_PERMISSIONS = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,};
    public static final String[] PHONE_PERMISSIONS = new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    public static final String[] STORAGE_PERMISSIONS = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Shared across all handlers and keyed by request code. A new handler with a code already
     * present replaces the earlier one, so getHandler returns the latest.
     */
    protected static SparseArray<PermissionHandler> handlers = new SparseArray<>();


    public static int MODE_SILENT = 0;
    public static int MODE_REQUEST = 1;
    public static int MODE_SETTINGS = 2;
    /**
     * 是否应该在onRequestPermissionsResult（）中显示权限说明
     */
    private boolean shouldShowRationale;
    /**
     * 权限请求数组
     */
    protected List<String> permissions;

    protected Activity activity;
    protected int requestCode;
    /**
     * Handler whose request runs after this one finishes, whether granted, denied or skipped; null
     * ends the chain.
     */
    protected PermissionHandler parent;

    public PermissionHandler() {
    }

    /**
     * @param activity    请求发起的Activity,运行在Activity或Fragment上
     * @param requestCode 权限请求码
     * @param permissions 请求权限集合
     * @param parent      请求权限完成后触发的请求
     */
    public PermissionHandler(Activity activity, int requestCode, List<String> permissions, PermissionHandler parent) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.parent = parent;

        handlers.put(this.requestCode, this);

        this.permissions = permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Decides what happens when rationale should be shown before a request: MODE_REQUEST asks the
     * system anyway, MODE_SETTINGS reports ACTION_SHOW_RATIONALE to onDenied, and MODE_SILENT
     * moves on to the parent.
     */
    protected int getMode() {
        return MODE_REQUEST;
    }

    /**
     * Consulted when no rationale is due; false skips the system request and moves on to the
     * parent.
     */
    protected boolean canRequest() {
        return true;
    }

    /**
     * 在权限被授予时发生回调
     */
    protected void onGranted() {
    }

    /**
     * 在权限被拒绝时发生回调
     *
     * @param action ACTION_SHOW_RATIONALE: 拒绝权限后提示 ACTION_REQUEST_AGAIN: 再次申请权限 ACTION_DENIED_NO_ASK: 拒绝权限，并且不再提示 ACTION_DENIED_SETTINGS: 再次申请权限被拒绝
     */
    protected void onDenied(int action) {
    }

    /**
     * 检查单个权限是否已经授权
     *
     * @param context    上下文
     * @param permission 权限名称
     * @return true: 已授权  false: 未授权
     * @see #hasPermissions(Context, String...)
     */
    public static boolean hasPermission(Context context, String permission) {
        return hasPermissions(context, Arrays.asList(permission));
    }

    /**
     * 检查多个权限是否已经授权
     *
     * @param context     上下文
     * @param permissions 权限名称，数量：1~N
     * @return true: 已授权  false: 未授权
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return hasPermissions(context, Arrays.asList(permissions));
    }

    /**
     * 检查多个权限是否已经授权
     *
     * @param context     上下文
     * @param permissions 权限名称集合
     * @return true: 已授权  false: 未授权
     */
    public static boolean hasPermissions(Context context, List<String> permissions) {
        // A null context, a null list or an empty list counts as granted.
        if (context == null || permissions == null || permissions.size() == 0) {
            return true;
        }

        // Below Android 6.0 permissions are granted at install, so every check passes.
        if (needsRuntimePermission()) {
            for (String permission : permissions) {
                // Empty names are ignored; one missing permission makes the whole set fail.
                if (!TextUtils.isEmpty(permission) && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static PermissionHandler getHandler(int requestCode) {
        return handlers.get(requestCode);
    }

    /**
     * 请求权限
     **/
    public void request() {
        handleRequestPermissions();
    }

    /**
     * 申请权限
     */
    protected boolean handleRequestPermissions() {
        XLog.d(TAG, "handleRequestPermissions");
        boolean result = true;
        // Grants at once when the platform needs no runtime check, the list is null or empty, or
        // every permission is held. The return value is true only on this branch.
        if (!(needsRuntimePermission() && permissions != null && permissions.size() > 0) || hasPermissions(activity, permissions)) {
            onGranted();
            notifyParent();
        } else {
            // Remembers whether rationale applied before asking, so onPermissionsResult can
            // compare it with the state after the user answers.
            shouldShowRationale = shouldShowRationale(activity, permissions);

            XLog.d(TAG, "handleRequestPermissions, mShouldShowRationaleInRequire:" + shouldShowRationale);
            if (shouldShowRationale) {
                int mode = getMode();
                if (mode == MODE_SETTINGS) {
                    onDenied(ACTION_SHOW_RATIONALE);
                } else if (mode == MODE_REQUEST) {
                    requestPermissions(activity, requestCode, permissions);
                } else {
                    notifyParent();
                }
            } else {
                if (canRequest()) {
                    requestPermissions(activity, requestCode, permissions);
                } else {
                    notifyParent();
                }
            }
            // false whenever any permission was missing, whichever path was taken.
            result = false;
        }

        return result;
    }

    /**
     * 处理权限请求结果
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XLog.d(TAG, "onRequestPermissionsResult, requestCode:" + requestCode);
        // Only the first entry of grantResults decides grant or denial. Empty arrays, as from a
        // cancelled request, do nothing and do not notify the parent.
        if (grantResults.length > 0 && permissions.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                XLog.d(TAG, "permission is granted, requestCode:" + requestCode);
                onGranted();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                XLog.d(TAG, "permission is denied, requestCode:" + requestCode);
                List<String> permissionList = Arrays.asList(permissions);
                int action;
                // The action comes from the rationale state before and after the answer. (before,
                // after) of (false, true) gives ACTION_SHOW_RATIONALE, (true, true)
                // ACTION_REQUEST_AGAIN, (false, false) ACTION_DENIED_NO_ASK, and (true, false)
                // ACTION_DENIED_SETTINGS.
                if (shouldShowRationale(activity, permissionList)) {
                    if (!shouldShowRationale) {
                        XLog.d(TAG, "permission is required for the first time, requestCode:" + requestCode);
                        action = ACTION_SHOW_RATIONALE;
                    } else {
                        action = ACTION_REQUEST_AGAIN;
                    }
                } else {
                    if (!shouldShowRationale) {
                        XLog.d(TAG, "don't ask has benn checked for the previous time, requestCode:" + requestCode);
                        action = ACTION_DENIED_NO_ASK;
                    } else {
                        action = ACTION_DENIED_SETTINGS;
                    }
                }
                onDenied(action);
            }
            // Runs after onGranted or onDenied, so a subclass can clear parent in onDenied to stop
            // the chain.
            notifyParent();
        }
    }

    /**
     * 是否应该显示权限说明
     */
    public static boolean shouldShowRationale(Activity activity, List<String> permissions) {
        // True as soon as any one permission would show rationale; a null or empty list gives
        // false.
        if (permissions != null && permissions.size() > 0) {
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 请求单个权限
     */
    @TargetApi(23)
    private static void requestPermission(Activity activity, int requestCode, String permission) {
        XLog.d(TAG, "requestPermission, requestCode:" + requestCode);
        if (!TextUtils.isEmpty(permission)) {
            requestPermissions(activity, requestCode, Arrays.asList(permission));
        }
    }

    /**
     * 请求多个权限
     */
    @TargetApi(23)
    private static void requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        XLog.d(TAG, "requestPermissions, requestCode:" + requestCode);
        // Null or empty lists send no request. Activity.requestPermissions exists only from API
        // 23, hence the TargetApi mark.
        if (permissions != null && permissions.size() != 0) {
            activity.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }

    /**
     * 只在6.0以上版本申请运行时权限检测
     *
     * @return 是否需要运行时权限
     */
    public static boolean needsRuntimePermission() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void notifyParent() {
        if (parent != null) {
            parent.request();
        }
    }

    /**
     * 打开应用设置页面
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The flag is needed because showPermissionDialog passes an application context, and
        // starting an activity from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package scheme URI points the settings screen at this app's own details page.
        Uri uri = Uri.parse(PACKAGE_SCHEME + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 权限申请警告对话框
     *
     * @param activity    上下文
     * @param requestCode 请求码
     */
    public void showPermissionDialog(final Activity activity, final int requestCode) {
        final MessageDialog dialog = new MessageDialog(activity);
        String titl = "";
        String msg = "";
        String cancel = "";
        // Only the storage and camera codes get text; the storage dialog also cannot be dismissed
        // by touching outside it.
        if (requestCode == PermissionHandler.REQUEST_STORAGE) {
            dialog.setCanceledOnTouchOutside(false);
            titl = activity.getString(R.string.storage_title);
            msg = activity.getString(R.string.storage_content);
            cancel = activity.getString(R.string.btn_quit);
        } else if (requestCode == PermissionHandler.REQUEST_CAMERA) {
            titl = activity.getString(R.string.camera_title);
            msg = activity.getString(R.string.camera_content);
            cancel = activity.getString(R.string.btn_cancel);
        }
        dialog.setTitleStyled(titl, activity.getResources().getColor(R.color.color_333333), 17);
        dialog.setMessageStyled(msg, activity.getResources().getColor(R.color.color_FF666666), 14);
        dialog.setButton1WithColor(cancel, activity.getResources().getColor(R.color.color_FF666666), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For storage the first button exits the app instead of closing the dialog; for
                // camera it only dismisses.
                if (requestCode == REQUEST_STORAGE) {
                    StoneApp.getInstance().exitApp();
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.setButton2("设置", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the settings page and then exits the app, for every request code.
                PermissionHandler.openAppSettings(activity.getApplicationContext());
                StoneApp.getInstance().exitApp();
            }
        });
        dialog.show();
    }
}
