package cn.branolix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens. A screen is a fragment, hosted by MainActivity (the tabs) or by
 * CommonActivity; it gets its intent extras as arguments (parseArguments), builds its view
 * (createView, initView), loads its data (onLoad), and may start other screens inside the same
 * CommonActivity and get their results back (startFragmentFromIntentForResult, onFragmentResult).
 */
public class BaseFragment extends Fragment {

	/**
	 * Request code of a screen started for no result.
	 */
	public static final int NO_REQUEST_CODE = -1;

	/**
	 * Result codes of the older screens: done, and close the screens that wait for this one too.
	 */
	protected static final int resultOk = Activity.RESULT_OK;
	protected static final int resultClose = Activity.RESULT_CANCELED;

	protected Context context;
	protected BaseActivity activity;
	/**
	 * Cleared in onDestroy, not onDestroyView, so a subscription a screen adds lasts as long as
	 * the screen, past its view.
	 */
	protected CompositeSubscription subscriptions = new CompositeSubscription();

	private View contentView;
	private View loadingLayout;
	private View loadingView;
	private View loadFailedView;
	private boolean loading;
	private boolean viewCreated;

	private boolean resultSet;
	private int resultCode;
	private Bundle resultData;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		if (context instanceof BaseActivity) {
			activity = (BaseActivity) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Without arguments the screen still gets an empty bundle.
		parseArguments(arguments == null ? new Bundle() : arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// May be null. The screen is then only the loading layer, and findView returns null.
		contentView = createView(inflater, container, savedInstanceState);
		FrameLayout root = new FrameLayout(inflater.getContext());
		if (contentView != null) {
			root.addView(contentView);
		}
		loadingLayout = inflater.inflate(R.layout.fragment_loading, root, false);
		loadingView = loadingLayout.findViewById(R.id.base_content_loading);
		loadFailedView = loadingLayout.findViewById(R.id.base_content_loading_failed);
		// Added after the content, so it draws over it.
		root.addView(loadingLayout);
		// loading starts false, so the overlay starts hidden. A showLoading made before the view
		// exists takes effect here.
		updateLoadingViews(false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs in onActivityCreated, after onViewCreated, so a BaseActionbarFragment's
		// initArguments has already set up its bar.
		initView(contentView);
		// Set before load, so onLoad already sees isViewCreated true.
		viewCreated = true;
		load();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired through resume and pause, under the same name.
		MobclickAgent.onPageStart(getPageName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getPageName());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only on showing. CommonActivity hides a screen under the one it opens and shows it again
		// when that one is popped.
		if (!hidden) {
			onFragmentShown();
		}
	}

	/**
	 * The screen came back in front of the screens it had opened.
	 */
	protected void onFragmentShown() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCreated = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		subscriptions.clear();
	}

	/**
	 * Reads the screen's arguments (the extras of the intent that opened it); never null.
	 */
	protected void parseArguments(Bundle bundle) {
	}

	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/**
	 * Finds the views of the screen; runs once the view is created and before the first onLoad.
	 */
	protected void initView(View view) {
	}

	/**
	 * Loads the screen's data: after initView, and again on each load().
	 */
	protected void onLoad() {
	}

	public void load() {
		onLoad();
	}

	public boolean isViewCreated() {
		return viewCreated;
	}

	protected String getTitle() {
		return null;
	}

	protected String getPageName() {
		return getClass().getSimpleName();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return contentView == null ? null : (T) contentView.findViewById(id);
	}

	/**
	 * Back was pressed while this screen is in front.
	 *
	 * @return true when the screen has handled it, false to close the screen
	 */
	protected boolean handleBackPressed() {
		return false;
	}

	/**
	 * A screen this one started for a result has closed.
	 *
	 * @param resultCode  the code the closed screen passed to setResult
	 * @param requestCode the request code this screen started it with
	 * @param data        the data the closed screen passed to setResult
	 */
	protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
	}

