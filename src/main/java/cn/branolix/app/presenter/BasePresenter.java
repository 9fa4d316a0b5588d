/*
 * Holds the view for a presenter and can cancel running asynchronous tasks kept in its fields. The
 * view is attached in the constructor and cleared by detachView. cancelTask scans the runtime
 * subclass's declared fields by reflection and stops each Async or AsyncTask it finds.
 */
package cn.branolix.app.presenter;

import cn.branolix.app.net.task.Async;

import java.lang.reflect.Field;

import com.luki.x.task.base.AsyncTask;

public class BasePresenter<V> implements Presenter<V> {

    protected V mvpView;

    public BasePresenter(V view) {
        attachView(view);
    }


    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        mvpView = null;
    }

    /**
     * 取消异步任务
     */
    public void cancelTask() {
        try {
            // getClass() is the concrete subclass, so only fields declared there are scanned;
            // fields declared in BasePresenter or in intermediate classes are not.
            Field[] vs = getClass().getDeclaredFields();
            for (Field fie : vs == null ? new Field[0] : vs) {
                fie.setAccessible(true);
                Class<?> typ = fie.getType();
                // The declared type must match exactly, so a field typed as a subclass of Async or
                // AsyncTask is not cancelled.
                if (typ == Async.class) cancel((Async<?>) fie.get(this));
                if (typ == AsyncTask.class) cancel((AsyncTask<?, ?, ?>) fie.get(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null fields and tasks that are not running are left untouched.
     */
    private void cancel(Async<?>... ts) {
        for (Async<?> jar : ts)
            if (jar != null && jar.isTasking()) jar.cancel();
    }

    private void cancel(AsyncTask<?, ?, ?>... ts) {
        for (AsyncTask<?, ?, ?> jar : ts)
            if (jar != null && !jar.isCancelled()) jar.cancel(true);
    }
}
