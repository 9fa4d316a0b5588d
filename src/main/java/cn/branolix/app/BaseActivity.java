package cn.branolix.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DebugFlags;
import unnamed.ToastUtils;

/**
 * Base of the app's activities: the title bar, the bar heights the screens size their own bars
 * with, back to exit on the root screen, and a swipe from the left edge to go back.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Title type of a layout that brings its own title bar.
	 */
	protected final int otherTitleType = 0;

	protected BaseActivity activity;
	protected FragmentManager fragmentManager;
	/**
	 * Set on the root screen (setLocked): back asks twice and then leaves the app, and back from the
	 * background the gesture password is asked first (StoneApp.LifecycleTracker).
	 */
	protected boolean exitEnabled;
	public int statusBarHeight;
	public int navigationBarHeight;

	private long lastBackTime;
	private GestureDetector edgeSwipeDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		fragmentManager = getSupportFragmentManager();
		// Stays 0 when the platform has no such dimension.
		int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (statusBarId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
		}
		// navigationBarHeight holds the theme's action bar size, or 0 when the theme gives none.
		TypedArray attrs = obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.actionBarSize});
		navigationBarHeight = attrs.getDimensionPixelSize(0, 0);
		attrs.recycle();
		// Width of the strip a back swipe must start in: 20 dp, in pixels.
		final int edge = ToastUtils.dpToPx(this, 20);
		edgeSwipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
				// A fling counts when it starts in that strip and moves right at more than twice
				// its vertical speed. velocityX 1000 with velocityY 400 goes back (1000 > 800);
				// with velocityY 600 it does not (1000 < 1200).
				if (down != null && down.getX() < edge && velocityX > Math.abs(velocityY) * 2) {
					onLeftEdgeSwipe();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The root screen never goes back by swipe. A fling is matched on the event that ends it,
		// and only that event is kept from the views; the earlier ones have already reached them.
		if (!exitEnabled && edgeSwipeDetector != null && edgeSwipeDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A swipe to the right from the left edge of the screen; goes back by default.
	 */
	protected void onLeftEdgeSwipe() {
		onBackPressed();
	}

	public void setLocked(boolean locked) {
		exitEnabled = locked;
	}

	/**
	 * @param titleType otherTitleType for a layout with its own title bar; any other type shows
	 *                  the layout under the common title bar
	 */
	public void setContentLayout(int layoutResId, int titleType) {
		// otherTitleType is 0, and such a layout becomes the whole content.
		if (titleType == otherTitleType) {
			setContentView(layoutResId);
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(this);
		View titleBar = inflater.inflate(R.layout.view_title_bar, root, false);
		titleBar.findViewById(R.id.bar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		root.addView(titleBar);
		root.addView(inflater.inflate(layoutResId, root, false),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	public void setTitleText(String title) {
		// A layout with its own bar may lack bar_title; the title is then left as it is.
		TextView titleView = (TextView) findViewById(R.id.bar_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Takes down the loading state of the screens in front once a request has ended.
	 */
	public void hideLoading() {
		// No fragment list means no screen to update.
		if (fragmentManager.getFragments() == null) {
			return;
		}
		for (Fragment fragment : fragmentManager.getFragments()) {
			if (fragment instanceof BaseFragment && fragment.isVisible()) {
				((BaseFragment) fragment).hideLoading();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Debug builds skip the lock on return from the background.
		if (!DebugFlags.isDebugMode())
			StoneApp.getInstance().getLifecycleTracker().onActivityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!DebugFlags.isDebugMode())
			StoneApp.getInstance().getLifecycleTracker().onActivityPaused(this);
	}

	@Override
	public void onBackPressed() {
		if (!exitEnabled) {
			super.onBackPressed();
			return;
		}
		long current = System.currentTimeMillis();
		// lastBackTime starts at 0, so the first press always shows the hint. A second press less
		// than 2000 ms later closes every activity; a later one shows the hint again.
		if (current - lastBackTime >= 2 * 1000) {
			ToastUtils.showToast("再按一次退出应用");
			lastBackTime = current;
		} else {
			StoneApp.exitApp();
		}
	}
}
