/*
 * Loads the account screen's data: the user account and the app configuration. Each load goes
 * through its own Async, created once in the constructor and reused on every call. Results go back
 * to the attached MineViewInterface through its callbacks.
 */
package cn.branolix.app.presenter;

import android.content.Context;

import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.bean.UserBean;
import cn.branolix.app.model.ApplicationConfig;
import cn.branolix.app.mvpView.MineViewInterface;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;

public class MinePresenter extends BasePresenter<MineViewInterface> {

    private Context context;
    private Async<UserBean> mUserAccountTask;
    private Async<AppConfigBean> mQueryAppConfigTask;

    public MinePresenter(MineViewInterface mvpView, Context context) {
        super(mvpView);
        mUserAccountTask = new Async<UserBean>(context);
        mQueryAppConfigTask = new Async<>(context);
        this.context = context;
    }

    /**
     * 获取用户账户数据
     */
    public void getUserAccount(){
        // On failure the base TaskBack handling runs first, then only the error message is passed
        // to the view; the error code is not forwarded.
        Task.userAccount(mUserAccountTask, new Async.TaskBack<UserBean>(){
            @Override
            public void onSuccess(UserBean result) {
                mvpView.obtainUserAccountSuccess(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                mvpView.obtainUserAccountFail(errorMsg);
            }
        });
    }

    public void getAppConfig(){
        ApplicationConfig.queryAppConfig(mQueryAppConfigTask, new ApplicationConfig.IQueryAppConfigCallback(){
            @Override
            public void finished(boolean bSuccess, AppConfigBean appConfigBean) {
                // A failed configuration query is not reported to the view; only a successful
                // result reaches inquireConfigFinish.
                if (bSuccess) {
                    mvpView.inquireConfigFinish(appConfigBean);
                }
            }
        });
    }

}
