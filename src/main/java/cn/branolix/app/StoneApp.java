package cn.branolix.app;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.luki.x.XConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Stack;

import cn.branolix.app.ui.SudokuUnlockActivity;

import unnamed.DatabaseManager;
import unnamed.IntTriple;
import unnamed.PageNavigator;
import unnamed.PreferenceStore;

/**
 * The application: keeps the stack of open activities and the objects shared by all screens.
 */
public class StoneApp extends Application {

	private static StoneApp instance;
	/**
	 * Static, so it lives as long as the process. An activity pushed here stays referenced until
	 * removeActivity or exitApp.
	 */
	private static final Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * The activity popup read from the app config at start (id, most times to show, ready flag).
	 */
	public IntTriple dataStore;

	private final LifecycleTracker lifecycleTracker = new LifecycleTracker();

	public static StoneApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so the initialisation below can already reach getInstance.
		instance = this;
		XConfig.sContext = this;
		PreferenceStore.initDefault(this);
		DatabaseManager.getInstance().setContext(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static void pushActivity(Activity activity) {
		pushActivity(activity, true);
	}

	/**
	 * @param keepExisting false moves an activity already in the stack to its top
	 */
	public static void pushActivity(Activity activity, boolean keepExisting) {
		if (!keepExisting) {
			// Stack.remove drops the first occurrence only. With the default keepExisting of true,
			// an activity pushed twice is in the stack twice.
			activityStack.remove(activity);
		}
		activityStack.push(activity);
	}

	public static void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public static Activity getTopActivity() {
		return activityStack.isEmpty() ? null : activityStack.peek();
	}

	/**
	 * @param name the simple class name of the activity
	 * @return the most recent open activity of that class, or null
	 */
	public static Activity findActivityByName(String name) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			// Compares simple names, so same-named classes in different packages all match.
			if (activity.getClass().getSimpleName().equals(name)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * Closes every open activity.
	 */
	public static void exitApp() {
		// Empties the stack, finishing only activities not already finishing.
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}

	public LifecycleTracker getLifecycleTracker() {
		return lifecycleTracker;
	}

	/**
	 * Follows which activity of the app is in front, so the app knows when it comes back from the
	 * background: back on a locked screen (BaseActivity.setLocked) with a gesture password set, the
	 * unlock screen comes first (mode 4).
	 */
	public static class LifecycleTracker {
		private boolean inBackground;

		public void onActivityResumed(Activity activity) {
			// inBackground starts false, so the first resume after launch never asks for the
			// password.
			boolean returning = inBackground;
			inBackground = false;
			if (returning && activity instanceof BaseActivity && ((BaseActivity) activity).exitEnabled
					&& !SudokuUnlockActivity.isVisible
					&& !TextUtils.isEmpty(PreferenceStore.getDefault().get("SUDOKO_PWD", ""))) {
				PageNavigator.openSudokuUnlock(activity, 4);
			}
		}

		public void onActivityPaused(Activity activity) {
		}

		void onUiHidden() {
			inBackground = true;
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Levels from TRIM_MEMORY_UI_HIDDEN up come when the app's UI is out of sight. The running
		// levels below it do not mark the app as in the background.
		if (level >= TRIM_MEMORY_UI_HIDDEN) {
			lifecycleTracker.onUiHidden();
		}
	}
}
