package unnamed;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for work whose items are not used: an error is logged instead of being thrown.
 */
public class ErrorSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Because onError is handled, RxJava does not raise OnErrorNotImplementedException for a
        // failed stream.
        Log.e("ErrorSubscriber", "background work failed", e);
    }

    @Override
    public void onNext(T t) {
    }
}
