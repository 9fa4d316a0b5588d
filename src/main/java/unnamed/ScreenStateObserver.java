/*
 * Tracks whether the screen is on: the constructor reads the current state from PowerManager and
 * registers a receiver whose screen on and off broadcasts keep mScreenOn current. The owner must
 * call unregister when done; the registered flag makes a repeated unregister do nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.luki.x.XLog;

public class ScreenStateObserver {

  private static String TAG = "NewScreenObserver";

  private ScreenReceiver mScreenReceiver;
  /**
   * Read from the system when constructed, then updated by screen broadcasts.
   */
  private boolean mScreenOn = false;
  private Context mContext = null;

  private boolean registered = false;

  public boolean isScreenOn() {
    return mScreenOn;
  }

  public void setScreenOn(boolean screenOn) {
    mScreenOn = screenOn;
  }

  public void register() {
    IntentFilter m_filter = new IntentFilter();
    m_filter.addAction(Intent.ACTION_SCREEN_ON);
    m_filter.addAction(Intent.ACTION_SCREEN_OFF);
    // These screen broadcasts are delivered only to receivers registered in code, so registration
    // happens here.
    mContext.registerReceiver(mScreenReceiver, m_filter);
    registered = true;
  }

  public void unregister() {
    if (registered) {
      mContext.unregisterReceiver(mScreenReceiver);
      registered = false;
    }
  }

  public ScreenStateObserver(Context context) {
    mContext = context;
    mScreenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    mScreenReceiver = new ScreenReceiver();
    // Runs last because register uses mContext and mScreenReceiver, set above.
    register();
  }

  class ScreenReceiver extends BroadcastReceiver {

    private String action = null;

    private ScreenReceiver() {
    }

    @Override public void onReceive(Context context, Intent intent) {
      // Other actions leave the state unchanged.
      action = intent.getAction();
      if (Intent.ACTION_SCREEN_ON.equals(action)) {
        setScreenOn(true);
        XLog.e(TAG, "屏幕开启");
      } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        setScreenOn(false);
        XLog.e(TAG, "屏幕关闭");
      }
    }
  }
}
