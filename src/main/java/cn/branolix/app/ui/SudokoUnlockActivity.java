/*
 * Gesture-pattern screen, used both to check a stored pattern and to set a new one. The scene type
 * comes from the saved state or the intent extras, with 4 as the default. It decides which title
 * and buttons show and how Back behaves. Pattern input, skip and left-button clicks go to separate
 * listener objects built with this activity, and the static accessors expose its private state to
 * other classes. The stored pattern is reread on every resume, and a login-success receiver stays
 * registered from onCreate to onDestroy.
 */
package cn.branolix.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.view.SudokuView;

import com.umeng.analytics.MobclickAgent;

import unnamed.AppLogger;
import unnamed.ExitRunnable;
import unnamed.LoginSuccessReceiver;
import unnamed.AnalyticsEvents;
import unnamed.PhoneMasker;
import unnamed.PreferenceStore;
import unnamed.ResetClickListener;
import unnamed.PageNavigator;
import unnamed.SkipClickListener;
import unnamed.SudokoLockListener;
import unnamed.UserInfo;

/**
 * 手势解锁、设置界面
 */
public class SudokoUnlockActivity extends Activity {

    private static final String TAG = "SetSudokoUnlockActivity";

    /** 手势view*/
    private SudokuView lockView;

    /** 提示文本*/
    private TextView tipView;

    /** 左边按钮*/
    private TextView leftButton;

    /** 跳过按钮*/
    private TextView skipButton;

    /** 使用此页面的场景类型*/
    private int type;

    /** 是否是重置模式*/
    private boolean isResetMode;

    /**
     * Window for the double-Back exit in types 3 and 4. lastBackTime starts at 0, so the first
     * press always shows the toast.
     */
    private final long timeoutMillis = 2000;
    private long lastBackTime = 0;

    /** 设置的手势*/
    private String confirmPassword;

    /** 当前手机保存的手势*/
    private String savedPassword = "";

    /** 用户尝试错误次数*/
    private int errorCount = 0;

    private PreferenceStore preferences;
    private static Handler handler = new Handler();
    private Thread exitTask = new ExitRunnable(this);
    private int exitAttempts;
    private String pendingPassword;

    /**
     * Static flag set true in onCreate and cleared in onDestroy; every instance shares it.
     */
    public static boolean isVisible;

    private String userAccount;

    /**
     * Static accessors give any class holding this activity read and write access to its private
     * fields.
     */
    public static int setType(SudokoUnlockActivity activity, int type) {
        activity.type = type;
        return type;
    }

    public static SudokuView getLockView(SudokoUnlockActivity activity) {
        return activity.lockView;
    }

    public static String setConfirmPassword(SudokoUnlockActivity activity, String confirmPassword) {
        activity.confirmPassword = confirmPassword;
        return confirmPassword;
    }

    public static int getType(SudokoUnlockActivity activity) {
        return activity.type;
    }

    public static int setExitAttempts(SudokoUnlockActivity activity, int exitAttempts) {
        activity.exitAttempts = exitAttempts;
        return exitAttempts;
    }

    public static String setPendingPassword(SudokoUnlockActivity activity, String pendingPassword) {
        activity.pendingPassword = pendingPassword;
        return pendingPassword;
    }

    public static String getConfirmPassword(SudokoUnlockActivity activity) {
        return activity.confirmPassword;
    }

    public static TextView getTipView(SudokoUnlockActivity activity) {
        return activity.tipView;
    }

    public static TextView getLeftButton(SudokoUnlockActivity activity) {
        return activity.leftButton;
    }

    public static String getPendingPassword(SudokoUnlockActivity activity) {
        return activity.pendingPassword;
    }

    public static PreferenceStore getPreferences(SudokoUnlockActivity activity) {
        return activity.preferences;
    }

    public static boolean isResetMode(SudokoUnlockActivity activity) {
        return activity.isResetMode;
    }

    public static String getSavedPassword(SudokoUnlockActivity activity) {
        return activity.savedPassword;
    }

    public static int getErrorCount(SudokoUnlockActivity activity) {
        return activity.errorCount;
    }

    /** 错误次数加一，返回加一前的值*/
    public static int incrementErrorCount(SudokoUnlockActivity activity) {
        // Post-increment: with errorCount 2 the call returns 2 and leaves the count at 3.
        return activity.errorCount++;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving type lets a recreated activity restore the same scene, because readArguments
        // prefers the saved state over the intent.
        outState.putInt("type", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册登录广播,当用户主动登录成功时，解锁页面finish；防止用户注销之后登录，恢复没有登录前的状态
        registerLoginReceiver();
        setContentView(R.layout.activity_sudoko_unlock);
        userAccount = UserInfo.getAccount();
        Bundle bundle = null;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }
        // Preferences must be set before readArguments, which reads the stored pattern from them.
        // IS_FIRST is written as false each time the screen is created.
        preferences = PreferenceStore.getDefault();
        preferences.put("IS_FIRST", false);

        readArguments(getIntent(), savedInstanceState);
        bindListeners();
        isVisible = true;
    }

