/*
 * Waits for a payment to be confirmed. onLoad queries the investment by id and recharge number
 * with the pay data. Each retry of that query starts a thread that sleeps three seconds and then
 * queries again on the UI thread unless the page was destroyed. Alongside this, initView starts a
 * 60-second countdown whose end goes back without a result, while a successful query sets an empty
 * result and goes back. interceptBack, changed by the static setter and the callbacks, decides
 * whether back reaches the base class. onDestroy locks the activity again and, when
 * finishOnDestroy is set, switches the main tab and finishes the host activity.
 */
package cn.branolix.app.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.InvestResultBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.ui.MainActivity;
import cn.branolix.app.view.CountDownView;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;

public class BuyWaitFragment extends BaseActionbarFragment {
	/** 投资结果 */
	private InvestResultBean	investResult;

	/**
	 * Passed through unchanged to every query.
	 */
	private String				payData;

	/** 是否允许回退 */
	private boolean				interceptBack;

	/** 退出首页自动退出支付界面 */
	private boolean				finishOnDestroy;

	/** 界面已销毁，不再查询 */
	private boolean				destroyed;

	private ImageView			waitImage;

	private HttpRequestTask<String>		loader;
	private CountDownView		countDownView;
	/** 倒计时接口引用 */
	private CountDownView.CountDownTask	countDownCallback;

	/**
	 * These static helpers let code outside the class start polling, set a result, read the
	 * countdown task or change the private flags.
	 */
	public static void runPolling(BuyWaitFragment fragment) {
		fragment.startPolling();
	}

	public static void sendResult(BuyWaitFragment fragment, int requestCode, Bundle bundle) {
		fragment.setResult(requestCode, bundle);
	}

	/**
	 * Returns the value it stored, as setFinishOnDestroy does.
	 */
	public static boolean setInterceptBack(BuyWaitFragment fragment, boolean intercept) {
		fragment.interceptBack = intercept;
		return intercept;
	}

	public static CountDownView.CountDownTask getCountDownCallback(BuyWaitFragment fragment) {
		return fragment.countDownCallback;
	}

	public static boolean setFinishOnDestroy(BuyWaitFragment fragment, boolean finish) {
		fragment.finishOnDestroy = finish;
		return finish;
	}

	@Override
	protected void parseArguments(Bundle args) {
		super.parseArguments(args);
		investResult = (InvestResultBean) args.getSerializable("_SER_DATA");
		payData = args.getString("_DATA");
		loader = new HttpRequestTask<String>(this.context);
		countDownCallback = new CountDownView.CountDownTask();
		StatisticBean.onEvent("18", "11");
		// A countdown that runs out uncancelled clears interceptBack through this listener.
		countDownCallback.addCallback(new WaitFinishListener());
	}

	@Override
	protected void initArguments() {
		super.initArguments();
		// The activity stays unlocked while this page is open, and onDestroy locks it again.
		activity.setLocked(false);
	}

	@Override
	protected String getTitle() {
		return "支付确认中";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return inflater.inflate(R.layout.fragment_buy_wait, container, false);
	}

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		// 初始化倒计时相关
		this.countDownView = (CountDownView) findView(R.id.buy_wait_countdown_view);
		this.countDownView.setTextFormatter(new WaitTextFormatter());
		this.countDownView.setOnCountDownListener(new WaitCountDownListener());
		this.waitImage = (ImageView) findView(R.id.buy_wait_image);
		this.waitImage.setImageResource(R.anim.pay_wait);
		AnimationDrawable anim = (AnimationDrawable) this.waitImage.getDrawable();
		// setOneShot(true) plays the frame animation once and leaves it on its last frame.
		anim.setOneShot(true);
		anim.start();
		this.countDownView.attachTask(this.countDownCallback);
		// WaitTime starts from WAIT_MILLIS, so the display begins at "60秒".
		this.countDownCallback.start(new WaitTime());
	}

	@Override
	protected void onLoad() {
		// investResult comes from "_SER_DATA" and must be present, because its id and rechargeNo
		// are read here.
		ApiRequests.queryInvest(loader, investResult.id, investResult.rechargeNo, payData, new InvestCallback());
	}

	private void startPolling() {
		PollingThread pollingThread = new PollingThread();
		pollingThread.start();
	}

	@Override
	protected boolean handleBackPressed() {
		// With interception on, the base class handles back. Otherwise false is returned and back
		// takes its default path.
		if (interceptBack) {
			return super.handleBackPressed();
		} else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A PollingThread may still be asleep, and this flag stops it from querying again once it
		// wakes.
		destroyed = true;
		activity.setLocked(true);
		if (finishOnDestroy) {
			// If the main activity is still found by its simple name, its title bar is switched to
			// the mine tab before this activity finishes.
			MainActivity m = (MainActivity) StoneApp.findActivityByName(MainActivity.class
					.getSimpleName());
			if (m != null)
				m.inflateTitleBar(MainActivity.TAB_MINE);
			activity.finish();
		}
	}

	/** 两次查询支付结果的间隔 */
	private static final long POLLING_DELAY_MILLIS = 3000;

	/**
	 * A confirmed payment goes back to the buy page as its result; while the payment is not
	 * confirmed, each retry polls again.
	 */
	private class InvestCallback extends HttpRequestTask.DefaultCallback<String> {

		@Override
		public void onSuccess(String result) {
			// Interception is cleared before leaving, so back no longer reaches the base class.
			interceptBack = false;
			setResult(NO_REQUEST_CODE, null);
			goBack();
		}

		@Override
		protected void retry() {
			// Every retry starts a fresh delayed thread, and only the destroyed flag stops a
			// pending one.
			startPolling();
		}
	}

	/**
	 * Waits off the main thread, then asks for the result again on it.
	 */
	private class PollingThread extends Thread {

		@Override
		public void run() {
			// The three-second sleep runs off the UI thread, and only the query is posted back to
			// it.
			SystemClock.sleep(POLLING_DELAY_MILLIS);
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// This check runs on the UI thread, where onDestroy also sets the flag.
					if (!destroyed) {
						onLoad();
					}
				}
			});
		}
	}

	/**
	 * Once the wait has run out without being cancelled, back may leave the page.
	 */
	private class WaitFinishListener implements CountDownView.CountDownCallback {

		@Override
		public void onFinished(boolean canceled) {
			// A cancelled countdown leaves interceptBack unchanged.
			if (!canceled) {
				interceptBack = false;
			}
		}
	}

	private class WaitTextFormatter implements CountDownView.TextFormatter {

		@Override
		public CharSequence format(long remaining) {
			// Integer division drops the fraction, so 59999 ms shows as "59秒".
			return remaining / 1000 + "秒";
		}
	}

	/**
	 * No answer in time: the page closes without a result and the buy page reports the trade.
	 */
	private class WaitCountDownListener implements CountDownView.CountDownListener {

		@Override
		public void onCountDownFinished(CountDownView view) {
			// goBack is called without setResult, so no result is set.
			goBack();
		}
	}

	/** 等待支付确认的时长 */
	private static final long WAIT_MILLIS = 60 * 1000;

	/**
	 * The wait counted down from WAIT_MILLIS; the count-down task moves its time on each second.
	 */
	private static class WaitTime implements CountDownView.TimeSource {
		/**
		 * Holds the last time the task passed to setServerTime, and getServerTime returns it.
		 */
		private long time;

		@Override
		public long getStartTime() {
			return WAIT_MILLIS;
		}

		@Override
		public long getServerTime() {
			return time;
		}

		@Override
		public void setServerTime(long serverNow) {
			time = serverNow;
		}
	}
}
