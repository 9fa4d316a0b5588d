/*
 * Connects an HTTP request callback to a DataLoader. Successful data goes to the loader's onLoaded
 * only while UserSession reports no login, and to the loader's callback whenever one is set.
 * Errors go to that callback's retry, this class's own retry reloads after 1.5 seconds, and
 * messages are never shown.
 */
package unnamed;

import android.os.Handler;

class CallbackSubscriber<X> extends HttpRequestTask.DefaultCallback<X> {

    private static final long DELAY_MILLIS = 1500;

    private DataLoader<X> loader;

    public CallbackSubscriber(DataLoader<X> loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(X data) {

        if (loader != null) {

            if (!UserSession.isLoggedIn()) {
                loader.onLoaded(data);
            }

            if (loader.getCallback() != null) {
                loader.getCallback().onResult(data);
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {

        if (loader != null && loader.getCallback() != null) {
            loader.getCallback().retry();
        }

    }

    @Override
    protected void retry() {

        if (loader != null && !UserSession.isLoggedIn()) {
            // new Handler() binds to the calling thread's Looper, so retry has to run on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loader.startLoad();
                }
            }, DELAY_MILLIS);
        }
    }

    @Override
    protected void showMessage(String message) {

        // 不输出信息提示;
    }
}
