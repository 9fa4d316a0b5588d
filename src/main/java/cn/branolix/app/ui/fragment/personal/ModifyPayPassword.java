/*
 * A screen for setting a new six-digit pay password, confirmed by an SMS code. The get-code button
 * asks the server for a code through its own request task. On success it stores the send time and
 * runs a countdown that keeps the button disabled and shows the seconds left. On the button's
 * completion callback the label and the enabled state come back. The submit button checks the
 * three fields and sends the password and code through a second request task, then leaves the
 * page. The countdown subscription is the one piece of state that lives beyond a single call, and
 * it is released when the view goes.
 */
package cn.branolix.app.ui.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.ChangePasswordBean;
import cn.branolix.app.bean.ChangePasswordCodeBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import unnamed.ApiRequests;
import unnamed.CountdownTimer;
import unnamed.HttpRequestTask;
import unnamed.PreferenceStore;
import unnamed.ToastUtils;

/**
 * Sets a new pay password with an SMS code sent to the user's phone; reached from the account
 * page and from "forgot password" in the pay password dialogs.
 */
public class ModifyPayPassword extends BaseActionbarFragment implements View.OnClickListener {
    private EditText codeInput;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    private TextView codeButton;
    private CountdownTimer countdown;
    /**
     * Held so that a running countdown can be cancelled before a new one starts, and again when
     * the view is destroyed.
     */
    private Subscription subscription;
    /**
     * The code request and the change request each use their own request task.
     */
    private HttpRequestTask<ChangePasswordCodeBean> codeLoader;
    private HttpRequestTask<ChangePasswordBean> changeLoader;

    @Override
    protected String getTitle() {
        return "修改支付密码";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_pay_password, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        codeInput = (EditText) view.findViewById(R.id.xt_code);
        passwordInput = (EditText) view.findViewById(R.id.invest_password);
        passwordAgainInput = (EditText) view.findViewById(R.id.invest_sec_password);
        codeButton = (TextView) view.findViewById(R.id.invest_get_code);
        codeButton.setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);

        codeLoader = new HttpRequestTask<>(context, true);
        changeLoader = new HttpRequestTask<>(context, true);
        // Keyed by the time the last code was sent, so the countdown goes on when the page opens
        // again within the minute.
        countdown = new CountdownTimer(60, PreferenceStore.PrefKeys.PASSWORD_TIME_KEY);
        // A code sent less than a minute ago resumes the countdown, so the button opens disabled
        // instead of offering a second code.
        if (countdown.getRemainingSeconds() > 0) {
            startCountdown();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invest_get_code:
                ApiRequests.requestPayPasswordSmsCode(codeLoader, new HttpRequestTask.DefaultCallback<ChangePasswordCodeBean>() {
                    @Override
                    public void onSuccess(ChangePasswordCodeBean data) {
                        // The time is written under the key the countdown timer in initView reads,
                        // which lets a reopened page pick up the remaining seconds.
                        PreferenceStore.getDefault().put(PreferenceStore.PrefKeys.PASSWORD_TIME_KEY, Long.valueOf(System.currentTimeMillis()));
                        ToastUtils.showToast("验证码已发送，请注意查收");
                        // The countdown starts only on success, so a failed request leaves the
                        // button enabled for another try.
                        startCountdown();
                        codeInput.requestFocus();
                    }
                });
                break;
            case R.id.btn_next:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in a fixed order, and only the first one that fails shows its message. Fields
     * are trimmed first, so " 123456 " counts as six characters. The code messages go through
     * showToast and the password messages through showError.
     */
    private void submit() {
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String passwordAgain = passwordAgainInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
        } else if (code.length() != 6) {
            ToastUtils.showToast("验证码为6位");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showError("请输入支付密码");
        } else if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.showError("请再次输入支付密码");
        } else if (password.length() != 6) {
            ToastUtils.showError("请输入正确的支付密码");
        } else if (!password.equals(passwordAgain)) {
            ToastUtils.showError("两次密码不一致");
        } else {
            ApiRequests.changePayPassword(changeLoader, password, code, new HttpRequestTask.DefaultCallback<ChangePasswordBean>() {
                @Override
                public void onSuccess(ChangePasswordBean data) {
                    // A null response or an empty tip falls back to the built-in success text.
                    ToastUtils.showToast(data == null || TextUtils.isEmpty(data.tip) ? "支付密码修改成功" : data.tip);
                    goBack();
                }
            });
        }
    }

    private void startCountdown() {
        // Any countdown still running is cancelled first, so only one subscription ever writes to
        // the button.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        codeButton.setEnabled(false);
        // The labels are set on the main thread because the callbacks below change a view.
        subscription = countdown.countdown(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long seconds) {
                        codeButton.setText(countdown.formatCountdown(seconds));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Completion restores the original label and re-enables the button for the
                        // next code.
                        codeButton.setText("获取验证码");
                        codeButton.setEnabled(true);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view goes stops later ticks from writing to a button that no
        // longer belongs to a shown view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
