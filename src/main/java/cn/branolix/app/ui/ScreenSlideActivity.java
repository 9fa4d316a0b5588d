/*
 * Shows the guide images of ScreenSlidePageFragment as swipeable pages with a row of dot
 * indicators, and a start button that appears on the last page. Each page fragment gets the inner
 * adapter as its click listener; a click either just closes this screen or records the guide
 * version and opens the next screen. When there are several images and the last seen version is
 * below MIN_VERSION, the shared image array is cut down to its last image. Analytics are reported
 * on resume and pause.
 */
package cn.branolix.app.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.ui.fragment.ScreenSlidePageFragment;

import com.umeng.analytics.MobclickAgent;

import unnamed.AppChannelInfo;
import unnamed.DebugFlags;
import unnamed.PageNavigator;
import unnamed.PreferenceStore;
import unnamed.ToastUtils;

/**
 * Guide pages shown in a {@link ViewPager} with a point indicator.
 *
 * @see ScreenSlidePageFragment
 */
public class ScreenSlideActivity extends FragmentActivity {
	/**
     * The pager widget, which allows swiping horizontally between the guide pages.
     */
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private TextView startButton;
	private ViewGroup pointLayout;
	
	private int pageCount;
	private static final int MIN_VERSION = 100;//新版本最小版本号, 改了请源码排查

	/**
	 * When true, the page click only closes this screen instead of entering the app. It is read
	 * from saved state first, else from the launching intent, and saved again in
	 * onSaveInstanceState so it survives recreation.
	 */
	private boolean finishOnNext = false;

	private static final String FINISH_ON_NEXT_KEY = "cg_characteristic";

	@Override
	protected void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		out.putBoolean(FINISH_ON_NEXT_KEY, finishOnNext);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_screen_slide);

		startButton = (TextView) findViewById(R.id.slide_start);
		pointLayout = (ViewGroup) findViewById(R.id.slide_point_layout);
		pageCount = ScreenSlidePageFragment.guideImages.length;

		// Replaces the static array, so the change holds for the rest of the process. For example,
		// four images become only the fourth, pageCount becomes 1, the start button shows at once
		// and the dots are hidden.
		if (pageCount > 1 && DebugFlags.getLastVersion(this) < MIN_VERSION) {
			ScreenSlidePageFragment.guideImages = new int[]{
					ScreenSlidePageFragment.guideImages[pageCount - 1]};
			pageCount = ScreenSlidePageFragment.guideImages.length;
			startButton.setVisibility(View.VISIBLE);
			pointLayout.setVisibility(View.GONE);
		}

		StoneApp.pushActivity(this);

		if(savedInstanceState != null){
			finishOnNext = savedInstanceState.getBoolean(FINISH_ON_NEXT_KEY, false);
		} else {
			finishOnNext = getIntent().getBooleanExtra(FINISH_ON_NEXT_KEY, false);
		}

		// Instantiate a ViewPager and a PagerAdapter.
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});

		buildPointViews();
	}

	/**
	 * Marks only the dot at position as selected and shows the start button only on the last page;
	 * with 3 pages, position 2 shows it, and positions 0 and 1 hide it.
	 */
	private void updateIndicator(int position) {
		for (int i = 0; i < pageCount; i++) {
			if (position == i) {
				pointLayout.getChildAt(i).setSelected(true);
			} else {
				pointLayout.getChildAt(i).setSelected(false);
			}
		}

		if (position == pageCount - 1) {
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.GONE);
		}
	}

	private void buildPointViews() {
		pointLayout.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			addPointView();
		}
		// Selects the first dot by hand because onPageSelected is not called for the initial page;
		// needs at least one page.
		pointLayout.getChildAt(0).setSelected(true);
	}

	private void addPointView() {
		View pointView = new View(this);
		// Each dot is a 10dp square with half that as left and right margin, so adjacent dots sit
		// 10dp apart; at density 2 that gives 20px dots 20px apart.
		int length = ToastUtils.dpToPx(this, 10f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(length, length);
		layoutParams.leftMargin = length / 2;
		layoutParams.rightMargin = length / 2;
		pointView.setLayoutParams(layoutParams);
		pointView.setBackgroundResource(R.drawable.point_selector);
		pointLayout.addView(pointView);
	}

	class SlidePagerAdapter extends FragmentStatePagerAdapter implements View.OnClickListener {
		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return ScreenSlidePageFragment.newInstance(position, this);
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public void onClick(View v) {
			if (finishOnNext) {
				finish();
			} else {
				enterApp();
			}
		}
	}

	public void enterApp() {
		PreferenceStore store = PreferenceStore.getDefault();
		// 设置过引导页的版本号
		store.put("SLIDE_VERSION", AppChannelInfo.getInstance().getVersionCode());
		// The unlock screen is chosen only when IS_FIRST is false and a non-empty SUDOKO_PWD is
		// stored. Both the first run and the no-password case open the main screen, and this
		// screen is finished either way.
		boolean hassudoko = !TextUtils.isEmpty(store.get("SUDOKO_PWD", ""));
		if (store.get("IS_FIRST", true)) {
			PageNavigator.openMain(this);
		} else if (hassudoko){
			PageNavigator.openSudokuUnlock(this, 3);
		} else {
			PageNavigator.openMain(this);
		}
		finish();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StoneApp.removeActivity(this);
	}

	/**
	 * 字体大小上限 没有适配性 为保证视觉效果最佳 现将字体大小还原系统默认大小
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
}
