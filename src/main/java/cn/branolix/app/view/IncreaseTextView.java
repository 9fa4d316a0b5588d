/*
 * Text view that counts up from 0 to a given integer, one step per runnable posted to a static
 * handler, spreading the count over about 500 ms.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带有动画效果的文本框
 *
 */
public class IncreaseTextView extends TextView {
    private static Handler HANDLER = new Handler();
    private int targetValue;
    private int currentValue;
    private long delayMillis;

    public IncreaseTextView(Context context) {
        this(context, null);
    }


    public IncreaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextNumber(int value) {
        // Runnables are posted with this view as token, so this removes any count still running
        // for this view before a new one starts.
        HANDLER.removeCallbacksAndMessages(this);
        this.targetValue = value;
        this.currentValue = 0;
        setText("0");
        if (value != 0) {
            // Example: 50 gives 10 ms per step. Above 500 the delay truncates to 0, and the steps
            // run back to back.
            delayMillis = (long) (500f / value);
            scheduleIncrement();
        }
    }

    private void scheduleIncrement() {
        HANDLER.postAtTime(new Runnable() {
            @Override
            public void run() {
                // currentValue is reset in setTextNumber, so each call counts up from 0.
                IncreaseTextView.this.currentValue++;
                setText("" + IncreaseTextView.this.currentValue);
                if (IncreaseTextView.this.targetValue > IncreaseTextView.this.currentValue) {
                    scheduleIncrement();
                }
            }
        }, this, SystemClock.uptimeMillis() + delayMillis);
    }

}