    private void readArguments(Intent intent, Bundle savedInstanceState) {
        Bundle bundle = null;
        if (savedInstanceState == null) {
            bundle = intent.getExtras();
        } else {
            bundle = savedInstanceState;
        }
        // A missing type defaults to 4. Type 2 turns on reset mode, and readArguments ends by
        // setting up the views for the chosen type.
        type = bundle.getInt("type", 4);
        savedPassword = preferences.get("SUDOKO_PWD", "");

        if (type == 2) {
            isResetMode = true;
        } else if (type == 5) {
        }
        initViews();
    }

    /**
     * onNewIntent
     * @param intent intent
     *
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing null lets the new intent's extras decide the type, and the views are set up
        // again for it.
        readArguments(intent, null);
    }

    /**
     * 对默认值进行处理
     */
    private void initViews() {
        lockView = (SudokuView) findViewById(R.id.sodoko_lock);
        tipView = (TextView) findViewById(R.id.sodoko_lock_tip);

        skipButton = (TextView) findViewById(R.id.title_right_btn);
        leftButton = (TextView) findViewById(R.id.title_left_btn);

        // Types 1 and 2 blank the left button's text and type 2 hides skip. Type 3 puts the masked
        // account into the title when one is known. Type 5 hides both buttons. Any other type
        // leaves the views as the layout defines them.
        if (type == 1) {
            AppLogger.debug(TAG, "第一次启动设置密码");
            tipView.setText(R.string.app_sudoko_title);
            tipView.setVisibility(View.VISIBLE);
            skipButton.setText("跳过");
            skipButton.setVisibility(View.VISIBLE);
            leftButton.setText("");
            leftButton.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            tipView.setText(R.string.app_set_sudoko_title);
            tipView.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.GONE);
            leftButton.setText("");
            leftButton.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            tipView.setText(R.string.app_sudoko_title);
            if (!TextUtils.isEmpty(userAccount)) {
                String title = getString(R.string.app_sudoko_title_with_phone);
                // The string resource serves as a format pattern, with the masked account as its
                // single argument.
                tipView.setText(String.format(title, PhoneMasker.mask(userAccount)));
            }
            tipView.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            tipView.setText(R.string.app_sudoko_title);
            tipView.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            tipView.setText(R.string.app_sudoko_title);
            tipView.setVisibility(View.VISIBLE);
            // 如果断网的情况下，没有跳过的项目无法进入应用
            skipButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // Listeners are bound only after initViews, because they attach to the views it looks up.
        lockView.setOnLockFinishListener(new SudokoLockListener(this));
        skipButton.setOnClickListener(new SkipClickListener(this));
        leftButton.setOnClickListener(new ResetClickListener(this));
    }

    /**
     * onBackPressed
     */
    @Override
    public void onBackPressed() {
        // Types 3 and 4 exit the whole app on a second press within 2000 ms. Presses at 10000 and
        // 11500 ms exit; a second press at 12500 ms shows the toast again and restarts the window.
        if (type == 3 || type == 4) {
            long nowTime = System.currentTimeMillis();
            if ((nowTime - lastBackTime) >= timeoutMillis) {
                // TODO need to define message
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                lastBackTime = nowTime;
            } else {
                StoneApp.exitApp();
            }
        } else if (type == 3 || type == 4) {
            handler.removeCallbacks(exitTask);
            if (exitAttempts >= 1) {
                AppLogger.error(TAG, "exit");
                StoneApp.exitApp();
            }
            ++exitAttempts;
            handler.postAtTime(exitTask, 300L);
        } else {
            // Other types close this screen, and type 1 opens the main page before closing.
            AppLogger.error(TAG, "finish");
            if (type == 1) {
                PageNavigator.openMain(this);
            }
            this.finish();
        }
    }

    /** 登录成功广播*/
    BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);

    /** 注册登陆广播*/
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter("cn.branolix.app.login.success");
        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }
    }

    /** 注销登陆广播*/
    private void unregisterLoginReceiver() {
        unregisterReceiver(loginReceiver);
    }

    /*** 回收资源 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stays registered for the whole
        // life of the activity.
        unregisterLoginReceiver();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvents.onPageResume(this);
        // Both analytics calls are paired with the pause calls in onPause.
        MobclickAgent.onResume(this);
        // Rereading on each resume keeps savedPassword in line with preferences. In types 3 and 4
        // an empty stored pattern leaves nothing to check, so the main page opens and this screen
        // finishes.
        savedPassword = preferences.get("SUDOKO_PWD", "");
        if ((type == 3 || type == 4)
                && TextUtils.isEmpty(savedPassword)) {
            PageNavigator.openMain(this);
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsEvents.onPagePause(this);
        MobclickAgent.onPause(this);
    }

}
