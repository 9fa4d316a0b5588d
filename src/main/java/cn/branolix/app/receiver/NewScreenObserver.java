/*
 * Tracks whether the screen is on. It registers an inner receiver for ACTION_SCREEN_ON and
 * ACTION_SCREEN_OFF with the given context as soon as it is constructed. The receiver writes
 * screenFlag, and callers read it through getScreenFlag. The flag starts false until the first
 * screen-on broadcast arrives, and unRegisterReceiver stops the updates.
 */
package cn.branolix.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.luki.x.XLog;

/**
 * 监听屏幕开关状态
 */
public class NewScreenObserver {

	private static String TAG = "NewScreenObserver";
	private ScreenBroadcastReceiver sbReceiver;
	private Context mContext;
	private boolean screenFlag = false;
	// 判断是否已注册广播的标志，不是系统的
	private boolean receiverFlag = false;

	public NewScreenObserver(Context context) {
		this.mContext = context;
		sbReceiver = new ScreenBroadcastReceiver();
		registerReceiver();
	}

	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// receiverFlag records that this instance has registered, so unRegisterReceiver knows it
		// may unregister.
		mContext.registerReceiver(sbReceiver, filter);
		receiverFlag = true;
	}

	public void unRegisterReceiver() {
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered; the flag makes repeated calls harmless.
		if (receiverFlag) {
			mContext.unregisterReceiver(sbReceiver);
			receiverFlag = false;
		}
	}

	public boolean getScreenFlag() {
		return screenFlag;
	}

	/**
	 * A value set here holds only until the next screen on or off broadcast overwrites it.
	 */
	public void setScreenFlag(boolean screenFlag) {
		this.screenFlag = screenFlag;
	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				screenFlag = true;
				XLog.e(TAG, "屏幕开启");
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				screenFlag = false;
				XLog.e(TAG, "屏幕关闭");
			}
		}
	}
}
