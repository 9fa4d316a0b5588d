/*
 * Settings screen in which every row's click selects one branch of onClick: the risk page, the
 * app-market rating, the logout confirmation, the about and share subpages, the version check, the
 * gesture-password setup and cache clearing. parseArguments builds the preference store and the
 * version-check task and callback; onResume and checkUpdate read them later, so they rely on it
 * having run first. Cache size is the recursive sum of the internal cache directory, plus the
 * external one when storage is mounted, formatted with two decimals and a K/M/G/T suffix. Logout
 * asks for confirmation, then sends a request whose success clears the local and customer-service
 * sessions and leaves the screen.
 */
package cn.branolix.app.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.LoginOutBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.bean.VersionBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.math.BigDecimal;

import unnamed.AnalyticsEvents;
import unnamed.ApiRequests;
import unnamed.AppChannelInfo;
import unnamed.AppConfig;
import unnamed.HttpRequestTask;
import unnamed.MessageDialog;
import unnamed.PageNavigator;
import unnamed.PreferenceStore;
import unnamed.ToastUtils;
import unnamed.UserSession;
import unnamed.VersionUpdateCallback;

public class SettingFragment extends BaseActionbarFragment implements View.OnClickListener {
    /**
     * The gesture password is stored under "SUDOKO_PWD"; any non-empty value counts as set.
     */
    private PreferenceStore preferences;
    private CheckBox gesturePwdBox;
    private View aboutView;
    private View encourageView;
    private View exitView;
    private TextView sizeText;
    private View shareView;
    private TextView versionText;
    private View updateView;
    private EditText pwdEditText;
    private Button button;
    private TextView cacheText;

