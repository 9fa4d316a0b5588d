package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ServiceSchedulers {

    private static final Executor executor = Executors.newFixedThreadPool(1);
    public static final WorkScheduler ioScheduler = SchedulerFactory.from(executor);
    public static final WorkScheduler mainScheduler = SchedulerFactory.mainThread();

    public static <T> EventStream<T> getService(Class<T> eventType) {
        return RxBus.getInstance().toObservable(eventType).observeOn(UiSchedulers.uiThread());
    }

}
