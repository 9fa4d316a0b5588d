/*
 * Progress bar that animates up to a new value one unit every 5 ms, through a static handler whose
 * messages carry the bar itself. setProgress records the target and starts stepping; each step
 * sets the next value and schedules another until the target is reached.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带有动画效果的进度条
 *
 */
public class IncreaseProgressBar extends ProgressBar {
    private int targetProgress;

    /**
     * Shared by every bar. what 0 steps up and any other value steps down, while arg1 holds the
     * last value set.
     */
    private static Handler PROGRESS_HANDLER = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            IncreaseProgressBar increaseProgressBar = (IncreaseProgressBar) msg.obj;

            if (msg.what == 0)
                increaseProgressBar.incrementProgress(msg.arg1);
            else
                increaseProgressBar.decrementProgress(msg.arg1);
        }
    };

    public IncreaseProgressBar(Context context) {
        this(context, null);
    }

    public IncreaseProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncreaseProgressBar(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public synchronized void setProgress(double progressDouble) {
        // The fraction is dropped: 42.9 becomes 42.
        setProgress((int)progressDouble);
    }

    public synchronized void setProgressWithOutAnim(double progressDouble) {
        // Removing messages with this bar as token drops its pending steps, so a running animation
        // cannot overwrite the value afterwards.
        PROGRESS_HANDLER.removeCallbacksAndMessages(this);
        super.setProgress((int)progressDouble);
    }

    @Override
    public synchronized void setProgress(int progress) {
        PROGRESS_HANDLER.removeCallbacksAndMessages(this);
        if (progress > 0) {
            targetProgress = progress;
            // Always restarts from 1, not from the current value: a target of 3 shows 1 at once,
            // then 2 and 3 at 5 ms intervals.
            incrementProgress(0);
        } else {
            super.setProgress(0);
        }
    }

    private void incrementProgress(int progress) {
        progress++;
        super.setProgress(progress);
        if (targetProgress > progress) {
            PROGRESS_HANDLER.sendMessageDelayed(
                    PROGRESS_HANDLER.obtainMessage(0, progress, 0, this), 5);
        }
    }

    private void decrementProgress(int progress) {
        progress--;
        super.setProgress(progress);
        if (targetProgress < progress) {
            PROGRESS_HANDLER.sendMessageDelayed(
                    PROGRESS_HANDLER.obtainMessage(-1, progress, 0, this), 5);
        }
    }
}
