/*
 * Shows a live countdown to a start time and tells listeners when the start is near or reached. A
 * CountDownTask holds a TimeSource and a daemon Timer that fires every second. On each tick it
 * posts to a shared handler, which first advances the source's server time by 1000 ms and then
 * calls every registered callback in order. A view joins a task through attachTask, and its
 * callback recomputes the remaining time, updates the text and fires the listeners. Once the start
 * time passes, the task posts a final message, cancels itself and stops its timer on the next
 * tick.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.luki.x.task.base.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppChannelInfo;
import unnamed.RemindNotifier;

public class CountDownView extends TextView {
    private static final int FIVE_MINUTES_MS = 5 * 60 * 1000;
    private final static long ONE_DAY_MS = 24 * 60 * 60 * 1000;
    public static int TYPE_COUNTDOWN = 0;//普通的倒计时
    public static int TYPE_ALTERNATE = 1;
    private CountDownTask task;
    private CountDownListener countDownListener;
    private CenterStatusListener centerStatusListener;
    private CountDownCallback callback;
    private LessThanDayListener lessThanDayListener;
    /**
     * Read by hide(). attachTask(null) also hides using this value, which is the one left by the
     * last attach, or true before any attach.
     */
    private boolean hideWhenDone = true;
    /**
     * One-shot flag: onTick clears it after the first less-than-a-day notification, so it must be
     * set again to get another.
     */
    private boolean canNotify;
    /**
     * Only TYPE_COUNTDOWN writes the remaining time into the text; other types still fire the
     * listeners but leave the text alone.
     */
    private int type = TYPE_COUNTDOWN;
    private TextFormatter formatter = new TextFormatter() {
        @Override
        public CharSequence format(long remaining) {
            return formatRemaining(remaining);
        }

        public String formatRemaining(long remaining) {
            return RemindNotifier.formatDuration(remaining);
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppChannelInfo.getInstance().getTypefaceBold());
    }

    public void setType(int type) {
        this.type = type;
    }

    public CountDownView(Context context) {
        this(context, null);
    }

    public void attachTask(CountDownTask task) {
        attachTask(task, true);
    }

    public void attachTask(CountDownTask task, boolean hideWhenDone) {
        if (task == null) {
            hide();
        } else {
            this.task = task;
            this.hideWhenDone = hideWhenDone;
            // A fresh callback is made on each call, and the field keeps only the latest, so
            // clear() and detachTask() remove just the one from the most recent attach. The
            // canceled flag is ignored, so tick and finish messages both run onTick.
            this.callback = new CountDownCallback() {
                @Override
                public void onFinished(boolean canceled) {
                    onTick();
                }
            };
            task.addCallback(callback);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Stops following the attached task; the listeners stay for the next task.
     */
    public void clear() {
        if (task != null) {
            if (callback != null) {
                task.removeCallback(callback);
            }
            task = null;
        }
    }

    public void setCanNotify(boolean canNotify) {
        this.canNotify = canNotify;
    }

    public void hide() {
        if (hideWhenDone) {
            setText("");
            setVisibility(GONE);
        }
    }

    private void onTick() {
        if (task == null || task.timeSource == null)
            return;
        // Example: start 10000 and server 9000 before a tick. Message 0 raises the server time to
        // 10000 first, so this reads 0 and the finish branch runs.
        long remaining = task.timeSource.getStartTime() - task.timeSource.getServerTime();
        if (remaining <= 0) {
            // Cancels the task and queues a finish message, so other callbacks on the same task
            // get onFinished(true). clear() runs before that message is handled, so this view's
            // own callback is already gone and does not receive it.
            task.cancel(true);
            task.UI_HANDLER.obtainMessage(2, task).sendToTarget();
            clear();
            hide();
            notifyCountDownFinished();
        } else {
            if (remaining < FIVE_MINUTES_MS) {
                notifyCenterStatus();
            }
            // Example: with canNotify set and 2 hours left (7,200,000 ms, between 300,000 and
            // 86,400,000), the listener fires once and the flag is cleared.
            if (canNotify && remaining >= FIVE_MINUTES_MS && remaining < ONE_DAY_MS) {
                notifyLessThanDay();
                canNotify = false;
            }
            if (type == TYPE_COUNTDOWN) {
                setText(formatter.format(remaining));
            }

        }
    }

    public void setTextFormatter(TextFormatter formatter) {
        this.formatter = formatter;
    }

    private void notifyCountDownFinished() {
        if (countDownListener != null) {
            countDownListener.onCountDownFinished(this);
        }
    }

    private void notifyCenterStatus() {
        if (centerStatusListener != null) {
            centerStatusListener.onCenterStatus();
        }
    }

    private void notifyLessThanDay() {
        if (lessThanDayListener != null) {
            lessThanDayListener.onLessThanDay();
        }
    }

    public void setOnCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    public void setOnCenterStatusListener(CenterStatusListener listener) {
        this.centerStatusListener = listener;
    }

    /**
     * Detaches from the task and clears all listeners.
     */
    public void detachTask() {
        // Unlike clear(), this also drops the listeners and the notify flag, so the view is fully
        // reset before reuse.
        setCanNotify(false);
        if (task != null) {
            if (callback != null) {
                task.removeCallback(callback);
            }
            task = null;
        }
        countDownListener = null;
        centerStatusListener = null;
        lessThanDayListener = null;
    }

    public void setOnLessThanTwentyFourHourListener(LessThanDayListener listener) {
        this.lessThanDayListener = listener;
    }

    public interface CountDownCallback {
        void onFinished(boolean canceled);
    }

    public interface CenterStatusListener {
        void onCenterStatus();
    }

    public interface CountDownListener {
        void onCountDownFinished(CountDownView view);
    }

    public interface LessThanDayListener {
        void onLessThanDay();
    }

    public interface TextFormatter {
        CharSequence format(long remaining);
    }

    public interface TimeSource {
        long getStartTime();

        long getServerTime();

        void setServerTime(long serverNow);
    }

    /**
     * 由AsyncTask控制的倒计时任务
     */
    public static class CountDownTask extends AsyncTask {

        /**
         * Shared by all tasks. Message 0 carries a TimeSource, while 1 (tick) and 2 (finish) carry
         * the sending task. One task's messages are handled in the order posted, so a tick's time
         * advance is applied before its callbacks read the time.
         */
        private static final Handler UI_HANDLER = new Handler() {
            @Override
            public synchronized void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        try {
                            TimeSource timeSource = (TimeSource) msg.obj;
                            timeSource.setServerTime(timeSource.getServerTime() + 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1:
                    case 2:
                    /* msg.obj is the task that sent the message */
                        List<CountDownCallback> callbacks = ((CountDownTask) msg.obj).callbacks;
                        List<Boolean> notified = ((CountDownTask) msg.obj).notified;
                        for (int i = 0; i < callbacks.size(); i++) {
                            if (callbacks.get(i) == null)
                                continue;
                            // notified stays index-aligned with callbacks. A tick (1) writes
                            // false, so the callback keeps getting ticks; a finish (2) writes
                            // true, so that callback is skipped for any later message.
                            if (!notified.get(i)) {
                                notified.set(i, msg.what == 2);
                                callbacks.get(i).onFinished(msg.what == 2);
                            }
                        }
                        break;
                }
            }
        };
        private List<CountDownCallback> callbacks = new ArrayList<CountDownCallback>();
        private List<Boolean> notified = new ArrayList<Boolean>();
        private TimeSource timeSource;
        private Timer timer = new Timer(true);

        @Override
        protected Object doInBackground(Object[] params) {
            return scheduleTicks((TimeSource[]) params);
        }

        @Override
        public AsyncTask execute(Object[] params) {
            return start((TimeSource[]) params);
        }

        public void addCallback(CountDownCallback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
                notified.add(false);
            }
        }

        public void removeCallback(CountDownCallback callback) {
            if (callback == null)
                return;
            for (int i = 0; i < callbacks.size(); i++) {
                if (callbacks.get(i) != callback)
                    continue;
                // Removes the matching notified entry too, keeping both lists aligned. The match
                // is by identity, and only the first match is removed.
                callbacks.remove(i);
                if (notified.size() > i) {
                    notified.remove(i);
                }
                break;
            }
        }

        public CountDownTask start(TimeSource... params) {
            return (CountDownTask) executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        protected Void scheduleTicks(TimeSource... params) {
            timeSource = params[0];

            // Returns right after scheduling, and the daemon timer thread does the ticking: first
            // after 10 ms, then every 1000 ms. After cancel(), the next run sees isCancelled() and
            // stops the timer.
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    if (isCancelled()) {
                        timer.cancel();
                    } else {
                        // The comparison is strict, so at equal times the tick still runs, and
                        // message 0 pushes server time past start; the view's onTick then
                        // finishes.
                        if (timeSource.getStartTime() < timeSource.getServerTime()) {
                            UI_HANDLER.obtainMessage(2, CountDownTask.this).sendToTarget();
                            CountDownTask.this.cancel(true);
                        } else {
                            UI_HANDLER.obtainMessage(0, timeSource).sendToTarget();
                            UI_HANDLER.obtainMessage(1, CountDownTask.this).sendToTarget();
                        }
                    }
                }

            }, 10, 1000);
            return null;
        }

    }

}
