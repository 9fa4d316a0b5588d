/*
 * Handles the result of a version check and decides between continuing into the app, offering an
 * optional update, or forcing one. The isStart flag separates the launch-time check, which must
 * end in toNext or app exit, from a manual check, which only closes dialogs or shows a toast.
 * Result type 1 offers an update that can be ignored, type 2 forces one, and anything else means
 * up to date. Choosing to update hands off to a download dialog, whose back key applies the same
 * forced or optional split.
 */
package cn.branolix.app.extra;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.VersionBean;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.utils.SharedPreferencesUtil;
import cn.branolix.app.utils.UIUtils;
import cn.branolix.app.widget.UpdateDialog;
import cn.branolix.app.widget.UpdateMessageDialog;

public abstract class VersionTaskBack extends Async.TaskBack<VersionBean> {
    /**
     * True for the automatic check at launch; every path that leaves the app running must then
     * call toNext.
     */
    boolean isStart;
    protected SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance();

    //对于升级来说，分两种情况：一种是自动升级，一种是手动升级
    //异同：
    //如果是自动升级时，有非强制更新的新版本，在不更新的情况下会进入app
    //如果是手动升级，则不进入app
    public VersionTaskBack(boolean isStart) {
        this.isStart = isStart;
    }

    /**
     * Returns true and continues via toNext when the stored ignored version equals the offered
     * versionCode; the stored value defaults to 0 when nothing was ignored.
     */
    public boolean isIgnore(VersionBean result) {
        Integer IntualVersion = (Integer) spu.get("IGNORE_VERSION", 0);
        if (IntualVersion == result.versionCode) {
            toNext();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSuccess(final VersionBean result) {
        final UpdateMessageDialog dialog = new UpdateMessageDialog(StoneApp.getActivityTop());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface _dialog, int keyCode, KeyEvent event) {
                // Back key on the prompt: a forced update (type 2) exits the app in both modes;
                // otherwise only the launch check continues via toNext.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isStart) {
                        _dialog.dismiss();
                        if (result.type == 2) {
                            StoneApp.exit();
                        } else {
                            toNext();
                        }
                    } else {
                        _dialog.dismiss();
                        if (result.type == 2) {
                            StoneApp.exit();
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the dialog's normal back
                // handling still runs.
                return false;
            }
        });

        switch (result.type) {
            case 1 :
                // Only the launch check honors a previously ignored version; a manual check always
                // shows the prompt.
                if (isStart && isIgnore(result)) {
                    return;
                }

                dialog.setTitle("有新版本可以升级!");
                // Descriptions under 100 characters are centered vertically; longer or empty ones
                // are left-aligned.
                if (!TextUtils.isEmpty(result.versionDesc) && result.versionDesc.length() < 100) {
                    dialog.setMessage(result.versionDesc, Gravity.CENTER_VERTICAL);
                } else {
                    dialog.setMessage(result.versionDesc, Gravity.LEFT);
                }
                dialog.setButton1TextColor(StoneApp.getActivityTop().getResources().getColor(R.color.color_222222));
                dialog.setButton1("忽略", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // A manual check just closes the prompt and records nothing.
                        if (isStart) {
                            //除了要记录，还需要进入到app中
                            spu.put("IGNORE_VERSION", result.versionCode);
                            toNext();
                        }
                    }
                });
                dialog.setButton2("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createUpdateDialog(dialog, false, result.url, result.md5, isStart);
                    }
                });
                dialog.show();
                break;
            case 2 :
                dialog.setTitle("版本更新!");
                if (!TextUtils.isEmpty(result.versionDesc) && result.versionDesc.length() < 100) {
                    dialog.setMessage(result.versionDesc, Gravity.CENTER_VERTICAL);
                } else {
                    dialog.setMessage(result.versionDesc, Gravity.LEFT);
                }
                dialog.setMessage(result.versionDesc, Gravity.LEFT);
                // A forced update gets a single upgrade button and no way to decline.
                dialog.setButton1("立刻升级", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createUpdateDialog(dialog, true, result.url, result.md5, isStart);
                    }
                });
                dialog.show();
                break;
            default :
                // Up to date: the launch check proceeds silently, and a manual check tells the
                // user.
                if (isStart) {
                    //直接进入下一步
                    toNext();
                } else {
                    UIUtils.show("已是最新版本!");
                }
                break;
        }
    }

    private void createUpdateDialog(final UpdateMessageDialog dialog, final boolean isForce,
                                    final String url, final String md5, final boolean isStart) {
        // Replaces the prompt with the download dialog; isForce decides whether backing out exits
        // the app.
        final UpdateDialog dg = UpdateDialog.getUpdateDialog(StoneApp.getActivityTop(), isForce, url, md5, isStart);

        dg.setCanceledOnTouchOutside(false);
        dg.setOnNextClick(new UpdateDialog.OnNextClick() {
            @Override
            public void onNext() {
                toNext();
            }
        });
        dg.show();
        dialog.dismiss();

        dg.setOnNextClick(new UpdateDialog.OnNextClick() {
            @Override
            public void onNext() {
                toNext();
            }
        });

        dg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed here: a forced update exits; an optional one pauses the
                // download helper, cancels the notification posted under the app_name id, and
                // continues only for the launch check.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (isForce) {
                        dg.dismiss();
                        StoneApp.exit();
                    } else {
                        dg.dismiss();
                        dg.helper.pause();
                        ((NotificationManager) StoneApp.getApp().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.app_name);

                        //如果是自动升级，还需要进入到app中
                        if (isStart) {
                            toNext();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

    }


    @Override
    public void onFailed(int code, String msg) {
        // A failed check never blocks startup; a manual check reports the app as up to date.
        if (isStart) {
            toNext();
        } else {
            UIUtils.show("已是最新版本!");
        }
    }

    /**
     * Supplied by the caller as the step that enters the app after the check is resolved.
     */
    public abstract void toNext();
}
