package unnamed;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * The wait before an SMS code may be asked for again. With a preference key, the wait runs from
 * the time (milliseconds) the caller stored under that key when the code was sent, so it goes on
 * when the page is opened again; with an empty key it runs from the call to countdown.
 */
public class CountdownTimer {

    private final int seconds;
    private final String timeKey;

    /**
     * @param seconds the length of the wait
     * @param timeKey the preference key of the time the code was sent, or "" for none
     */
    public CountdownTimer(int seconds, String timeKey) {
        this.seconds = seconds;
        this.timeKey = timeKey;
    }

    /**
     * @return the seconds left of the wait that began at the stored time; 0 when it is over or
     * nothing is stored
     */
    public long getRemainingSeconds() {
        if (TextUtils.isEmpty(timeKey)) {
            return 0;
        }
        return remainingSince(PreferenceStore.getDefault().get(timeKey, 0L));
    }

    private long remainingSince(long start) {
        long left = seconds - (System.currentTimeMillis() - start) / 1000;
        return Math.max(0, Math.min(seconds, left));
    }

    public String formatCountdown(long remaining) {
        return remaining + "s";
    }

    /**
     * Counts the wait down to 0, then completes.
     *
     * @param ticksPerSecond how often the clock is read each second; each second left is emitted
     *                       once
     * @return the seconds left, on a background thread
     */
    public Observable<Long> countdown(int ticksPerSecond) {
        final long start = TextUtils.isEmpty(timeKey)
                ? System.currentTimeMillis()
                : PreferenceStore.getDefault().get(timeKey, 0L);
        return Observable.interval(0, 1000 / Math.max(1, ticksPerSecond), TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long tick) {
                        return remainingSince(start);
                    }
                })
                .distinctUntilChanged()
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long remaining) {
                        return remaining <= 0;
                    }
                });
    }
}
