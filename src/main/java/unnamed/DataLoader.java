/*
 * Base for loaders that store request parameters and a callback, then leave fetching to the
 * subclass in startLoad and delivery to onLoaded.
 */
package unnamed;

import android.content.Context;

public abstract class DataLoader<T> {
    protected LoadCallback<T> callback;
    protected CallbackSubscriber<T> handler;
    protected Context context;
    protected String cacheKey;
    protected String filter;
    protected long id;

    public interface LoadCallback<Y> {
        void onStart();

        void onResult(Y t);

        void retry();
    }

    public void load(long id, String cacheKey, String filter, LoadCallback<T> callback) {
        this.id = id;
        this.cacheKey = cacheKey;
        this.filter = filter;
        this.callback = callback;
        // A new subscriber is created for each load, and every field is assigned before startLoad
        // runs, so the subclass sees this request's values.
        this.handler = new CallbackSubscriber<T>(this);
        startLoad();
    }


    public LoadCallback<T> getCallback() {
        return callback;
    }

    public abstract void startLoad();

    public abstract void onLoaded(T value);
}