    /**
     * Created once in parseArguments and reused by every checkUpdate call.
     */
    private HttpRequestTask<VersionBean> versionTask;
    private HttpRequestTask.DefaultCallback<VersionBean> versionCallback;
    private HttpRequestTask<LoginOutBean> logoutTask;
    private HttpRequestTask.DefaultCallback<VersionBean> updateCallback;
    private LinearLayout rootLayout;

    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        // The override is empty, so nothing further happens here after a version check completes.
        versionCallback = new VersionUpdateCallback(false) {
            @Override
            public void onUpdateComplete() {
            }
        };
        versionTask = new HttpRequestTask<>(context, "正在检查更新...", true);
        preferences = PreferenceStore.getDefault();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checkbox is recomputed from storage on each resume, so returning from the gesture
        // setup page shows whether a pattern was saved. A click on the box only opens that page;
        // it never changes the stored value here.
        if (!TextUtils.isEmpty(preferences.get("SUDOKO_PWD", ""))) {
            gesturePwdBox.setChecked(true);
        } else {
            gesturePwdBox.setChecked(false);
        }
    }

    /**
     * Nothing is fetched when the page opens; the only request at this stage, the version check,
     * starts on click.
     */
    @Override
    protected void onLoad() {

    }

    @Override
    protected String getTitle() {
        return "系统设置";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }


    @Override
    protected void initView(View view) {
        gesturePwdBox = findView(R.id.personal_gesture_pwd);
        aboutView = findView(R.id.setting_about);
        encourageView = findView(R.id.setting_encourage);
        exitView = findView(R.id.setting_exit);
        sizeText = findView(R.id.setting_size);
        cacheText = findView(R.id.setting_cache);
        shareView = findView(R.id.setting_share);
        // The risk-warning row is never kept in a field; it only needs the click listener.
        findView(R.id.xtv_Risk_warning).setOnClickListener(this);
        versionText = findView(R.id.setting_version);
        updateView = findView(R.id.setting_update_layout);


        gesturePwdBox.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        encourageView.setOnClickListener(this);
        cacheText.setOnClickListener(this);

        // Checked only when the view is built. A logged-out user never sees the exit row, so
        // logout is reachable only with a session.
        if (!UserSession.isLoggedIn()) {
            exitView.setVisibility(View.GONE);
        }
        versionText.setText("当前版本：V" + AppChannelInfo.getInstance().getVersionName());
        // If measuring throws, the label falls back to "0.00M" rather than staying blank.
        try {
            sizeText.setText(getCacheSizeText(context));
        } catch (Exception e) {
            e.printStackTrace();
            sizeText.setText("0.00M");
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // Records the event before the base back handling, whose result decides whether back is
        // consumed.
        StatisticBean.onEvent("58", "1");
        return super.handleBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each case matches one view registered in initView.
        switch (v.getId()) {
            case R.id.xtv_Risk_warning:
                AnalyticsEvents.trackRiskPrompt(context);
                PageNavigator.openWebBack(context, AppConfig.RISK_URL);
                break;
            case R.id.setting_encourage:
                AnalyticsEvents.trackComment(context);
                // Passing the app's own package name opens this app's details page in the market.
                openMarket(context, context.getApplicationContext().getPackageName());
                break;
            case R.id.setting_exit:
                // Final so the confirm listener can dismiss it. The cancel button gets a null
                // listener.
                final MessageDialog dialog = new MessageDialog(context);
                dialog.setMessage("你确定要退出吗?");
                dialog.setButton1("取消", null);
                dialog.setButton2("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticBean.onEvent("57", "1");
                        AnalyticsEvents.trackQuit(context);
                        // logout only starts the request, so the dialog closes at once. The
                        // session is cleared later, and only on success.
                        logout();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.setting_about:
                AnalyticsEvents.trackAbout(context);
                Intent intent = new Intent(context, AboutFragment.class);
                startFragmentFromIntent(intent);
                break;
            case R.id.setting_share:
                AnalyticsEvents.trackShareApp(context);
                startFragmentFromIntent(new Intent(context, ShareFragment.class));
                break;
            case R.id.setting_update_layout:
                checkUpdate();
                StatisticBean.onEvent("56", "1");
                break;
            case R.id.personal_gesture_pwd:
                AnalyticsEvents.trackHandPassword(context);
                PageNavigator.openSudokuUnlock(context, 5);
                break;
            case R.id.setting_cache:
                try {
                    // The dialog appears only when more than zero bytes are cached; at zero the
                    // click does nothing. Any exception from measuring also skips the dialog.
                    if (getCacheSize(context) > 0) {
                        final MessageDialog dialog1 = new MessageDialog(context);
                        dialog1.setTitle("清除缓存");
                        // The size is measured again here, so the message matches the disk at
                        // click time.
                        dialog1.setMessageStyled("您的缓存为" + getCacheSizeText(context) + ",是否确认清除", Color.parseColor("#999999"), 14);
                        dialog1.setButton1("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });

                        dialog1.setButton2("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                                //清除缓存
                                AnalyticsEvents.trackCleanMemory(context);
                                // Both ImageLoader caches are cleared. The label is then set
                                // directly rather than by measuring the directories again.
                                ImageLoader.getInstance().clearMemoryCache();
                                ImageLoader.getInstance().clearDiskCache();
                                sizeText.setText("0.00M");

                            }
                        });
                        dialog1.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * The task is created on the first logout and reused afterwards.
     */
    private void logout() {
        if (logoutTask == null) {
            logoutTask = new HttpRequestTask<LoginOutBean>(context);
        }
        ApiRequests.logout(logoutTask, new HttpRequestTask.DefaultCallback<LoginOutBean>() {
            @Override
            public void onSuccess(LoginOutBean data) {
                // On success: show the server's tip, clear the local session, log out of the
                // Unicorn customer-service SDK, then navigate back.
                ToastUtils.show(data.tip);
                UserSession.logout();
                Unicorn.logout();
                goBack();
            }
        });
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param packageName 目标应用包名
     */
    public static void openMarket(Context context, String packageName) {
        // NEW_TASK lets startActivity work even when the context is not an activity. When no
        // installed app handles the market URI, the user gets a toast instead of a crash.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) { //捕获没有应用市场的异常
            e.printStackTrace();
            ToastUtils.show("您还没有安装应用市场");
        }
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        ApiRequests.checkVersion(versionTask, versionCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Example: 3 MB in the internal cache plus 1 MB in the external cache returns about 4 MB in
     * bytes. The external part is skipped unless storage is mounted.
     */
    public long getCacheSize(Context ctx) throws Exception {
        long cacheSize = getFolderSize(ctx.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(ctx.getExternalCacheDir());
        }
        return cacheSize;
    }

    /**
     * Same sum as getCacheSize, but passed to formatSize for display.
     */
    public String getCacheSizeText(Context ctx) throws Exception {
        long cacheSize = getFolderSize(ctx.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(ctx.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    /**
     * Walks the tree depth-first, recursing into directories and adding each file's length. A null
     * file, or a null listFiles result, throws inside the try. That level then returns whatever it
     * had summed so far (0 if it failed at the start).
     */
    public long getFolderSize(File file) throws Exception {

        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Converts bytes to KB first. For example, 500 bytes gives 0.49 KB, which prints "0K"; 1536
     * bytes gives 1.5, printed "1.50K"; 3145728 bytes gives 3072 KB, which is 3 MB and prints
     * "3.00M".
     */
    public String formatSize(double bytes) {
        String size = null;
        double value = bytes / 1024;
        if (value < 1) {
            size = "0K";
        } else if (value / 1024 < 1) {
            //控制小数点后两位
            BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
            // HALF_UP keeps two decimals, rounding a trailing 5 upward, as in 1.235 to 1.24.
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            size = bigDecimal.toPlainString() + "K";
        } else if (value / (1024 * 1024) < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(value / 1024));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            size = bigDecimal.toPlainString() + "M";
        } else if (value / (1024 * 1024 * 1024) < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(value / (1024 * 1024)));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            size = bigDecimal.toPlainString() + "G";
        } else {
            BigDecimal bigDecimal = new BigDecimal(value / (1024 * 1024 * 1024));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            size = bigDecimal.toPlainString() + "T";
        }


        return size;

    }
}
