/*
 * Shared RxJava schedulers: one backed by a single background thread, one for the Android main
 * thread, plus a helper that delivers RxBus events of a given type on the main thread.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ServiceSchedulers {

    /**
     * One thread, so work on ioScheduler runs one task at a time in submission order.
     */
    private static final Executor executor = Executors.newFixedThreadPool(1);
    public static final Scheduler ioScheduler = Schedulers.from(executor);
    public static final Scheduler mainScheduler = AndroidSchedulers.mainThread();

    public static <T> Observable<T> observeOnMain(Class<T> eventType) {
        return RxBus.getInstance().toObservable(eventType).observeOn(AndroidSchedulers.mainThread());
    }

}
