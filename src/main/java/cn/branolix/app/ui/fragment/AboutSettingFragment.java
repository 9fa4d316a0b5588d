/*
 * Shows the about screen: app version, a service phone image, an update entry and an ICP line
 * taken from app config. Arguments are read before the view is built, so pageType, the update
 * callback and the version request are ready when initView sets the update label and when
 * checkUpdate runs. Clicks go through onClick to analytics plus a web page, the version check, the
 * app market or a call dialog. The cache helpers walk cache directories recursively and format the
 * byte total in K, M, G or T steps.
 */
package cn.branolix.app.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.bean.VersionBean;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.view.XImageView;

import com.luki.x.task.AsyncResult;

import java.io.File;
import java.math.BigDecimal;

import unnamed.HttpRequestTask;
import unnamed.ApiRequests;
import unnamed.AppChannelInfo;
import unnamed.AppComponents;
import unnamed.AppConfigManager;
import unnamed.CallServiceDialog;
import unnamed.ToastUtils;
import unnamed.AnalyticsEvents;
import unnamed.PreferenceStore;
import unnamed.VersionUpdateCallback;
import unnamed.PageNavigator;

/**
 * 关于页面
 * 
 */
public class AboutSettingFragment extends BaseActionbarFragment implements View.OnClickListener {

	private TextView versionText;
	private View aboutLayout;
	private View encourageLayout;
	private TextView updateText;
	private ImageView redPoint;
	private TextView icpText;

	/**
	 * 有无版本更新，大于0：有更新
	 */
	private int pageType;

	private View updateLayout;

	/**
	 * Created once with the fragment and reused by every loadAppConfig call.
	 */
	private HttpRequestTask<AppConfigBean> configRequest = new HttpRequestTask<AppConfigBean>(activity);

	private HttpRequestTask<VersionBean> versionRequest;

	@Override
	protected void parseArguments(Bundle bundle) {
		super.parseArguments(bundle);
		// A positive type marks an available update; a missing key defaults to 0, which means no
		// update is shown.
		pageType = bundle.getInt("type", 0);

		// Created here together with versionRequest, because checkUpdate needs both;
		// onUpdateComplete is empty, so a finished check leaves the update label and red dot
		// unchanged.
		versionCallback = new VersionUpdateCallback(false) {

			@Override
			public void handleResult(AsyncResult<ExecResult<VersionBean>> result) {
				super.handleResult(result);
			}

			@Override
			public void onUpdateComplete() {

			}
		};

		// A separate task used only by checkUpdate, so version checks never share state with the
		// config request.
		versionRequest = new HttpRequestTask<>(activity, "正在检查更新...", true);
	}

