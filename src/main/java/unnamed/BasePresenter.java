/*
 * Holds a presenter's view and tears down its background work. reset drops the view, then
 * cancelTasks finds HttpRequestTask and AsyncTask fields on the concrete presenter by reflection
 * and cancels them, then stop clears the Rx subscriptions collected in disposables. A subclass
 * keeps its requests in its own fields and only needs reset called to release them.
 */
package unnamed;

import com.luki.x.task.base.AsyncTask;

import java.lang.reflect.Field;

import rx.subscriptions.CompositeSubscription;

/**
 *基类presenter
 *
 * @param <V> 视图接口
 */
public class BasePresenter<V> implements Controller, LoadCallback<V> {

    /**
     * Set by the constructor through show and cleared by reset; callbacks that test it for null
     * skip UI work after reset.
     */
    protected V view;
    protected CompositeSubscription disposables = new CompositeSubscription();

    public BasePresenter(V view) {
        show(view);
    }

    @Override
    public void show(V view) {
        this.view = view;
    }

    @Override
    public void reset() {
        view = null;
        cancelTasks();
        stop();
    }

    @Override
    public void cancelTasks() {
        Field[] fields;
        Field field;
        Class<?> clazz;
        try {
            // getDeclaredFields sees only fields declared in the runtime subclass, not inherited
            // ones. A field matches only when its declared type is exactly HttpRequestTask or
            // AsyncTask, and any exception ends the scan.
            fields = this.getClass().getDeclaredFields();
            int count = 0;
            if (fields != null)
                count = fields.length;
            for (int i = 0; i < count; i++) {
                fields[i].setAccessible(true);
                clazz = fields[i].getType();
                if (clazz == HttpRequestTask.class) {
                    field = fields[i];
                    cancelLoaders((HttpRequestTask<?>) field.get(this));
                }
                if (clazz == AsyncTask.class) {
                    field = fields[i];
                    cancelAsyncTasks((AsyncTask<?, ?, ?>) field.get(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (disposables != null) {
            // clear unsubscribes the held subscriptions but leaves the composite usable, so the
            // presenter can subscribe again after stop.
            disposables.clear();
        }
    }

    private void cancelLoaders(HttpRequestTask<?>... loaders) {
        for (HttpRequestTask<?> loader : loaders) {
            // Only running loaders are cancelled; null fields are skipped.
            if (loader != null && loader.isRunning()) {
                loader.cancelTask();
            }
        }
    }

    private void cancelAsyncTasks(AsyncTask<?, ?, ?>... tasks) {
        for (AsyncTask<?, ?, ?> task : tasks) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
    }
}
