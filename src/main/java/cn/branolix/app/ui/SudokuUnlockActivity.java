/*
 * Shows a nine-dot pattern screen whose behaviour depends on mode, read from the "_TYPE" value in
 * saved state or intent extras (default 4): 1 sets a new pattern, 2 checks the old one and then
 * acts as 1, 3 and 4 unlock, and 5 sets a pattern when none is stored or otherwise removes it
 * after a correct draw. Patterns are kept only as the MD5 hash of the drawn string under
 * SUDOKO_PWD in PreferenceStore, which the launch screen reads to decide whether to open this one.
 * Setting needs two matching draws, held in firstPattern and secondPattern. A login-success
 * broadcast, registered in onCreate and unregistered in onDestroy, clears the pattern in modes 3
 * and 4.
 */
package cn.branolix.app.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.view.SudokuView;
import cn.branolix.app.view.XImageView;

import com.luki.x.XLog;
import com.umeng.analytics.MobclickAgent;

import unnamed.DebugFlags;
import unnamed.Md5Utils;
import unnamed.PageNavigator;
import unnamed.PreferenceStore;
import unnamed.StatusBarHelper;
import unnamed.ToastUtils;
import unnamed.UserSession;

public class SudokuUnlockActivity extends ActionBarActivity {

	private static final String TAG = "SetSudokuUnlockActivity";
	/**
	 * Static flag, true from onCreate until onDestroy, so other code can tell whether this screen
	 * is alive.
	 */
	public static boolean isVisible;
	private SudokuView sudokuView;
	private TextView hintView;
	private boolean needReset;
	private TextView logoutButton;
	private TextView managerButton;
	/**
	 * Hash of the first draw while a pattern is being set; null means the next draw counts as the
	 * first.
	 */
	private String firstPattern;
	private String secondPattern;
	private PreferenceStore prefs;
	/**
	 * Reloaded in readIntentMode and onResume, since the stored hash can be changed or cleared
	 * while this screen is open.
	 */
	private String storedPassword = "";
	private int errorCount = 0;
	private String userName;
	private int mode;
	/**
	 * Time of the last back press in modes 3 and 4; starting at 0 makes the first press always
	 * show the toast.
	 */
	private long lastBackTime = 0;


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the mode across recreation; readIntentMode prefers this bundle over the intent
		// extras.
		outState.putInt("_TYPE", mode);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		registerLoginReceiver();
		setContentView(R.layout.activity_sudoku_unlock);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			setTranslucentStatus(true);
		}
		StatusBarHelper mStatusBarHelper = new StatusBarHelper(this);
		mStatusBarHelper.setTintEnabled(true);
		mStatusBarHelper.setStatusBarColor(android.R.color.transparent);
		userName = UserSession.getUserName();
		prefs = PreferenceStore.getDefault();
		prefs.put("IS_FIRST", false);
		readIntentMode(getIntent(), savedInstanceState);
		setupListeners();
		isVisible = true;
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * outState is the saved-state bundle; when it is null the mode comes from the intent extras,
	 * with 4 as the fallback, and the views are rebound for the chosen mode.
	 */
	private void readIntentMode(Intent intent, Bundle outState) {
		if (outState == null) {
			outState = intent.getExtras();
		}
		mode = outState.getInt("_TYPE", 4);
		storedPassword = prefs.get("SUDOKO_PWD", "");
		if (mode == 2) {
			needReset = true;
		} else if (mode == 5) {

		}
		bindViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passing null makes the mode come from the new intent; the listeners read mode when they
		// fire, so they follow the new value without being set again.
		readIntentMode(intent, null);
	}

	private void bindViews() {
		sudokuView = ((SudokuView) findViewById(R.id.sudoku_unlock));
		hintView = ((TextView) findViewById(R.id.sudoku_hint));
		logoutButton = ((TextView) findViewById(R.id.sudoku_logout));
		managerButton = ((TextView) findViewById(R.id.sudoku_manager));
		XImageView avatarView = (XImageView) findViewById(R.id.sudoku_icon);
		if (UserSession.isLoggedIn())
			avatarView.setImageURL(UserSession.getAvatarUrl());
		// Only labels and visibility differ per mode; a mode outside 1 to 5 leaves the views as
		// inflated.
		switch (mode) {
			case 1:
				XLog.i(TAG, "第一次启动设置密码");
				hintView.setText(R.string.sudoko_draw_pwd_text1);
				hintView.setVisibility(View.VISIBLE);
				logoutButton.setText("跳过");
				logoutButton.setVisibility(View.VISIBLE);
				managerButton.setText("");
				managerButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				hintView.setText(R.string.sudoko_draw_pwd_text3);
				hintView.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.GONE);
				managerButton.setText("");
				managerButton.setVisibility(View.VISIBLE);
				break;
			case 3:
				hintView.setText(R.string.sudoko_draw_pwd_text1);
				if (!TextUtils.isEmpty(userName)) {
				}
				hintView.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.VISIBLE);
				managerButton.setVisibility(View.VISIBLE);
				break;
			case 4:
				hintView.setText(R.string.sudoko_draw_pwd_text1);
				hintView.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.VISIBLE);
				managerButton.setVisibility(View.VISIBLE);
				break;
			case 5:
				hintView.setText(R.string.sudoko_draw_pwd_text1);
				hintView.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.GONE);
				managerButton.setVisibility(View.GONE);
				break;
		}
	}

	private void setupListeners() {
		sudokuView.setOnLockFinishListener(new SudokuView.OnLockFinishListener() {

			@Override
			public void onLockFinish(StringBuilder builder) {
				String pwd = builder.toString();
				// A pattern string of three characters or fewer is rejected and the grid cleared,
				// with no other state changed.
				if (pwd.length() <= 3) {
					hintView.setText(R.string.sudoko_draw_pwd_error_less_than_four);
					sudokuView.reset();
				} else {
					switch (mode) {
						case 1:
						case 5:
							// mode 1 always sets a new pattern; mode 5 sets one only if none is stored yet
							if (mode == 1 || TextUtils.isEmpty(storedPassword)) {
								// First draw: remember its hash and ask for a repeat. Second draw:
								// store the hash if both match, otherwise drop firstPattern so
								// entry starts over.
								if (firstPattern == null) {
									hintView.setText(R.string.sudoko_draw_pwd_text2);
									managerButton.setText(R.string.sudoko_set_again);
									firstPattern = Md5Utils.md5(pwd);
									sudokuView.reset();
								} else {
									secondPattern = Md5Utils.md5(pwd);
									if (secondPattern.equals(firstPattern)) {
										hintView.setText(R.string.sudoko_set_pwd_success);
										prefs.put("SUDOKO_PWD", firstPattern);
										if (mode == 5) {
											StatisticBean.onEvent("48", "7");
										} else {
											PageNavigator.openMain(SudokuUnlockActivity.this);
										}
										finish();
										sudokuView.reset();
									} else {
										firstPattern = null;
										hintView.setText(R.string.sudoko_draw_pwd_error_entered_pwd_differ);
										sudokuView.showError();
									}
								}
							} else {
								// Mode 5 with a stored pattern acts as a switch-off: the correct
								// pattern clears the stored hash and opens the main screen.
								if (!Md5Utils.md5(pwd).equals(storedPassword)) {
									hintView.setText(R.string.sudoko_login_error_endhint);
									sudokuView.showError();
								} else {
									prefs.put("SUDOKO_PWD", "");
									PageNavigator.openMain(SudokuUnlockActivity.this);
									finish();
									sudokuView.reset();
									StatisticBean.onEvent("48", "8");
								}
							}
							break;
						case 2:
							if (!Md5Utils.md5(pwd).equals(storedPassword)) {
								hintView.setText(R.string.sudoko_draw_pwd_text4);
								sudokuView.showError();
							} else {
								hintView.setText(R.string.sudoko_draw_pwd_text1);
								// Once the old pattern is confirmed the screen behaves as mode 1,
								// so the next two draws set the new pattern; the views keep their
								// mode 2 layout.
								mode = 1;
								sudokuView.reset();
							}
							break;
						case 3:
						case 4:
							if (!Md5Utils.md5(pwd).equals(storedPassword)) {
								hintView.setText(R.string.sudoko_login_error_endhint);
								errorCount += 1;
								sudokuView.showError();
							} else {
								// Mode 3 continues to the main screen; mode 4 only finishes this
								// screen.
								if (mode == 3) {
									PageNavigator.openMain(SudokuUnlockActivity.this);
								}
								finish();
								sudokuView.reset();
							}
							break;
						default:
							break;
					}
				}
			}
		});
		logoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In mode 1 this button is labelled skip and leaves without setting a pattern; in
				// modes 3 and 4 it opens login, and a later login-success broadcast clears the
				// pattern through loginReceiver.
				switch (mode) {
					case 1:
						PageNavigator.openMain(SudokuUnlockActivity.this);
						finish();
						break;
					case 3:
					case 4:
						PageNavigator.startLoginWithSkipType(SudokuUnlockActivity.this, 1);
						break;
				}
			}
		});
		managerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (mode) {
					case 1:
						// Restarts the two-draw entry by forgetting the first hash.
						firstPattern = null;
						hintView.setText(R.string.sudoko_draw_pwd_text1);
						managerButton.setText("");
						break;
					case 3:
					case 4:
						PageNavigator.openGesturePassword(SudokuUnlockActivity.this);
						break;
					case 5:
						firstPattern = null;
						hintView.setText(R.string.sudoko_draw_pwd_text1);
						managerButton.setText("");
						break;
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Example: a press at t shows the toast; another at t + 1500 ms is under 2000 and exits
		// the app, while one at t + 2500 ms only shows the toast again. In other modes back closes
		// the screen, opening the main screen first in mode 1.
		if (mode == 3 || mode == 4) {
			long current = System.currentTimeMillis();
			if (current - lastBackTime >= 2 * 1000) {
				ToastUtils.showToast("再按一次退出应用");
				lastBackTime = current;
			} else {
				StoneApp.exitApp();
			}
		} else {
			XLog.e(TAG, "finish");
			if (mode == 1)
				PageNavigator.openMain(SudokuUnlockActivity.this);
			finish();
		}
	}

	private void registerLoginReceiver() {
		// Android 13 and later take an export flag here; RECEIVER_NOT_EXPORTED stops other apps
		// from delivering to this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(loginReceiver, new IntentFilter("cn.branolix.app.login.success"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(loginReceiver, new IntentFilter("cn.branolix.app.login.success"));
		}
	}

	private void unregisterLoginReceiver() {
		unregisterReceiver(loginReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterLoginReceiver();
		isVisible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The lifecycle tracker is skipped in debug mode.
		if (!DebugFlags.isDebugMode())
			StoneApp.getInstance().getLifecycleTracker().onActivityResumed(this);
		// If the stored hash was cleared while this screen was hidden, modes 3 and 4 have nothing
		// to check, so the screen moves straight to the main screen.
		storedPassword = prefs.get("SUDOKO_PWD", "");
		if ((mode == 3 || mode == 4) && TextUtils.isEmpty(storedPassword)) {
			PageNavigator.openMain(this);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (!DebugFlags.isDebugMode())
			StoneApp.getInstance().getLifecycleTracker().onActivityPaused(this);
	}

	@Override
	public Resources getResources() {
		// Each call resets the configuration to defaults, such as font scale 1, so the user's font
		// size does not change this screen.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	BroadcastReceiver loginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A new login in modes 3 and 4 replaces the pattern: the stored hash is cleared and
			// the main screen opens.
			if (intent != null) {
				if ("cn.branolix.app.login.success".equals(intent.getAction())) {
					if (mode == 3 || mode == 4) {
						PageNavigator.openMain(SudokuUnlockActivity.this);
						prefs.put("SUDOKO_PWD", "");
						finish();
					}
				}
			}
		}
	};
}
