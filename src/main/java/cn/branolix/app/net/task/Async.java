/*
 * Runs typed network requests through the XTask library, one at a time per instance, optionally
 * behind a loading dialog. The url-based task and newTask methods both add shared device, version,
 * push and login-token parameters to the caller's map. They then build TaskParams with the nested
 * Builder and pass them to task(params); newTask also signs the URL and sends the whole parameter
 * set AES-encrypted as a single key value. The instance registers itself as the task's status
 * listener, so onEnd clears the busy flag and closes the dialog. Results reach a TaskBack, which
 * sends them to onSuccess or onFailed, handles session expiry and counts retries.
 */
package cn.branolix.app.net.task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;
import cn.branolix.app.BaseActivity;
import cn.branolix.app.R;
import cn.branolix.app.Skip;
import cn.branolix.app.StoneApp;
import cn.branolix.app.constant.AppInfo;
import cn.branolix.app.constant.Constants;
import cn.branolix.app.constant.UserSession;
import cn.branolix.app.extra.AES;
import cn.branolix.app.utils.DESUtil;
import cn.branolix.app.utils.UIUtils;

import com.nostra13.universalimageloader.utils.L;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.luki.x.XConfig;
import com.luki.x.XParser;
import com.luki.x.XTask;
import com.luki.x.task.base.AsyncTask;
import com.luki.x.XLog;
import com.luki.x.task.AsyncResult;
import com.luki.x.task.TaskCallBack;
import com.luki.x.task.TaskParams;
import com.luki.x.task.TaskStatusListener;
import com.luki.x.util.NetStatusUtils;

public class Async<T> implements TaskStatusListener {
    private static final String LOG_TAG = "Async";
    protected String TAG;
    /**
     * Last task started; cancel() acts on this one.
     */
    private XTask<ExecResult<T>> mCurrentTask;
    private Context mContext;
    private boolean isShowCover;
    /**
     * Passed to the loading dialog; if the user may dismiss it, dismissing it also cancels the
     * task.
     */
    private boolean cancelable;
    private String coverString;
    /**
     * Set when a task starts and cleared only in onEnd; while it is true, task(params) drops new
     * requests.
     */
    private boolean isTasking;


    public Async(Context context) {
        this.mContext = context;
        TAG = getClass().getSimpleName();
    }

    public Async(Context context, boolean isShowCover) {
        this(context, isShowCover, false);
    }

    public Async(Context context, boolean isShowCover, boolean cancelable) {
        this(context);
        this.isShowCover = isShowCover;
        this.cancelable = cancelable;
    }

    public Async(Context context, String coverString) {
        this(context, coverString, false);
    }

    /**
     * Supplying cover text always turns the loading dialog on.
     */
    public Async(Context context, String coverString, boolean cancelable) {
        this(context, true, cancelable);
        this.coverString = coverString;
    }

    /**
     * Only interrupts a task that is running and not already cancelled; finished or pending tasks
     * are left alone.
     */
    public void cancel() {
        if (mCurrentTask != null
                && !mCurrentTask.isCancelled()
                && mCurrentTask.getStatus() == AsyncTask.Status.RUNNING)
            mCurrentTask.cancel(true);
    }

