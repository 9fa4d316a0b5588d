/*
 * Shows a toast-style view by adding it straight to the WindowManager with toast window
 * parameters, and hides it after mDuration seconds through a Timer and a static Handler.
 * getInstance keeps one shared instance, updating text and duration on later calls while keeping
 * the first context. show adds the view only while isShow is false and restarts the countdown.
 * cancel posts to mDismissHandler, which removes the view and clears isShow.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.branolix.app.R;

import java.util.Timer;
import java.util.TimerTask;

import com.luki.x.XLog;

public class ToastCustom extends Toast {

    private static ToastCustom mToast;

    private WindowManager mWindowManager;
    private View mView;
    private WindowManager.LayoutParams mParams;

    private Timer mTimer;

    private int mDuration;
    /**
     * Tracks whether mView is attached, because WindowManager rejects adding a view that is
     * already added.
     */
    private boolean isShow;

    private ToastCustom(Context context, CharSequence text, int duration) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTimer = new Timer();
        setView(View.inflate(context, R.layout.dialog_alert_message, null));
        setText(text);
        setDuration(duration);
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.setTitle("Toast");
        // Not focusable and not touchable, so input passes through to the window beneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    public static ToastCustom getInstance(Context context, CharSequence text, int duration) {
        if (mToast == null) {
            mToast = new ToastCustom(context, text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        return mToast;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        if (mView != null) {
            try {
                mWindowManager.removeView(mView);
            } catch (Exception e) {
                XLog.w("ToastCustom", e.toString());
            }
        }
        mView = view;
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        mDuration = duration;
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        super.setGravity(gravity, xOffset, yOffset);
        mParams.gravity = gravity;
        mParams.x = xOffset;
        mParams.y = yOffset;
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        super.setMargin(horizontalMargin, verticalMargin);
        mParams.horizontalMargin = horizontalMargin;
        mParams.verticalMargin = verticalMargin;
    }

    /**
     * super.show is never called, so the system toast queue is bypassed; each call restarts the
     * countdown, e.g. shows at t=0 and t=2 with duration 3 hide at t=5.
     */
    @Override
    public void show() {
        if (!isShow) {
            isShow = true;
            mWindowManager.addView(mView, mParams);
        }
        try {
            mTimer.cancel();
        } catch (Exception e) {
            XLog.w("ToastCustom", e.toString());
        }
        // A cancelled Timer cannot be rescheduled, hence a fresh one each call.
        mTimer = new Timer();
        // Duration counts seconds: 3 gives 3000 ms, and Toast.LENGTH_SHORT (0) hides at once.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ToastCustom.this.cancel();
            }
        }, mDuration * 1000);
    }

    @Override
    public void cancel() {
        // Also called from the Timer thread, so removal is posted to mDismissHandler with this
        // instance as msg.obj.
        mDismissHandler.obtainMessage(0, this).sendToTarget();
    }

    /**
     * Built with no Looper argument, it binds to the thread that first initialises the class,
     * which must have a Looper.
     */
    private static final Handler mDismissHandler = new Handler() {
        public void handleMessage(Message msg) {
            ToastCustom toastCustom = (ToastCustom) msg.obj;
            try {
                toastCustom.mWindowManager.removeView(toastCustom.mView);
            } catch (Exception e) {
                XLog.w("ToastCustom", e.toString());
            }
            toastCustom.isShow = false;
        };
    };
}
