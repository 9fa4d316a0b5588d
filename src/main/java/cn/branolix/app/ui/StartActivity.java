/*
 * Runs the launch screen: it walks the runtime-permission handlers, then in loadStartupData fires
 * the version check, app-config, startup-ad and token requests while a splash image fades in. The
 * version result is held back until the fade ends (animationDone), polled about every 500 ms by
 * handleVersionResult, and only then handed to VersionUpdateCallback, whose onUpdateComplete opens
 * the slide screen, the gesture unlock or the main screen and finishes this activity. Config
 * values, the popup descriptor and a refreshed or cleared token are written to shared stores for
 * later screens. The activity registers itself with StoneApp in initRequests and is removed again
 * in onDestroy.
 */
package cn.branolix.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.ActivityPopupDetail;
import cn.branolix.app.bean.AdvBean;
import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.bean.TokenBean;
import cn.branolix.app.bean.VersionBean;
import cn.branolix.app.net.task.ExecResult;

import com.luki.x.task.AsyncResult;
import com.luki.x.util.NetStatusUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import unnamed.AppChannelInfo;
import unnamed.AppComponents;
import unnamed.AppConfigManager;
import unnamed.AppUtils;
import unnamed.ApiRequests;
import unnamed.CallbackPermissionHandler;
import unnamed.HttpRequestTask;
import unnamed.IntTriple;
import unnamed.PageNavigator;
import unnamed.PermissionHandler;
import unnamed.PhonePermissionHandler;
import unnamed.PreferenceStore;
import unnamed.SilentPermissionHandler;
import unnamed.StartActivityRunnable;
import unnamed.StoragePermissionHandler;
import unnamed.UserSession;
import unnamed.VersionUpdateCallback;

public class StartActivity extends Activity implements CallbackPermissionHandler.Callback {

	private Context context;
	private ImageView splashImage;
	/**
	 * Set when the fade-in ends or when handleVersionResult stops waiting; until then version
	 * results are deferred instead of handled.
	 */
	private boolean animationDone;
	/**
	 * How many times a version result has been deferred; handleVersionResult compares it with
	 * splashDelay / 500 * 2.
	 */
	private int waitCount;
	/**
	 * Only set in the forced-timeout branch; once true, retry threads that are still sleeping stop
	 * posting the version result again.
	 */
	private boolean noNetwork;

	private PreferenceStore prefs = PreferenceStore.getDefault();
	/**
	 * Static, so the 3000 assigned in loadStartupData stays for later instances in the same
	 * process; it is both the fade length and the base of the retry limit.
	 */
	private static int splashDelay = 2000;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Handler handler;
	private HttpRequestTask.DefaultCallback<VersionBean> versionCallback;
	private HttpRequestTask<VersionBean> versionRequest;
	private HttpRequestTask<AppConfigBean> appConfigRequest;
	private HttpRequestTask<AdvBean> advRequest;
	private HttpRequestTask<TokenBean> tokenRequest;

	/**
	 * Must run before any request is issued: it creates the tasks that loadStartupData and
	 * onDestroy use, and pushes this activity onto StoneApp's list, which onDestroy undoes.
	 */
	private void initRequests() {
		StoneApp.pushActivity(this);
		versionRequest = new HttpRequestTask<>(this);
		appConfigRequest = new HttpRequestTask<>(this);
		advRequest = new HttpRequestTask<>(this);
		tokenRequest = new HttpRequestTask<>(this);
		versionCallback = new VersionUpdateCallback(true) {

			@Override
			public void onResult(AsyncResult<ExecResult<VersionBean>> result) {
				handleResult(result);
			}

			@Override
			public void handleResult(AsyncResult<ExecResult<VersionBean>> result) {
				// Before the splash fade ends, the result goes to handleVersionResult for a
				// delayed retry instead of the normal update handling.
				if (!animationDone)
					handleVersionResult(result);
				else
					super.handleResult(result);
			}

			@Override
			public void onUpdateComplete() {
				// True whenever the stored slide version is below the installed version code,
				// including a first launch where nothing is stored and the default 0 is read.
				boolean hasUpdated = prefs.get("SLIDE_VERSION", 0) < AppChannelInfo.getInstance().getVersionCode();
				if (hasUpdated) {
					PageNavigator.openScreenSlide(context);
					finish();
				} else {
					// A non-empty stored pattern hash opens the unlock screen in mode 3, which
					// continues to the main screen after a correct draw.
					boolean hasPassword = !TextUtils.isEmpty(prefs.get("SUDOKO_PWD", ""));
					if (hasPassword) {
						PageNavigator.openSudokuUnlock(context, 3);
					} else {
						PageNavigator.openMain(context);
					}
					finish();
				}
			}

		};
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back here ends the whole process, not only this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);