    public void task(TaskParams<ExecResult<T>> params) {
        if (!isTasking()) {
            if (isShowCover) {
                // Dismissing the dialog cancels the running request, which keeps the dialog and
                // the task tied together.
                DialogUtils.ProgressDialog dialog = DialogUtils.showLoadingDialog(mContext, coverString, cancelable);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                    }
                });

            }
            isTasking = true;
            // Passing this registers the instance as status listener, which is how onEnd and
            // onCancel get called back.
            mCurrentTask = XParser.INSTANCE.getXTask(this);
            mCurrentTask.execute(params);
        } else {
            // A second request while one is running is dropped, not queued; only its key is
            // logged.
            L.d(TAG, "tasking " + params.generateKey());
        }
    }

    /**
     * Both short forms use cache time 0 and turn off cache loading.
     */
    public void task(String url, Map<String, String> map, Type type, TaskBack<T> listener) {
        task(url, map, type, 0, true, listener);
    }

    public void newTask(String url, Map<String, String> map, Type type, TaskBack<T> listener) {
        newTask(url, map, type, 0, true, listener);
    }

    /**
     * cacheTime为缓存时间，使用原生Type
     */
    public void task(String url, Map<String, String> map, Type type, long cacheTime,
                     boolean disableCache, TaskBack<T> listener) {
        // A null listener falls back to defaultCallBack, which ignores success and shows no error
        // text but still runs TaskBack's failure handling such as logout.
        if (listener == null) {
            listener = defaultCallBack;
        }
        // The shared parameters are written into the caller's own map, overwriting any entries
        // with the same keys.
        if (map == null)
            map = new HashMap<>();
        map.put("versionCode", AppInfo.VERSION_CODE + "");
        map.put("versionName", AppInfo.VERSION_NAME + "");
        map.put("deviceType", "2");
        map.put("channel", AppInfo.CHANNEL);
        map.put("supperUserId", "");
        map.put("deviceSerialId", AppInfo.ANDROID_ID);
        map.put("phoneSystemVersion", Build.VERSION.RELEASE + "");
        map.put("registrationId", JPushInterface.getRegistrationID(StoneApp.getApp()));//极光推送
        if (UserSession.isLogin()) {//登录，添加token
            map.put("token", UserSession.getToken());
        }

        Builder<T> builder = new Builder<T>(url).parallel(true).listener(listener)
                .map(map).type(type).cacheTime(cacheTime);
        // When disableCache is set, the builder is told not to load from cache; cacheTime is
        // passed on either way.
        if (disableCache) builder.disAllowLoadCache();
        TaskParams<ExecResult<T>> params = builder.build();
        task(params);
    }

    /**
     * cacheTime为缓存时间，使用签名URL，参数采用AES加密后以key提交。
     */
    public void newTask(String url, Map<String, String> map, Type type, long cacheTime,
                        boolean disableCache, TaskBack<T> listener) {
        // Same listener default and shared parameters as task, so the encrypted payload carries
        // them too.
        if (listener == null) {
            listener = defaultCallBack;
        }
        if (map == null)
            map = new HashMap<>();
        map.put("versionCode", AppInfo.VERSION_CODE + "");
        map.put("versionName", AppInfo.VERSION_NAME + "");
        map.put("deviceType", "2");
        map.put("channel", AppInfo.CHANNEL);
        map.put("supperUserId", "");
        map.put("deviceSerialId", AppInfo.ANDROID_ID);
        map.put("phoneSystemVersion", Build.VERSION.RELEASE + "");
        map.put("registrationId", JPushInterface.getRegistrationID(StoneApp.getApp()));//极光推送
        if (UserSession.isLogin()) {//登录，添加token
            map.put("token", UserSession.getToken());
        }

        // Replaces the URL with its signed form from DESUtil before the request is built.
        url = DESUtil.getSignatureURL(url);

        StringBuilder sb = new StringBuilder();
        if (map != null && !map.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> pair = iterator.next();
                try {
                    final String keyString = pair.getKey();
                    final String valueString = pair.getValue();

                    // Values are URL-encoded as UTF-8 but keys are not; a null value becomes the
                    // text null, and an entry whose encoding throws is left out.
                    sb.append(keyString).append("=").append(URLEncoder.encode(String.valueOf(valueString), "UTF-8")).append("&");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Drops the trailing ampersand; the shared parameters keep the map non-empty, so there is
        // always one to drop. For example, {a=1, b=x y} gives a=1&b=x+y, in HashMap iteration
        // order.
        String ss = sb.substring(0, sb.length() - 1);
        AES aes = new AES();
        // The whole query string is encrypted with the constant key bytes.
        ss = aes.encrypt(ss, Constants.KEY_BYTES);

        // Clearing leaves key as the only parameter sent, and also empties the caller's map.
        map.clear();

        map.put("key", ss);

        Builder<T> builder = new Builder<T>(url).parallel(true).listener(listener)
                .map(map).type(type).cacheTime(cacheTime);
        if (disableCache) builder.disAllowLoadCache();
        TaskParams<ExecResult<T>> params = builder.build();
        task(params);
    }

    public synchronized boolean isTasking() {
        return isTasking;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onEnd() {
        // Clearing the flag here is what lets the next task(params) call run.
        isTasking = false;
        if (isShowCover) {
            // Closes both the shared DialogUtils dialog and, for a BaseActivity context, the
            // activity's own dialog.
            DialogUtils.dismiss();
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).dismissDialog();
            }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
        // Closes the same dialogs as onEnd but leaves isTasking unchanged.
        if (isShowCover) {
            DialogUtils.dismiss();
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).dismissDialog();
            }
        }
    }

    /**
     * Adds typed success and failure callbacks on top of the library's raw onResult.
     */
    public interface ITaskBack<T> extends TaskCallBack<AsyncResult<ExecResult<T>>> {
        void onSuccess(T t);

        void onFailed(int resultCode, String msg);
    }

    public abstract static class TaskBack<T> implements ITaskBack<T> {
        /**
         * Read once when the class loads, so XConfig.sContext must be set before any TaskBack is
         * first used.
         */
        private final static Resources RESOURCES = XConfig.sContext.getResources();
        private int mTimes;
        /**
         * Limit on consecutive onRetry calls made by onFailed before the count resets.
         */
        private int RETRY_TIMES = 3;

        @Override
        public void onResult(AsyncResult<ExecResult<T>> result) {
            ExecResult<T> execResult;
            try {
                execResult = result.t;//为null时在failed里处理
                if (execResult != null) {
                    T finalResult = execResult.result;
                    // Success needs both code 0 and a non-null result; anything else goes through
                    // failed.
                    if (execResult.code == 0 && finalResult != null) {
                        try {
                            XLog.d(LOG_TAG, "result:" + finalResult.hashCode());
                            onSuccess(finalResult);
                        } catch (Exception e) {
                            // An exception thrown by onSuccess is reported as -100, which onFailed
                            // does not display but does count toward retries.
                            onFailed(-100, e.toString());//转换异常
                        }
                    } else {
                        String strInfo = String.format("result code %d,final result is null(%s)", execResult.code, finalResult == null);
                        XLog.w(LOG_TAG, strInfo);
                        failed(result);
                    }
                } else {
                    failed(result);
                }
            } catch (Exception e) {
                // Exceptions from failed or onFailed are printed and swallowed, so they never
                // reach the task library.
                e.printStackTrace();
            }
        }

        private void failed(AsyncResult<ExecResult<T>> result) {
            ExecResult<T> execResult = result.t;
            // With no network, the network error toast and onFailed(-10, "") follow whatever the
            // server code was.
            if (result.netType == NetStatusUtils.NetType.NONE) {//没有网络
                UIUtils.show(RESOURCES.getString(R.string.network_error));
                onFailed(-10, "");
            } else {
                if (execResult == null) {
                    UIUtils.show("服务器繁忙");
                    onFailed(-10, "");
                } else if (execResult.code == ResultCode.RC_21014) {//token失效
                    UserSession.logout();
                } else if (execResult.code == ResultCode.RC_21013) {
                    UserSession.logout();
                    UIUtils.show(RESOURCES.getString(R.string.log_timeout));
                    onFailed(-10, "");
                    Skip.toLoginActivity(StoneApp.getActivityTop(), true);
                } else if (execResult.code != 0) {//有网络，返回码不对
                    onFailed(execResult.code, execResult.errorMsg);
                }
            }
        }

        @Override
        public void onFailed(int resultCode, String msg) {
            // -100 marks an onSuccess exception and shows nothing; zero and negative codes show
            // msg alone, e.g. -10 with an empty msg.
            if (resultCode != -100) {
                // Positive server codes are appended; for example, msg Card invalid with code
                // 21022 shows Card invalid(21022).
                if (resultCode > 0) {//错误码为正数时附加错误码
                    onShowError(msg + "(" + resultCode + ")");
                } else {
                    onShowError(msg);
                }
            }
            // Trace: failures one to three call onRetry with mTimes at 1, 2 and 3; the fourth
            // resets mTimes to 0 without retrying. The count is reset only here and in onCancel.
            if (mTimes < RETRY_TIMES) {
                mTimes++;
                onRetry();
            } else {
                mTimes = 0;
            }
        }

        /**
         * Empty by default; subclasses override it to reissue the request.
         */
        protected void onRetry() {
        }

        @Override
        public void onCancel() {
            mTimes = 0;
        }

        /**
         * Overridable display hook; defaultCallBack overrides it to show nothing.
         */
        protected void onShowError(String msg) {
            UIUtils.show(msg);
        }
    }

    /**
     * Each setter is overridden only to return Builder<T>, so chained calls in task and newTask
     * keep this type.
     */
    static public class Builder<T> extends TaskParams.Builder<ExecResult<T>> {
        TaskParams.Builder<ExecResult<T>> builder;

        public Builder(String url) {
            super(url);
            builder = new TaskParams.Builder<ExecResult<T>>(url);
        }

        @Override
        public TaskParams<ExecResult<T>> build() {
            return super.build();
        }

        @Override
        public Builder<T> args(String... formatArgs) {
            super.args(formatArgs);
            return this;
        }

        @Override
        public Builder<T> cacheTime(long time) {
            super.cacheTime(time);
            return this;
        }

        @Override
        public Builder<T> listener(TaskCallBack<AsyncResult<ExecResult<T>>> mTaskCallBack) {
            super.listener(mTaskCallBack);
            return this;
        }

        @Override
        public Builder<T> type(Type type) {
            super.type(type);
            return this;
        }

        @Override
        public Builder<T> parse(boolean isParse) {
            super.parse(isParse);
            return this;
        }

        @Override
        public Builder<T> map(Map<String, String> map) {
            super.map(map);
            return this;
        }

        @Override
        public Builder<T> method(TaskParams.Method method) {
            super.method(method);
            return this;
        }

        @Override
        public Builder<T> parallel(boolean isParallel) {
            super.parallel(isParallel);
            return this;
        }

        @Override
        public Builder<T> disAllowLoadCache() {
            super.disAllowLoadCache();
            return this;
        }

    }

    /**
     * Used when task or newTask gets a null listener; its empty onShowError keeps errors silent.
     */
    private TaskBack<T> defaultCallBack = new TaskBack<T>() {
        @Override
        public void onSuccess(T t) {
        }

        @Override
        protected void onShowError(String msg) {
        }
    };

}
