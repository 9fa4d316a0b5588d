/*
 * Turns a version check response into dialogs. An optional update offers ignore or update, a
 * forced update offers only update, and anything else ends the flow. Subclasses implement
 * onUpdateComplete, which is called wherever the flow finishes when finishWhenDone is true; when
 * it is false, the user sees a toast if no update is offered. An ignored optional version is
 * stored under VERSION_NAME so that later checks with finishWhenDone skip it, and the UpdateDialog
 * built in showDownloadDialog takes over from the tip dialog once the user chooses to update.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.VersionBean;

public abstract class VersionUpdateCallback extends HttpRequestTask.DefaultCallback<VersionBean> {
    public static final int TYPE_NO_UPDATE = 0;
    private static final int TYPE_OPTIONAL_UPDATE = 1;
    private static final int TYPE_FORCE_UPDATE = 2;
    /**
     * When true, each end of the flow reports through onUpdateComplete; when false, a missing
     * update is shown as a toast, and dismissing an optional dialog ends without a callback.
     */
    boolean finishWhenDone;

    public VersionUpdateCallback(boolean finishWhenDone) {
        this.finishWhenDone = finishWhenDone;
    }

    @Override
    public void onSuccess(final VersionBean bean) {
        // A dialog appears only when a download url is present and the type is 1 or 2; for
        // example, type 2 with an empty url goes to the else branch, the same as no update.
        if (!TextUtils.isEmpty(bean.url) &&
                (TYPE_OPTIONAL_UPDATE == bean.type || TYPE_FORCE_UPDATE == bean.type)) {
            final TipDialog dialog = new TipDialog(StoneApp.getTopActivity());
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses the dialog; a forced update then exits the app, while an
                    // optional one continues and reports completion only when finishWhenDone is
                    // set. Returning false also leaves the key to the dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (finishWhenDone) {
                            dialog.dismiss();
                            if (bean.type == TYPE_FORCE_UPDATE) {
                                StoneApp.getInstance().exitApp();
                            } else {
                                onUpdateComplete();
                            }
                        } else {
                            dialog.dismiss();
                            if (bean.type == TYPE_FORCE_UPDATE) {
                                StoneApp.getInstance().exitApp();
                            }
                        }
                    }
                    return false;
                }
            });
            switch (bean.type) {
                case TYPE_FORCE_UPDATE:
                    dialog.setTitle("版本更新!");
                    // Descriptions shorter than 100 chars pass 16 as the second argument, while
                    // longer or empty ones pass 3.
                    if (!TextUtils.isEmpty(bean.desc) && bean.desc.length() < 100) {
                        dialog.setMessage(bean.desc, 16);
                    } else {
                        dialog.setMessage(bean.desc, 3);
                    }
                    dialog.setLeftButton("立刻升级", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDownloadDialog(dialog, true, bean.url, bean.md5, finishWhenDone);
                        }
                    });
                    dialog.show();
                    break;
                case TYPE_OPTIONAL_UPDATE:
                    // isVersionSaved already calls onUpdateComplete on a match, so returning here
                    // still ends the flow.
                    if (finishWhenDone && isVersionSaved(bean)) {
                        return;
                    }
                    dialog.setTitle("有新版本可以升级!");
                    if (!TextUtils.isEmpty(bean.desc) && bean.desc.length() < 100) {
                        dialog.setMessage(bean.desc, 16);
                    } else {
                        dialog.setMessage(bean.desc, 3);
                    }
                    dialog.setButtonTextColor(StoneApp.getTopActivity().getResources().getColor(R.color.color_222222));
                    dialog.setLeftButton("忽略", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (finishWhenDone) {
                                // Storing the version here lets isVersionSaved skip this exact
                                // version on a later check; this happens only when finishWhenDone
                                // is true.
                                PreferenceStore.getDefault().put("VERSION_NAME", bean.version);
                                onUpdateComplete();
                            }
                        }
                    });
                    dialog.setRightButton("立即更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDownloadDialog(dialog, false, bean.url, bean.md5, finishWhenDone);
                        }
                    });
                    dialog.show();
                    break;
                case TYPE_NO_UPDATE:
                    if (finishWhenDone) {
                        onUpdateComplete();
                        return;
                    }
                    ToastUtils.show("已是最新版本!");
            }
        } else {
            if (finishWhenDone) {
                onUpdateComplete();
            } else {
                ToastUtils.show("已是最新版本");
            }
        }
    }

    /**
     * Passes url, md5 and the forced flag on to UpdateDialog, shows it, then dismisses the tip
     * dialog so that only one dialog stays on screen.
     */
    private void showDownloadDialog(TipDialog dialog, final boolean forced, final String url, final String md5, final boolean finishWhenDone) {
        final UpdateDialog updateDialog = UpdateDialog.create(StoneApp.getTopActivity(), forced
                , url, md5, finishWhenDone);
        // Touching outside does not close it, so the user can leave only through the back key
        // handler below or the cancel listener.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelListener(new UpdateDialog.CancelListener() {
            @Override
            public void onCancel() {
                onUpdateComplete();
            }
        });
        updateDialog.show();
        dialog.dismiss();
        updateDialog.setCancelListener(new UpdateDialog.CancelListener() {
            @Override
            public void onCancel() {
                onUpdateComplete();
            }
        });
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean rtn = false;
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    // The back key is consumed here, so this handler alone decides what happens
                    // next.
                    rtn = true;
                    if (forced) {
                        // 正在更新升级,直接退出程序
                        updateDialog.dismiss();
                        StoneApp.getInstance().exitApp();
                    } else {
                        updateDialog.dismiss();
                        // A non-forced back pauses the download and clears the notification posted
                        // under the app_name id before the flow ends.
                        updateDialog.downloadHelper.pause();
                        ((NotificationManager) StoneApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.app_name);
                        if (finishWhenDone) {
                            onUpdateComplete();
                        }
                    }
                }
                return rtn;
            }
        });
    }

    public abstract void onUpdateComplete();

    public boolean isVersionSaved(VersionBean bean) {
        boolean rtn = false;
        String version = PreferenceStore.getDefault().get("VERSION_NAME", "");
        // Compares the bean's version with the version last ignored; on a match it also calls
        // onUpdateComplete, so callers that return on true must not call it again.
        if (bean.version.equals(version)) {
            rtn = true;
            onUpdateComplete();
        }
        return rtn;
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Errors are handled like no update: the flow finishes, or the user is told the app is
        // already current.
        if (finishWhenDone) {
            onUpdateComplete();
        } else {
            ToastUtils.show("已是最新版本!");
        }
    }


}
