/*
 * Customer-service hub with four entries: online chat through the Unicorn SDK, a phone dialog, an
 * FAQ web page and a feedback page, each logged by an analytics event first. initView fetches the
 * user info and keeps the name and mobile, which openService later passes to the SDK as the user's
 * identity. Both back paths, the system back and the left icon, turn Unicorn notifications back
 * on.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.UserBean;

import com.luki.x.task.AsyncResult;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import unnamed.AnalyticsEvents;
import unnamed.ApiRequests;
import unnamed.AppConfig;
import unnamed.CallServiceDialog;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;

public class keFuFragment extends BaseActionbarFragment implements View.OnClickListener {

    private View onlineButton;
    private View phoneButton;
    private View questionButton;
    private View opinionButton;
    // 请求用户信息
    private HttpRequestTask<UserBean>  userLoader;
    /**
     * Filled by a successful loadUserInfo; until one arrives, this and mobile stay null.
     */
    private String realName;
    private String mobile;

    /**
     * Left empty because the user-info request starts in initView instead.
     */
    @Override
    protected void onLoad() {

    }

    @Override
    protected String getTitle() {
        return "客服中心";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kefu, container, false);
    }

    @Override
    protected void initView(View view) {
        onlineButton = findView(R.id.online_kefu);
        phoneButton = findView(R.id.iphone_kefu);
        questionButton = findView(R.id.question_kefu);
        opinionButton = findView(R.id.opinion_kefu);

        onlineButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        opinionButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        loadUserInfo();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The handler is attached only when the base class created a left icon.
        if (leftImageView != null) {
            leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // handleBackPressed is called here for its notification side effect; its
                    // return value is ignored and goBack closes the page either way.
                    keFuFragment.this.handleBackPressed();
                    keFuFragment.this.goBack();
                }
            });
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // Notifications are turned back on before the base back handling runs.
        Unicorn.toggleNotification(true);
        return super.handleBackPressed();
    }

    /*
     **加载客服鉴权所需的用户信息（姓名、手机号）*/
    public void loadUserInfo() {
        // A single loader is created once and reused for each call.
        if (userLoader == null) {
            userLoader = new HttpRequestTask<>(context);
        }
        ApiRequests.getUserInfo(userLoader, new HttpRequestTask.DefaultCallback() {
            @Override
            public void onResult(AsyncResult result) {
                handleResult(result);
            }

            @Override
            public void onSuccess(Object data) {
                showUserInfo((UserBean) data);
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
            }

            public void showUserInfo(UserBean userinfo){
                // A null user leaves any earlier name and mobile in place.
                if(userinfo != null){
                    keFuFragment.this.realName = userinfo.realName;
                    keFuFragment.this.mobile = userinfo.mobile;
                }
            }

        });
    }

    /*
    *
    * 启动客服*/
    public void openService() {
        YSFUserInfo userInfo = new YSFUserInfo();
        // mobile and realName are read when the chat opens, so they hold the last successful load,
        // or null if none has finished yet.
        userInfo.userId = mobile;
        userInfo.authToken = "auth-token-from-user-server";
        userInfo.data = "[ {\"key\":\"mobile_phone\", \"value\":" + mobile + "},{\"key\":\"real_name\", \"value\":\"" + realName + "\"},]";
        Unicorn.setUserInfo(userInfo);
        ConsultSource source = new ConsultSource("https://www.finance.example/", "客服中心", null);
        // Opens the SDK's chat activity with the consult source built above.
        Unicorn.openServiceActivity(context, "示例应用", source);
    }

    @Override
    public void onClick(View view) {
        // Ids that match no case are ignored.
        switch (view.getId()) {
            case R.id.online_kefu:
                AnalyticsEvents.trackOnlineCall(context);
                openService();
                break;
            case R.id.iphone_kefu:
                AnalyticsEvents.trackPhoneCall(context);
                new CallServiceDialog(context).show();
                break;
            case R.id.question_kefu:
                AnalyticsEvents.trackCommonQuestion(context);
                // The FAQ page URL carries the app's version query string.
                PageNavigator.openWebBack(context, "https://h5.app.finance.example/App/commonProblem" + AppConfig.VERSION_QUERY);
                break;
            case R.id.opinion_kefu:
                AnalyticsEvents.trackFeedback(context);
                PageNavigator.openFeedback(context);
                break;
        }
    }
}
