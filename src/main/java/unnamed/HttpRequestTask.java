/*
 * Runs one HTTP request at a time and turns the server reply into callbacks. post and get add
 * shared device, version, time and token fields plus a signature, build a TaskParams through
 * RequestBuilder and pass it to execute, which can show the shared progress dialog and starts an
 * XTask. The running flag set in execute and cleared in onEnd makes an execute call during a
 * request only log its key. DefaultCallback sorts each reply into success, empty, token-expiry and
 * error paths, with a retry counter.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import cn.branolix.app.BaseActivity;
import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.ui.MainActivity;

import com.luki.x.XConfig;
import com.luki.x.XLog;
import com.luki.x.XParser;
import com.luki.x.XTask;
import com.luki.x.task.AsyncResult;
import com.luki.x.task.TaskCallBack;
import com.luki.x.task.TaskParams;
import com.luki.x.task.TaskStatusListener;
import com.luki.x.task.base.AsyncTask;
import com.luki.x.util.NetStatusUtils;
import com.nostra13.universalimageloader.utils.L;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequestTask<T> implements TaskStatusListener {

    private static final String TAG = "Async";

    /**
     * True when execute should show the progress dialog; the message constructors always set it.
     */
    private boolean showDialog;
    private boolean dialogCancelable;
    private Context context;
    /**
     * Set by execute and cleared in onEnd; while true, further execute calls are skipped.
     */
    private boolean running;
    private XTask<ExecResult<T>> task;
    protected String className;
    private String dialogMessage;
    /**
     * Used whenever a null callback is passed: success is ignored and showMessage does nothing, so
     * errors raise no toast, but onError's retry counting still runs.
     */
    private DefaultCallback<T> defaultListener = new DefaultCallback<T>() {

        @Override public void onSuccess(T t) {

        }

        @Override
        public void showMessage(String message) {

        }
    };

    /**
     * Cancels only a task that is running and not yet cancelled, allowing its thread to be
     * interrupted; otherwise does nothing.
     */
    public void cancelTask() {
        if (task != null && !task.isCancelled()
                && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }

    /**
     * Shows this task's progress dialog ahead of a request; the next response closes it.
     */
    public void showLoading() {
        // Unlike execute, no cancel listener is attached, so cancelling this dialog leaves any
        // request running.
        DialogUtils.showProgress(context, dialogMessage, dialogCancelable);
    }

    public void execute(TaskParams<ExecResult<T>> params) {
        // A request started while another is in flight is dropped, not queued, and only its key is
        // logged.
        if (!isRunning()) {
            if (showDialog) {
                // If the user cancels the dialog, which dialogCancelable must allow, the task is
                // cancelled too.
                DialogUtils.showProgress(context, dialogMessage, dialogCancelable)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                cancelTask();
                            }
                        });
            }
            running = true;
            // A new XTask is made per request and handed this object, the TaskStatusListener whose
            // onCancel and onEnd close the dialog and clear running.
            task = XParser.INSTANCE.getXTask(this);
            task.execute(params);
        } else {
            L.d(className, "tasking " + params.generateKey());
        }
    }

    public HttpRequestTask(Context context) {
        this.context = context;
        className = getClass().getSimpleName();
    }

    public HttpRequestTask(Context context, boolean needTip) {
        this(context, needTip, false);
    }

    public HttpRequestTask(Context context, boolean needTip, boolean cancelable) {
        this(context);
        this.showDialog = needTip;
        this.dialogCancelable = cancelable;
    }

    public HttpRequestTask(Context context, String message) {
        this(context, message, false);
    }

    /**
     * Message constructors always show the dialog; in the boolean ones dialogMessage stays null,
     * which ProgressDialog.setMessage treats as empty and hides the text view.
     */
    public HttpRequestTask(Context context, String message, boolean cancelable) {
        this(context, true, cancelable);
        this.dialogMessage = message;
    }

    public void post(String url, Map<String, String> params, Type type,
            DefaultCallback<T> listener) {
        post(url, params, type, 0, true, listener);
    }

    public void get(String url, Map<String, String> params, Type type,
            DefaultCallback<T> listener) {
        get(url, params, type, 0, true, listener);
    }

    /**
     * A non-null params map is filled in place, so the caller's map holds the added fields
     * afterwards; a logged-out user sends an empty token.
     */
    public void post(String url, Map<String, String> params, Type type, long cacheTime,
            boolean disableCache, DefaultCallback<T> callback) {
        if (callback == null) {
            callback = defaultListener;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("deviceType", "2");
        params.put("version", AppChannelInfo.getInstance().getVersionName() + "");
        params.put("channel", AppChannelInfo.getInstance().getUmengChannel());
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("deviceSerialId", AppChannelInfo.getInstance().getDeviceToken());
        params.put("phoneSystemVersion", Build.VERSION.RELEASE + "");
        params.put("appType", String.valueOf(1001));

        if (UserSession.isLoggedIn()) {
            params.put("token", UserSession.getToken());
        } else {
            params.put("token", "");
        }
        // The signature is computed from the map before the sign key itself is added, so it covers
        // every field above, including token and the per-call timestamp.
        params.put("sign", SignUtils.sign(params));
        // The chain mixes base Builder methods, which return TaskParams.Builder, with
        // RequestBuilder ones; later calls such as type still dispatch to RequestBuilder's
        // overrides.
        TaskParams.Builder<ExecResult<T>> builder =
                new RequestBuilder<T>(url).setParallel(true).listen(callback)
                        .params(params).type(type).method(TaskParams.Method.POST)
                        .cacheTime(cacheTime);
        // True stops loading a cached response; cacheTime is still passed to the builder.
        if (disableCache) {
            builder.disAllowLoadCache();
        }
        execute(builder.build());
    }

    public void get(String url, Map<String, String> params, Type type, long cacheTime,
            boolean disableCache, DefaultCallback<T> callback) {
        if (callback == null) {
            callback = defaultListener;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("deviceType", "2");
        params.put("version", AppChannelInfo.getInstance().getVersionName() + "");
        params.put("channel", AppChannelInfo.getInstance().getUmengChannel());
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("deviceSerialId", AppChannelInfo.getInstance().getDeviceToken());
        params.put("phoneSystemVersion", Build.VERSION.RELEASE + "");
        params.put("appType", String.valueOf(1001));

        if (UserSession.isLoggedIn()) {
            params.put("token", UserSession.getToken());
        } else {
            params.put("token", "");
        }
        params.put("sign", SignUtils.sign(params));
        TaskParams.Builder<ExecResult<T>> builder =
                new RequestBuilder<T>(url).setParallel(true).listen(callback)
                        .params(params).method(TaskParams.Method.GET).type(type)
                        .cacheTime(cacheTime);
        if (disableCache) {
            builder.disAllowLoadCache();
        }
        execute(builder.build());
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public Context getContext() {
        return context;
    }

    @Override public void onStart() {

    }

    /**
     * Closes the dialog, and the activity's own loading view when the context is a BaseActivity,
     * but leaves running unchanged; only onEnd clears it.
     */
    @Override public void onCancel() {
        if (showDialog) {
            DialogUtils.dismissProgress();
            Context context = getContext();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).hideLoading();
            }
        }

    }

    /**
     * Clearing running here is what lets the next execute call start a request.
     */
    @Override public void onEnd() {
        running = false;
        if (showDialog) {
            DialogUtils.dismissProgress();
            Context context = getContext();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).hideLoading();
            }
        }

    }

    /**
     * Unlike post, adds no device fields, token or signature; params and dataList are sent as
     * given, with an empty map in place of null params.
     */
    public void postList(String url, Map<String, String> params, List<Object> dataList, Type type,
            long cacheTime, boolean disableCache, DefaultCallback<T> callback) {
        if (callback == null) {
            callback = defaultListener;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        TaskParams.Builder<ExecResult<T>> builder =
                new RequestBuilder<T>(url).setParallel(true).listen(callback)
                        .params(params).setDataList(dataList).type(type).cacheTime(cacheTime)
                        .method(TaskParams.Method.POST);
        if (disableCache) {
            builder.disAllowLoadCache();
        }
        execute(builder.build());
    }

    /**
     * Builder whose set-style methods call the base implementation and return this as
     * RequestBuilder, so chains keep the subclass type. The base-named overrides route to those
     * methods, which call super, so the two never call each other in a loop.
     */
    public static class RequestBuilder<T> extends TaskParams.Builder<ExecResult<T>> {
        TaskParams.Builder<ExecResult<T>> delegate;

        @Override public TaskParams.Builder disAllowLoadCache() {
            return disableCache();
        }

        @Override public TaskParams.Builder listener(TaskCallBack back) {
            return listen(back);
        }

        @Override
        public TaskParams.Builder method(TaskParams.Method method) {
            return setMethod(method);
        }

        @Override
        public TaskParams.Builder parallel(boolean parallel) {
            return setParallel(parallel);
        }

        @Override public TaskParams.Builder parse(boolean parse) {
            return setParse(parse);
        }

        @Override public TaskParams.Builder type(Type type) {
            return setType(type);
        }

        public RequestBuilder(String url) {
            super(url);
            delegate = new TaskParams.Builder<>(url);

        }

        @Override public TaskParams<ExecResult<T>> build() {
            return super.build();
        }


        @Override public TaskParams.Builder<ExecResult<T>> cacheTime(long cacheTime) {
            return super.cacheTime(cacheTime);
        }

        public RequestBuilder<T> listen(TaskCallBack<AsyncResult<ExecResult<T>>> callback) {
            super.listener(callback);
            return this;
        }


        public RequestBuilder<T> setType(Type type) {
            super.type(type);
            return this;
        }


        public RequestBuilder<T> setParse(boolean parse) {
            super.parse(parse);
            return this;
        }

        @Override public TaskParams.Builder<ExecResult<T>> params(Map<String, String> params) {
            return super.params(params);
        }


        public RequestBuilder<T> setMethod(TaskParams.Method method) {
            super.method(method);
            return this;
        }


        public RequestBuilder<T> setParallel(boolean parallel) {
            super.parallel(parallel);
            return this;
        }

        public RequestBuilder<T> disableCache() {
            super.disAllowLoadCache();
            return this;
        }

        @Override public TaskParams.Builder<ExecResult<T>> exceptKeysForGenerateKey(String... key) {
            return super.exceptKeysForGenerateKey(key);
        }
    }

    public static interface ResultCallback<T>
            extends TaskCallBack<AsyncResult<ExecResult<T>>> {

        void onError(int code, String message);

        void onSuccess(T t);

        void onComplete();
    }

    /**
     * Turns each AsyncResult into onSuccess, onError or onComplete; subclasses implement onSuccess
     * and may override retry.
     */
    public static abstract class DefaultCallback<T> implements ResultCallback<T> {

        /**
         * At most three consecutive retry calls before the counter resets.
         */
        private int maxRetries = 3;
        /**
         * Static, so shared by every callback: once one request has handled a token expiry, others
         * skip the toast and navigation until a successful reply clears it.
         */
        private static boolean tokenExpired;

        @Override
        public void onResult(AsyncResult<ExecResult<T>> t) {
            handleResult(t);
        }

        private int retryCount;
        /**
         * Loaded when the class is first used, so XConfig.sContext must already be set by then.
         */
        private static final Resources resources = XConfig.sContext.getResources();

        public void handleResult(AsyncResult<ExecResult<T>> result) {
            try {
                ExecResult t = result.t;
                if (t != null) {
                    // Any success code re-arms the token-expiry notice for the next expiry.
                    if (t.code == ErrorCodes.SUCCESS) {
                        tokenExpired = false;
                    }
                    Object data = t.result;
                    if (t.code == ErrorCodes.SUCCESS) {
                        // Success with null data goes to handleError, which ends in onError(0,
                        // "").
                        if (data != null) {
                            try {
                                XLog.d(TAG, "result:" + data.hashCode());
                                // The unchecked cast does not test the type, so a mismatch or an
                                // exception inside onSuccess lands in the catch and becomes
                                // onError(-100, ...), which shows no message.
                                this.onSuccess((T) data);
                            } catch (Exception e) {
                                //the responsed msg parse error
                                this.onError(-100, e.toString());
                            }
                        } else {
                            //the server responsed empty msg
                            handleError(result);
                        }

                    } else {
                        //server has responsed,and the responsed code is error
                        if (t.code == ErrorCodes.CODE_21053) {
                            XLog.d(TAG, "onResult: response is empty");
                            // Code 21053 means no data: only onComplete runs, with no message and
                            // no retry.
                            onComplete();
                        } else if (t.code != ErrorCodes.SUCCESS) {
                            XLog.w(TAG, String.format(
                                    "result code %d,final result is null(%s)",
                                    t.code, (data == null ? "true" : "false")));
                            handleError(result);
                        }
                    }
                } else {
                    //network,system,server error
                    handleError(result);
                }
            } catch (Exception e) {
                // Exceptions from the callbacks themselves are only printed, so a failure here
                // never reaches the caller.
                e.printStackTrace();
            }
        }

        /**
         * Example: no network gives a toast and onError(-10, ""); code 21016 gives onError(21016,
         * errorMsg); codes 21013 and 21014 log the user out and call no onError at all.
         */
        private void handleError(AsyncResult<ExecResult<T>> result) {
            ExecResult<T> t = result.t;
            if (result.netType == NetStatusUtils.NetType.NONE) {
                ToastUtils.show(resources.getString(R.string.network_error));
                this.onError(-10, "");
            } else if (t == null) {
                this.onError(-10, "");
            } else if (t.code == ErrorCodes.CODE_21013 || t.code == ErrorCodes.CODE_21014) {
                //Token失效
                UserSession.logout();
                // The toast and jump to main tab index 3 happen only for the first expiry since
                // the last success, and only when MainActivity.initSwipeBack() returns true.
                if (!tokenExpired && MainActivity.initSwipeBack()) {
                    ToastUtils.show(resources.getString(R.string.token_expire));
                    PageNavigator.openMainAtIndex(StoneApp.getInstance(), 3);
                }
                tokenExpired = true;
            } else if (t.code != ErrorCodes.SUCCESS) {
                this.onError(t.code, t.errorMsg);
            } else if (t.code == ErrorCodes.SUCCESS) {
                this.onError(t.code, "");
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // -100 marks a local parse or callback failure and shows nothing; 20104 returns before
            // showing or retrying.
            if (errorCode != -100) {
                if (errorCode == 20104) {
                    return;
                }
                //api errored
                if (errorCode > 0) {
                    // Server codes are appended, so onError(21016, "msg") shows "msg(21016)";
                    // codes 0 and below show the text alone.
                    showMessage(errorMsg + "(" + errorCode + ")");
                } else {
                    showMessage(errorMsg);
                }
            }
            // The first three consecutive errors each count and call retry; the fourth resets the
            // count to 0 without retrying. retry does nothing unless overridden.
            if (retryCount < maxRetries) {
                retryCount++;
                retry();
            } else {
                retryCount = 0;
            }

        }

        @Override public void onCancel() {
            retryCount = 0;
        }

        @Override
        public void onComplete() {

        }

        protected void showMessage(String message) {
            // Empty or whitespace-only text, as with the -10 errors, shows no toast; message must
            // not be null.
            message = message.trim();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(message);
            }
        }

        protected void retry() {

        }

    }
}
