/*
 * Singleton toast that adds its view directly to the WindowManager instead of going through the
 * platform toast queue, so it can be shown again and kept on screen for a chosen number of
 * seconds. create builds the instance once and afterwards only updates text and duration. show
 * adds the view if it is not already showing and restarts a timer that calls cancel, and cancel
 * posts to a static handler that removes the view and clears showing. The layout overrides copy
 * their values into the LayoutParams used for addView.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import cn.branolix.app.R;

import com.luki.x.XLog;

import java.util.Timer;
import java.util.TimerTask;

public class ToastCustom extends Toast {

    /**
     * Later create calls reuse this instance and ignore their context.
     */
    private static ToastCustom sInstance;

    private Timer timer;
    /** 显示时长 */
    private int duration;
    /** 是否正在显示 */
    private boolean showing;
    /** view大小 位置 */
    private LayoutParams layoutParams;
    /** 窗口管理类 */
    private WindowManager windowManager;
    /** view */
    private View view;
    /** 移除view的事件,在别的线程触发 */
    private static final Handler dismissHandler = new Handler() {
        // Removal runs on the handler's thread rather than on the timer thread. If the view is not
        // attached, removeView throws; the error is logged and showing is still reset.
        @Override
        public void handleMessage(Message msg) {
            ToastCustom toast = (ToastCustom) msg.obj;
            try {
                toast.windowManager.removeView(toast.view);
            } catch (Exception e) {
                XLog.w("ToastCustom", e.toString());
            }
            toast.showing = false;
        }
    };

    /**
     * @param context context
     * @param duration 展示时长
     */
    private ToastCustom(Context context, CharSequence text, int duration) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        timer = new Timer();
        // setView runs here while this.view is still null, so its removal branch is skipped.
        setView(View.inflate(context, R.layout.dialog_alert_message, null));
        setText(text);
        setDuration(duration);
        layoutParams = new LayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("Toast");
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    public static ToastCustom create(Context context, CharSequence text, int duration) {
        if(sInstance == null)
            sInstance = new ToastCustom(context, text, duration);
        else {
            sInstance.setText(text);
            sInstance.setDuration(duration);
        }
        return sInstance;
    }

    /**
     * Detaches the previously attached view from the window before replacing the reference.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        if(this.view != null) {
            try {
                windowManager.removeView(this.view);
            } catch (Exception e) {
                XLog.w("ToastCustom", e.toString());
            }
        }
        this.view = view;
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        this.duration = duration;
    }

    /**
     * Gravity and offsets are also copied into layoutParams, because show adds the view with those
     * params; setMargin below does the same.
     */
    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        super.setGravity(gravity, xOffset, yOffset);
        layoutParams.gravity = gravity;
        layoutParams.x = xOffset;
        layoutParams.y = yOffset;
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        super.setMargin(horizontalMargin, verticalMargin);
        layoutParams.horizontalMargin = horizontalMargin;
        layoutParams.verticalMargin = verticalMargin;
    }

    /**
     * The timer is replaced on every call, so repeated shows extend the display. duration counts
     * seconds: duration 3 schedules cancel 3000 ms after the latest show.
     */
    @Override
    public void show() {
        if(!showing) {
            showing = true;
            windowManager.addView(view, layoutParams);
        }
        try {
            timer.cancel();
        } catch (Exception e) {
            XLog.w("ToastCustom", e.toString());
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ToastCustom.this.cancel();
            }
        }, duration*1000);
    }

    @Override
    public void cancel() {
        dismissHandler.obtainMessage(0, this).sendToTarget();
    }
}