		splashImage = (ImageView) findViewById(R.id.rl_start);
		initRequests();
		handler = new Handler();
		handler.post(StartActivityRunnable.of(this));
		// Marks a first run when no slide version has been stored yet, so the default 0 is read.
		AppComponents.setFirstRun(PreferenceStore.getDefault().get("SLIDE_VERSION", 0) == 0);
	}

	public void checkPermissions() {
		requestPermissions();
	}

	/**
	 * Every path ends at callbackHandler, whose listener is this activity, so call() starts
	 * loadStartupData. Each handler is built with the next one as its last argument, and request()
	 * is called on the last one built. Without phone permission the order is location, phone,
	 * storage; with it, storage then phone. When runtime permissions are not needed, all handlers
	 * are skipped.
	 */
	private void requestPermissions() {
		CallbackPermissionHandler callbackHandler;
		callbackHandler = new CallbackPermissionHandler();
		callbackHandler.setListener(this);
		boolean run = PermissionHandler.needsRuntimePermission();
		if (run) {
			if (!PhonePermissionHandler.isPhoneGranted()) {
				StoragePermissionHandler storageHandler = new StoragePermissionHandler(this, PermissionHandler.REQUEST_STORAGE,
						Arrays.asList(PermissionHandler.STORAGE_PERMISSIONS), callbackHandler);
				PhonePermissionHandler phoneHandler = new PhonePermissionHandler(this, 1003,
						Arrays.asList(PermissionHandler.PHONE_PERMISSIONS), storageHandler);
				SilentPermissionHandler locationHandler = new SilentPermissionHandler(this, 1002,
						Arrays.asList(PermissionHandler.LOCATION_PERMISSIONS), phoneHandler);
				locationHandler.request();
			} else {
				PhonePermissionHandler phoneHandler = new PhonePermissionHandler(this, 1003,
						Arrays.asList(PermissionHandler.PHONE_PERMISSIONS), callbackHandler);
				StoragePermissionHandler storageHandler = new StoragePermissionHandler(this, PermissionHandler.REQUEST_STORAGE,
						Arrays.asList(PermissionHandler.STORAGE_PERMISSIONS), phoneHandler);
				storageHandler.request();
			}
		} else {
			callbackHandler.request();
		}
	}

	/**
	 * Fades the view from transparent to opaque over splashDelay ms and keeps it opaque
	 * afterwards; the end of the animation is what releases deferred version results.
	 */
	private void fadeIn(View v) {
		AlphaAnimation alpha_in = new AlphaAnimation(0.0f, 1f);
		alpha_in.setDuration(splashDelay);
		alpha_in.setFillAfter(true);
		alpha_in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationDone = true;
			}
		});
		v.startAnimation(alpha_in);
	}

	@SuppressLint("HandlerLeak")
	private void handleVersionResult(final AsyncResult<ExecResult<VersionBean>> result) {
		waitCount++;
		// A Handler built without a Looper binds to the calling thread's looper, so the re-entry
		// runs on that thread and not on the sleeping worker.
		final Handler resultHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				versionCallback.handleResult(result);
			}
		};

		// With splashDelay 3000 the limit is 3000 / 500 * 2 = 12, so the 13th call (about 6 s of
		// retries) forces animationDone, records the network state and delivers the result at once
		// so the normal update path runs.
		if (waitCount > (splashDelay / 500 * 2)) {
			animationDone = true;
			noNetwork = !NetStatusUtils.isNetworkConnected();
			resultHandler.sendEmptyMessage(0);
		} else
			new Thread() {

				@Override
				public void run() {
					AppUtils.sleep(500L);
					if (!noNetwork)
						resultHandler.sendEmptyMessage(0);
				}
			}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs once the permission handlers finish. The splash fade and the ad request start alongside
	 * the version check, so the ad can show while the version result is being deferred.
	 */
	private void loadStartupData() {
		//检查版本
		ApiRequests.checkVersion(versionRequest, versionCallback);
		//请求App配置项
		AppComponents.getInstance().getConfigManager().loadConfig(appConfigRequest, new AppConfigManager.ConfigLoadListener() {
			@Override
			public void onConfigLoaded(boolean success, final AppConfigBean bean) {

				if (success && bean != null) {
					//缓存平台电话号码
					prefs.put("phone_number", bean.platformContactPhone);
					//平台电话图片
					prefs.put("phone_number_image", bean.platformContactPhoneImg);
					//分享好友url
					prefs.put("invest_Url", bean.inviteUrl);
					// The popup's id and maximum display count go into a shared IntTriple on
					// StoneApp at once; its first value is set to 6 only after the popup detail
					// loads and its image is queued for preloading.
					if (bean.hasActivityPopup()) {
						StoneApp app = StoneApp.getInstance();
						final IntTriple triple = new IntTriple();
						app.dataStore = triple;
						triple.setSecond(bean.activityPopup.id);
						triple.setThird(bean.activityPopup.popupMaxTimes);
						HttpRequestTask<ActivityPopupDetail> popupRequest = new HttpRequestTask<>(StartActivity.this);
						HttpRequestTask.DefaultCallback<ActivityPopupDetail> popupCallback = new HttpRequestTask.DefaultCallback<ActivityPopupDetail>() {
							// Empty, so this background request shows the user no message through
							// this hook.
							@Override
							protected void showMessage(String message) {
							}

							@Override
							public void onSuccess(ActivityPopupDetail result) {
								ImageLoader.getInstance().loadImage(AppUtils.resolveUrl(result.image, "https://www.app-images.example/Uploads/focus/"), null);
								triple.setFirst(6);
							}
						};
						ApiRequests.getActivityPopup(popupRequest, bean.activityPopup.id, popupCallback);
					}
				}
			}
		});
		//默认广告
		splashImage.setImageResource(R.drawable.loading);
		// Raised before fadeIn so the fade lasts 3 s; handleVersionResult reads the same value for
		// its retry limit.
		splashDelay = 3000;
		fadeIn(splashImage);
		//更新开机广告
		ApiRequests.getStartupPage(advRequest, new HttpRequestTask.DefaultCallback<AdvBean>() {

			@Override
			public void onResult(AsyncResult<ExecResult<AdvBean>> result) {
				handleResult(result);
			}

			@Override
			public void handleResult(AsyncResult<ExecResult<AdvBean>> result) {
				super.handleResult(result);
			}

			@Override
			public void onSuccess(AdvBean result) {
				displayAdv(result);
			}

			public void displayAdv(AdvBean advBean) {
				splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// An empty image URL leaves the default drawable in place, now scaled with
				// CENTER_CROP.
				if (!TextUtils.isEmpty(advBean.image))
					imageLoader.displayImage(advBean.image, splashImage);
			}
		});
		//刷新token
		if (UserSession.isLoggedIn() && NetStatusUtils.isNetworkConnected()) {
			ApiRequests.checkToken(tokenRequest, new HttpRequestTask.DefaultCallback<TokenBean>() {
				@Override
				public void onSuccess(TokenBean result) {
					// Any type other than 1 or 2 leaves the session unchanged.
					if (result.type == 2) {
						//更新本地token
						UserSession.saveToken(result.token);
					} else if (result.type == 1) {
						//退出登录
						UserSession.logout();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests started for this screen; the activity is also taken off the
		// StoneApp list it joined in initRequests.
		versionRequest.cancelTask();
		advRequest.cancelTask();
		appConfigRequest.cancelTask();
		StoneApp.removeActivity(this);
	}

	@Override
	public Resources getResources() {
		// Resets the configuration to defaults on every lookup, so settings such as the user's
		// font scale are replaced by the default scale of 1 for this activity's resources.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A request code with no registered handler bypasses the handlers and starts loading
		// directly.
		PermissionHandler handler = PermissionHandler.getHandler(requestCode);
		if (handler != null) {
			handler.onPermissionsResult(requestCode, permissions, grantResults);
		} else
			call();
	}

	@Override
	public void call() {
		loadStartupData();
	}
}
