package unnamed;

import android.os.Handler;

class CallbackSubscriber<X> extends HttpRequestTask.DefaultCallback<X> {

    private static final long DELAY_MILLIS = 1500;

    private DataLoader<X> callback;

    public CallbackSubscriber(DataLoader<X> callback) {
        this.callback = callback;
    }

    /**
     * The loader's onLoaded runs only when the user is not logged in, but the inner callback's
     * onSuccess runs either way.
     */
    @Override
    public void onSuccess(X data) {

        if (callback != null) {

            if (!UserSession.isLoggedIn()) {
                callback.onLoaded(data);
            }

            if (callback.getCallback() != null) {
                callback.getCallback().onResult(data);
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {

        // An error does not report failure; it asks the inner callback to retry.
        if (callback != null && callback.getCallback() != null) {
            callback.getCallback().retry();
        }

    }

    @Override
    protected void retry() {

        // Reloads after 1.5 s, only while logged out. new Handler() binds to the current thread's
        // Looper, so this must run on a thread that has one.
        if (callback != null && !UserSession.isLoggedIn()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    callback.startLoad();
                }
            }, DELAY_MILLIS);
        }
    }

    @Override
    protected void showMessage(String message) {

        // 不输出信息提示;
    }
}
