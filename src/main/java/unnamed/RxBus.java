package unnamed;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: each posted event goes to the subscribers of its type that are subscribed
 * at that moment.
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * The serialized subject lets post be called from several threads. PublishSubject replays
     * nothing, so events posted before a subscription are lost to it.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        // The volatile field makes this double-checked creation publish a fully built instance.
        if (null == instance) {
            synchronized (RxBus.class) {
                if (null == instance) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /**
     * Nothing is ever posted as a sticky event on this bus, so there is no held event to drop.
     */
    public void clearSticky() {
    }
}