	/**
	 * Sets what goes back to the screen that started this one for a result, when this one closes.
	 */
	public void setResult(int resultCode, Bundle data) {
		// A second call replaces the first; nothing is sent until the screen closes.
		this.resultSet = true;
		this.resultCode = resultCode;
		this.resultData = data;
	}

	boolean hasResult() {
		return resultSet;
	}

	int getResultCode() {
		return resultCode;
	}

	Bundle getResultData() {
		return resultData;
	}

	/**
	 * Delivers this screen's result, if one was set, to the screen that started it for one.
	 */
	void deliverResult() {
		Fragment target = getTargetFragment();
		// The target is set only for a request code other than NO_REQUEST_CODE; without one the
		// result is dropped.
		if (resultSet && target instanceof BaseFragment) {
			((BaseFragment) target).onFragmentResult(resultCode, getTargetRequestCode(), resultData);
		}
	}

	/**
	 * Closes this screen.
	 */
	public void goBack() {
		// In CommonActivity only this screen closes; in any other activity the activity itself
		// finishes.
		if (getActivity() instanceof CommonActivity) {
			((CommonActivity) getActivity()).closeFragment(this);
		} else if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * Opens the screen named by the intent's component (a fragment class), with the intent's extras
	 * as its arguments.
	 */
	public void startFragmentFromIntent(Intent intent) {
		startFragmentFromIntentForResult(intent, NO_REQUEST_CODE);
	}

	public void startFragmentFromIntentForResult(Intent intent, int requestCode) {
		Bundle arguments = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		// The intent needs an explicit component naming a Fragment class; without one getComponent
		// is null and this throws.
		Fragment fragment = Fragment.instantiate(context, intent.getComponent().getClassName(), arguments);
		if (requestCode != NO_REQUEST_CODE) {
			fragment.setTargetFragment(this, requestCode);
		}
		// Outside a CommonActivity the screen gets a new CommonActivity, built from the same
		// extras plus the class.
		if (getActivity() instanceof CommonActivity) {
			((CommonActivity) getActivity()).showFragment(fragment);
		} else {
			Intent hostIntent = new Intent(context, CommonActivity.class);
			hostIntent.putExtras(arguments);
			hostIntent.putExtra("_CLASS", fragment.getClass());
			if (requestCode != NO_REQUEST_CODE) {
				// Started from the fragment, so the result comes back to this screen's
				// onActivityResult. The support library accepts only request codes in the low 16
				// bits.
				startActivityForResult(hostIntent, requestCode);
			} else {
				startActivity(hostIntent);
			}
		}
	}

	/**
	 * Screens opened in their own CommonActivity answer through the activity result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a CommonActivity that closed with a result sets FRAGMENT_RESULT. One closed without
		// a result comes back as RESULT_CANCELED with null data and is dropped.
		if (data != null && data.getBooleanExtra(CommonActivity.FRAGMENT_RESULT, false)) {
			onFragmentResult(resultCode, requestCode, data.getExtras());
		}
	}

	public void showLoading() {
		loading = true;
		updateLoadingViews(false);
	}

	public void hideLoading() {
		loading = false;
		updateLoadingViews(false);
	}

	/**
	 * Shows the failure view in place of the screen; a tap on it calls retry, or load() when retry
	 * is null.
	 */
	public void showLoadFailed(final View.OnClickListener retry) {
		// loading stays true so the overlay stays up, with the failure view in place of the
		// spinner.
		loading = true;
		updateLoadingViews(true);
		if (loadFailedView != null) {
			loadFailedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switches back to the spinner before retrying.
					showLoading();
					if (retry != null) {
						retry.onClick(v);
					} else {
						load();
					}
				}
			});
		}
	}

	private void updateLoadingViews(boolean failed) {
		// Before onCreateView the views do not exist; the flag is applied once they do.
		if (loadingLayout == null) {
			return;
		}
		loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
		loadingView.setVisibility(failed ? View.GONE : View.VISIBLE);
		loadFailedView.setVisibility(failed ? View.VISIBLE : View.GONE);
	}
}
