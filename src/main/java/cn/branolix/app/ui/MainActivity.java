/*
 * Hosts the four bottom tabs (recommend, project list, find, mine) and swaps their fragments
 * inside content_frame. Clicks, deep-link query parameters, an "index" extra and saved state all
 * change tabs through inflateTitleBar, which records selectedTab, highlights the tab, and shows or
 * lazily adds its fragment while hiding the others. Two flags decide whether entering the project
 * or find tab warns about a missing network: onCreate sets them, onPause clears them, and onResume
 * re-arms the current tab's flag when offline. A connectivity receiver calls net, which reloads
 * the visible fragment.
 */
package cn.branolix.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Stack;

import cn.branolix.app.BaseActivity;
import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.extra.ActionTools;
import cn.branolix.app.receiver.NetWorkStatusChangeReceiver;
import cn.branolix.app.ui.fragment.FindFragment;
import cn.branolix.app.ui.fragment.MineFragment;
import cn.branolix.app.ui.fragment.ProjectListFragment;
import cn.branolix.app.ui.fragment.RecommendFragment;
import cn.branolix.app.view.XImageView;

import com.luki.x.XParser;
import com.luki.x.db.DBHelper;
import com.luki.x.util.NetStatusUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import unnamed.AnalyticsEvents;
import unnamed.AppComponents;
import unnamed.PopupBanner;
import unnamed.RxBus;
import unnamed.ToastUtils;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements
		View.OnClickListener, NetWorkStatusChangeReceiver.NetWorkListener {

    public static final String TAG = "MainActivity";

    /**
     * Tab ids start at 1; selectedTab 0 means no tab has been shown yet.
     */
    public static final int TAB_RECOMMEND = 1;
	public static final int TAB_PROJECT = 2;
	public static final int TAB_FIND = 3;
	public static final int TAB_MINE = 4;
	private int selectedTab = 0;
	private static final DBHelper dbHelper = XParser.INSTANCE.getDBHelper();


	private ProjectListFragment projectListFragment;
    private RecommendFragment recommendFragment;
	private MineFragment mineFragment;
	private FindFragment findFragment;
	/**
	 * Fragment that inflateTitleBar last showed; the pause, resume, destroy and network callbacks
	 * use it.
	 */
	private BaseFragment currentFragment ;

	private LinearLayout recommendLayout;
	private LinearLayout projectLayout;
	private LinearLayout mineLayout;
	private LinearLayout findLayout;
	private LinearLayout centerMenuLayout;
	private ImageView recommendIcon;
	private ImageView projectIcon;
	private ImageView mineIcon;
	private ImageView findIcon;
	private XImageView centerMenuIcon ;
	private LinearLayout bottomLayout ;
	private TextView recommendText;
	private TextView projectText;
	private TextView mineText;
	private TextView findText;

	/**
	 * 获取网络状态，项目列表获取一次
	 */
	private boolean projectNeedsNetCheck;
	/**
	 * 获取网络状态，发现能刷新一次
	 */
	private boolean findNeedsNetCheck;

	private NetWorkStatusChangeReceiver networkReceiver;

	/**
	 * Set when onPause told the current fragment it is hidden, so onResume sends the matching
	 * visible call only once.
	 */
	private boolean hiddenOnPause = false;

	private PopupBanner centerMenuHelper ;

	@Override
	protected void onCreate(Bundle savedInstState) {
		super.onCreate(savedInstState);
		setLocked(true);
		this.setContentLayout(R.layout.activity_main, otherTitleType);

		// Tab saved by onSaveInstanceState; stays 0 on a fresh start.
		int restoredTab = 0;
		if (null != savedInstState) {
			restoredTab = savedInstState.getInt("selected_tab");
		}
		StoneApp.pushActivity(this);

		initViews();
		if (null != savedInstState) {
			// Existing fragments are picked up from the fragment manager before any tab switch, so
			// inflateTitleBar shows them instead of adding second copies.
			restoreFragments();
			// selectedTab is still 0 here, so any restored tab other than 0 is shown; a saved 0
			// leaves the choice to onResume.
			inflateTitleBar(restoredTab);
		}

		networkReceiver = new NetWorkStatusChangeReceiver(this);
		registerReceiver(networkReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		Uri uri = getIntent().getData();
		if (null != uri) {
			// Here index is passed straight through as a tab id, so index=3 opens TAB_FIND; a
			// non-numeric value makes parseInt throw NumberFormatException.
			String index = uri.getQueryParameter("index");
			if (!TextUtils.isEmpty(index)) {
				inflateTitleBar(Integer.parseInt(index));
			} else
				inflateTitleBar(TAB_RECOMMEND);// 默认展示首页
		}
		handleIntentAction(getIntent());
		// 获取网络状态，发现能刷新一次
		findNeedsNetCheck = true ;
		// The network-warning flags are set after the tab calls above, so the first tab shown
		// during onCreate gives no warning.
		projectNeedsNetCheck = true ;
		// The helper must exist before setTranslucentStatus, which calls it directly.
		centerMenuHelper = new PopupBanner(centerMenuIcon,activity,centerMenuLayout) ;
		setTranslucentStatus(false);
		AppComponents.getInstance().getSkinManager().requestSkin(false);
	}

	public void setTranslucentStatus(boolean translucent){
		centerMenuHelper.show(translucent);
	}

	private void restoreFragments() {
		// A null list leaves all four fragment references unset.
		List<Fragment> restored = fragmentManager.getFragments();
		if (null == restored) {
			return;
		}
		for (Fragment fragment : restored) {
			if (fragment instanceof RecommendFragment) {
				recommendFragment = (RecommendFragment) fragment;
			} else if (fragment instanceof ProjectListFragment) {
				projectListFragment = (ProjectListFragment) fragment;
			} else if (fragment instanceof FindFragment) {
				findFragment = (FindFragment) fragment;
			} else if (fragment instanceof MineFragment) {
				mineFragment = (MineFragment) fragment;
			}
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any action in the new intent runs before setIntent replaces the activity's intent.
		handleIntentAction(intent);
		setIntent(intent);
		// An explicit "index" extra takes precedence over the URI; it is zero-based, "0" to "3".
		String param = intent.getStringExtra("index");
		Uri uri = intent.getData();
		if (null != uri && TextUtils.isEmpty(param)) {
			String index = uri.getQueryParameter("index");
			// The URI value is one-based: index=3 becomes param "2" and opens TAB_FIND, while
			// zero, negative or empty values fall back to "0", the recommend tab.
			if (!TextUtils.isEmpty(index) && Integer.parseInt(index) > 0) {
				// index从1开始，这里需要从0开始，所以需要-1
				param = String.valueOf(Integer.parseInt(index) - 1);
			} else {
				param = String.valueOf(0);
			}
		}
		if (!TextUtils.isEmpty(param)) {
			System.out.println(param);
			// Each case maps param n to tab n+1 and logs its statistic event only when arriving
			// from a different tab; other strings do nothing.
			switch (param) {
			case "0":// 当前不是该页面才发送统计，否则会重复
				if(selectedTab != TAB_RECOMMEND){
					StatisticBean.onEvent("22", "1");
				}
				inflateTitleBar(1);
				break;
			case "1":

				if(selectedTab != TAB_PROJECT){
					StatisticBean.onEvent("23", "1");
				}

				inflateTitleBar(2);
				break;
			case "2":
				if(selectedTab != TAB_FIND){
					StatisticBean.onEvent("24", "1");
				}

				inflateTitleBar(3);
				break;
			case "3":
				if(selectedTab != TAB_MINE){
					StatisticBean.onEvent("25", "1");
				}

				inflateTitleBar(4);
				break;
			default:
				break;

			}
		}

	}

	private void handleIntentAction(Intent intent) {
		// _DATA carries a serializable ActionTools; when it is present, the activity is registered
		// through StoneApp.pushActivity(this, false) before the action runs.
		ActionTools actionTools = (ActionTools) intent.getSerializableExtra("_DATA");
		if (null != actionTools) {
			StoneApp.pushActivity(this, false);
			actionTools.doAction();
		}
	}

	private void initViews() {
		centerMenuLayout = (LinearLayout) findViewById(R.id.main_center_Menu) ;
		bottomLayout = (LinearLayout) findViewById(R.id.main_layout_bottom) ;
		recommendLayout = (LinearLayout) findViewById(R.id.main_recommend_layout);
		projectLayout = (LinearLayout) findViewById(R.id.main_project_layout);
		mineLayout = (LinearLayout) findViewById(R.id.main_mine_layout);
		findLayout = (LinearLayout) findViewById(R.id.main_find_layout);
		recommendIcon = (ImageView) findViewById(R.id.main_recommend_iv);
		projectIcon = (ImageView) findViewById(R.id.main_project_iv);
		mineIcon = (ImageView) findViewById(R.id.main_mine_iv);
		findIcon = (ImageView) findViewById(R.id.main_find_iv);
		centerMenuIcon = (XImageView) findViewById(R.id.main_iv_center_Menu) ;
		recommendText = (TextView) findViewById(R.id.main_recommend_tv);
		projectText = (TextView) findViewById(R.id.main_project_tv);
		mineText = (TextView) findViewById(R.id.main_mine_tv);
		findText = (TextView) findViewById(R.id.main_find_tv);

		recommendLayout.setOnClickListener(this);
		projectLayout.setOnClickListener(this);
		mineLayout.setOnClickListener(this);
		findLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Same pattern as onNewIntent: the statistic event fires only on an actual tab change,
		// while the analytics tracking call fires on every click, even on the current tab.
		switch (v.getId()) {
			case R.id.main_recommend_layout:
				if(selectedTab != TAB_RECOMMEND){
					StatisticBean.onEvent("22", "1");
				}
				inflateTitleBar(TAB_RECOMMEND);
				AnalyticsEvents.trackHomepage(activity);
				break;
			case R.id.main_project_layout:

				if(selectedTab != TAB_PROJECT){
					StatisticBean.onEvent("23", "1");
				}

				inflateTitleBar(TAB_PROJECT);
				AnalyticsEvents.trackFinancial(activity);
				break;
			case R.id.main_find_layout:

				if(selectedTab != TAB_FIND){
					StatisticBean.onEvent("24", "1");
				}

				inflateTitleBar(TAB_FIND);
				AnalyticsEvents.trackDiscovery(activity);

				break;
			case R.id.main_mine_layout:

				if(selectedTab != TAB_MINE){
					StatisticBean.onEvent("25", "1");
				}

				inflateTitleBar(TAB_MINE);
				setTitle("我");
				AnalyticsEvents.trackMe(activity);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onLeftEdgeSwipe() {
	}

	private void highlightTab(ImageView iconEnabled,TextView textEnabled) {
		// All four icon and text views are deselected first, so exactly the given pair ends up
		// selected.
		recommendIcon.setSelected(false);
		projectIcon.setSelected(false);
		mineIcon.setSelected(false);
		findIcon.setSelected(false);

		recommendText.setSelected(false);
		projectText.setSelected(false);
		mineText.setSelected(false);
		findText.setSelected(false);

		iconEnabled.setSelected(true);
		textEnabled.setSelected(true);
	}

	public void inflateTitleBar(int currentTab) {
		//点击同一个tab
		if (selectedTab == currentTab) {
			// Re-selecting the current tab leaves views and fragments untouched.
			return;
		}
		selectedTab = currentTab;
		switch (currentTab) {
			case TAB_RECOMMEND:
				highlightTab(recommendIcon,recommendText);
				break;
			case TAB_PROJECT:
				highlightTab(projectIcon,projectText);

				//检查网络 projectNeedsNetCheck：只检查一次
				if (projectNeedsNetCheck) {
					// The offline toast appears on each entry to this tab while
					// projectNeedsNetCheck is true; onPause clears the flag.
					if (!NetStatusUtils.isNetworkConnected())
						ToastUtils.show(getString(R.string.network_error));
				}
				break;
			case TAB_FIND:
				highlightTab(findIcon,findText);
				if (findNeedsNetCheck) {
					if (!NetStatusUtils.isNetworkConnected())
						ToastUtils.show(getString(R.string.network_error));

				}
				break;

			case TAB_MINE:
				highlightTab(mineIcon,mineText);
				break;

			default:
				break;
		}

		// Each tab's fragment is created once and afterwards only hidden and shown, so its state
		// survives tab switches.
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (currentTab) {
			case TAB_RECOMMEND:
				if (null == recommendFragment) {
					recommendFragment = new RecommendFragment();
					fragmentTransaction.add(R.id.content_frame, recommendFragment);
				} else {
					fragmentTransaction.show(recommendFragment);
				}
				currentFragment = recommendFragment;
				break;
			case TAB_PROJECT:
				if (null == projectListFragment) {
					projectListFragment = new ProjectListFragment();
					fragmentTransaction.add(R.id.content_frame, projectListFragment);
				} else {
					fragmentTransaction.show(projectListFragment);
				}
				currentFragment = projectListFragment;
				break;
			case TAB_FIND:
				if (null == findFragment) {
					findFragment = new FindFragment();
					fragmentTransaction.add(R.id.content_frame, findFragment);
				} else {
					fragmentTransaction.show(findFragment);
				}

					currentFragment = findFragment;

				break;

			case TAB_MINE:
				if (null == mineFragment) {
					mineFragment = new MineFragment();
					fragmentTransaction.add(R.id.content_frame, mineFragment);
				} else {
					fragmentTransaction.show(mineFragment);
				}
				currentFragment = mineFragment;
				break;

			default:
				break;
		}
		// commitAllowingStateLoss lets this run after onSaveInstanceState, for example from
		// onNewIntent or a network callback, without an IllegalStateException; such a change may
		// be lost if the activity is recreated.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 将Fragment隐藏起来
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {

		if (null != recommendFragment) {
			fragmentTransaction.hide(recommendFragment);
		}
		if (null != projectListFragment) {
			fragmentTransaction.hide(projectListFragment);
		}

		if (null != mineFragment) {
			fragmentTransaction.hide(mineFragment);
		}
		if (null != findFragment) {
			fragmentTransaction.hide(findFragment);
		}
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back under the same key in onCreate.
		outState.putInt("selected_tab", selectedTab);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstState) {
		super.onRestoreInstanceState(savedInstState);
	}


	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
        // On first resume selectedTab is 0, so the recommend tab is shown; otherwise the call hits
        // the same-tab check and returns.
        if(selectedTab != 0){
            inflateTitleBar(selectedTab);
        } else {
            inflateTitleBar(TAB_RECOMMEND);
        }
        // Being offline on the project or find tab shows a toast and re-arms that tab's flag, so
        // the next entry to it warns again.
        if (selectedTab == TAB_PROJECT || selectedTab == TAB_FIND) {
            if (!NetStatusUtils.isNetworkConnected()) {
                ToastUtils.show(getString(R.string.network_error));
                if (selectedTab == TAB_PROJECT)
                    projectNeedsNetCheck = true;
                else
                    findNeedsNetCheck = true;
            }
        }
		// Pairs with onPause: the fragment is told it is visible again only if onPause hid it.
		if (exitEnabled && hiddenOnPause && currentFragment != null){
			currentFragment.onHiddenChanged(false);
			hiddenOnPause = false;
		}
    }




	@Override
	protected void onPause() {
		super.onPause();
		// Clearing both flags stops the offline toast on tab switches until onResume re-arms one.
		projectNeedsNetCheck = false ;
		findNeedsNetCheck = false ;
		MobclickAgent.onPause(this);
		if (exitEnabled && currentFragment != null) {
			currentFragment.onHiddenChanged(true);
			hiddenOnPause = true;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 判断活动栈中是否已有MainActivity
	 */
	public static boolean initSwipeBack() {
		// The scan stops at the first match; an empty stack gives false.
		Stack<Activity> stack = StoneApp.getInstance().getActivityStack();
		for (Activity activity : stack) {
			if (activity instanceof MainActivity)
				return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (exitEnabled && currentFragment != null) {
			currentFragment.onHiddenChanged(true);
		}

		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(networkReceiver);
		RxBus.getInstance().clearSticky();
		StoneApp.removeActivity(this);
	}

	@Override
	public void none() {
	}

	@Override
	public void net(int status) {
		// status is not inspected: any connectivity broadcast reloads the current fragment, but
		// only once its view exists.
		if(null!=currentFragment) {
			if (currentFragment.isViewCreated()) {
				currentFragment.load();
			}
		}
	}
}
