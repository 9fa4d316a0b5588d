package cn.branolix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Hosts the screen named by the intent's "_CLASS" extra (a BaseFragment class), with the intent's
 * extras ("_TITLE", "_DATA", "_ID", "_TYPE"...) as its arguments. Screens that screen opens come
 * on top of it in the same activity; back closes the top one.
 */
public class CommonActivity extends BaseActivity {

	/**
	 * Marks a result intent as a closed screen's result.
	 */
	public static final String FRAGMENT_RESULT = "_FRAGMENT_RESULT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		StoneApp.pushActivity(this);
		// On recreation the fragment manager restores the screens itself; adding one here as well
		// would show two.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
			// "_CLASS" is required. Without it fragmentClass is null and the next line throws.
			Class<?> fragmentClass = (Class<?>) extras.getSerializable("_CLASS");
			Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), extras);
			fragmentManager.beginTransaction().add(R.id.content_frame, fragment).commit();
		}
	}

	/**
	 * @return the screen in front
	 */
	public BaseFragment initViews() {
		// Runs pending adds and pops first, so a screen just committed counts.
		fragmentManager.executePendingTransactions();
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			// The last shown BaseFragment in the list is the one in front; null entries fail
			// instanceof.
			for (int i = fragments.size() - 1; i >= 0; i--) {
				Fragment fragment = fragments.get(i);
				if (fragment instanceof BaseFragment && !fragment.isHidden()) {
					return (BaseFragment) fragment;
				}
			}
		}
		return null;
	}

	/**
	 * Shows a screen on top of the one in front.
	 */
	void showFragment(Fragment fragment) {
		BaseFragment current = initViews();
		android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (current != null) {
			// Hidden, not removed: the screen keeps its view and state, and popping the back stack
			// shows it again.
			transaction.hide(current);
		}
		transaction.add(R.id.content_frame, fragment).addToBackStack(null).commit();
	}

	/**
	 * Closes a screen: the one under it comes back and gets its result; the activity finishes
	 * with the first screen, and hands its result to the activity that opened it.
	 */
	void closeFragment(BaseFragment fragment) {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// Popped immediately, so the screen below is shown before it gets the result.
			fragmentManager.popBackStackImmediate();
			fragment.deliverResult();
			return;
		}
		// Without setResult the opener gets the default RESULT_CANCELED and no data.
		if (fragment.hasResult()) {
			Intent data = new Intent();
			if (fragment.getResultData() != null) {
				data.putExtras(fragment.getResultData());
			}
			data.putExtra(FRAGMENT_RESULT, true);
			setResult(fragment.getResultCode(), data);
		}
		finish();
	}

	/**
	 * The results of requests that the activity itself started (the image picker's) go on to the
	 * screen in front; the support library hands on only those that a fragment started.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BaseFragment current = initViews();
		// The support library puts the requests a fragment started above the low 16 bits, and
		// super has delivered those. Request 3 gives 0 and goes to the screen in front; 0x10003
		// gives 1 and does not.
		if ((requestCode >> 16) == 0 && current != null) {
			current.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		BaseFragment current = initViews();
		if (current == null) {
			super.onBackPressed();
		} else if (!current.handleBackPressed()) {
			current.goBack();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StoneApp.removeActivity(this);
	}
}