	@Override
	protected void onLoad() {
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about_setting, container, false);
	}

	@Override
	protected void initView(View view) {
		aboutLayout = findView(R.id.setting_about);
		versionText = (TextView) findView(R.id.tv_version);

		updateLayout = findView(R.id.setting_update_layout);
		encourageLayout = findView(R.id.setting_encourage);
		updateText = (TextView) findView(R.id.tv_update);
		redPoint = (ImageView) findView(R.id.iv_red_point);
		icpText = (TextView) findView(R.id.tv_ICP);

		aboutLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		encourageLayout.setOnClickListener(this);

		versionText.setText(AppChannelInfo.getInstance().getVersionName());

		XImageView ivIphone = (XImageView) findView(R.id.iv_iphone);
		// The image URL comes from preferences; when the key is absent, an empty string is passed.
		ivIphone.setImageURL(PreferenceStore.getDefault().get("phone_number_image", ""));
		ivIphone.setOnClickListener(this);
		// Uses pageType read in parseArguments: a value above 0 shows the go-to-update label with
		// the red dot, and anything else shows the no-version label with the dot hidden.
		if (pageType > 0) {
			updateText.setText("前往更新");
			redPoint.setVisibility(View.VISIBLE);
		} else {
			updateText.setText("无版本");
			redPoint.setVisibility(View.GONE);
		}


		// Runs each time the view is built, so the ICP line is refreshed with each new view.
		loadAppConfig();
	}

	@Override
	protected String getTitle() {
		return "关于青禾";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_about:
			AnalyticsEvents.trackAbout(activity);
			PageNavigator.openWeb(activity, "https://h5.qinghe.example/build/html/jsbz_xin/aboutUs.html");
			break;
		case R.id.setting_update_layout:
			checkUpdate();
			StatisticBean.onEvent("56", "1");
			break;
		case R.id.setting_encourage:
			AnalyticsEvents.trackComment(activity);
			// Passes this app's own package name, so the market opens this app's listing.
			openMarketPage(activity, activity.getApplicationContext().getPackageName());
			break;
		case R.id.iv_iphone:
			new CallServiceDialog(activity).show();
			break;
		case R.id.setting_share:
			AnalyticsEvents.trackShareApp(activity);
			Intent intent = new Intent(activity, ShareFragment.class);
			startFragmentFromIntent(intent);
			break;
		default:
			break;
		}
	}

	public void loadAppConfig() {
		AppComponents.getInstance().getConfigManager().loadConfig(configRequest, new AppConfigManager.ConfigLoadListener() {
			@Override
			public void onConfigLoaded(boolean success, AppConfigBean bean) {
				// Only a successful load changes anything: it stores the activity center URL and
				// shows the ICP text, or hides the line when that text is empty; a failed load
				// leaves both as they were.
				if (success) {
					PreferenceStore.getDefault().put("center_menu_url", bean.activityCenterUrl);
					if (!TextUtils.isEmpty(bean.icpMsg)) {
						icpText.setText(bean.icpMsg);
						icpText.setVisibility(View.VISIBLE);
					} else {
						icpText.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 跳转到应用市场
	 * 
	 * @param context
	 * @param appPkg
	 */
	public static void openMarketPage(Context context, String appPkg) {
		// The market scheme goes to whichever installed store handles it; if none does,
		// startActivity throws ActivityNotFoundException, which is caught so the user sees a toast
		// instead of a crash.
		Uri uri = Uri.parse("market://details?id=" + appPkg);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// NEW_TASK lets a context that is not an activity start the store.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastUtils.showToast("您还没有安装应用市场");
		}
	}

	@Override
	protected boolean handleBackPressed() {
		// Records the event before the base class handles the back press.
		StatisticBean.onEvent("58", "1");
		return super.handleBackPressed();
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// Both arguments are created in parseArguments, so this must not run before the arguments
		// are read.
		ApiRequests.checkVersion(versionRequest, versionCallback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private HttpRequestTask.DefaultCallback<VersionBean> versionCallback;


	public  long getCacheSize(Context context) throws Exception {
		long size = getDirSize(context.getCacheDir());
		// External cache is added only while external storage is mounted; otherwise only the
		// internal cache is counted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			size += getDirSize(context.getExternalCacheDir());
		return size;
	}

	public String getFormattedCacheSize(Context context) throws Exception {
		long cacheSize = getCacheSize(context);
		return formatSize(cacheSize);
	}

	/**
	 * Recurses into subdirectories and sums file lengths. If listFiles returns null, the resulting
	 * exception is caught and the sum so far is returned, which is 0 for a top-level directory;
	 * any failure partway through likewise returns the partial sum.
	 */
	public  long getDirSize(File dir) throws Exception {
		long size = 0;
		try {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					size += getDirSize(files[i]);
				} else {
					size += files[i].length();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Divides by 1024 step by step and uses the first unit whose value is below 1024, rounded half
	 * up to two places. For example, 1,572,864 bytes gives 1536 K and then 1.5 M, printed as
	 * 1.50M; anything under 1024 bytes prints 0K.
	 */
	public  String formatSize(double size) {
		String value = "";
		double dsize = size/1024;
		if(dsize<1){
			value = "0K";
		}else{
			double mvalue = dsize/1024;
			if(mvalue<1){
				value = new BigDecimal(Double.toString(dsize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
			}else{
				double gvalue  = mvalue/1024;
				if(gvalue<1){
					value = new BigDecimal(Double.toString(mvalue)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
				}else{
					double tvalue = gvalue/1024;
					if(tvalue<1){
						value = new BigDecimal(Double.toString(gvalue)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
					}else{
						// Every size of 1024 G or more is printed in T, however large it is.
						value = new BigDecimal(tvalue).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
					}
				}
			}
		}
		return value;

	}


}
