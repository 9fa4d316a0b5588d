package unnamed;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Countdown of an SMS code's resend window. The window starts at the time saved in the
 * preferences under the key (the time the code was sent); with an empty key it starts when the
 * timer is made and again with each countdown.
 */
public class CountdownTimer {
    private final int seconds;
    private final String key;
    private long startTime;

    public CountdownTimer(int seconds, String key) {
        this.seconds = seconds;
        this.key = key;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * @return seconds left in the window, 0 when it is over
     */
    public long getRemainingSeconds() {
        long start = startTime;
        if (!TextUtils.isEmpty(key)) {
            // With a key, the start is read from the preferences on every call. A missing value
            // (0) counts from the epoch, so the window reads as over.
            start = PreferenceStore.getDefault().get(key, 0L);
        }
        // Whole seconds, rounded down: 59.9 s into a 60 s window, passed is 59 and 1 is left.
        long passed = (System.currentTimeMillis() - start) / 1000;
        return Math.max(0, seconds - passed);
    }

    public String formatCountdown(long remaining) {
        return remaining + "秒后重新获取";
    }

    /**
     * Emits the seconds left, each value once, and completes at 0.
     *
     * @param ticksPerSecond how often the time left is read
     */
    public Observable<Long> countdown(int ticksPerSecond) {
        if (TextUtils.isEmpty(key)) {
            startTime = System.currentTimeMillis();
        }
        // The period is 1000 / ticksPerSecond ms, e.g. 4 gives 250 ms; 0 or less counts as 1.
        // Repeated readings are dropped, so each second is emitted once.
        return Observable.interval(0, 1000 / Math.max(1, ticksPerSecond), TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long tick) {
                        return getRemainingSeconds();
                    }
                })
                .distinctUntilChanged()
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long remaining) {
                        // takeUntil emits the 0 before completing, so a window that is already
                        // over emits a single 0.
                        return remaining <= 0;
                    }
                });
    }
}
