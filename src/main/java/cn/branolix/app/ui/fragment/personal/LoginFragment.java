/*
 * Logs in with a mobile number and an SMS code. sendCode checks the number, requests a code, saves
 * the send time and starts the countdown. login checks the number and a 6-character code and sends
 * them with the push registration id, and onLogin stores the token, user and number, broadcasts,
 * sets the result and closes. parseArguments creates the loaders and the preference store that
 * initView and the callbacks use, so it must run first.
 */
package cn.branolix.app.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.LoginBean;
import cn.branolix.app.bean.LoginCodeBean;
import cn.jpush.android.api.JPushInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import unnamed.AnalyticsEvents;
import unnamed.ApiRequests;
import unnamed.CountdownTimer;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;
import unnamed.PreferenceStore;
import unnamed.PreferenceStore.PrefKeys;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * Log in, or sign up on the first login, with the mobile number and an SMS code. A login tells the
 * app by the broadcast "cn.branolix.app.login.success", answers the screen that opened it (request
 * code 32768) and closes; "_SKIP_TYPE" 1 (the gesture screen's log out) goes on to the main screen.
 */
public class LoginFragment extends BaseActionbarFragment implements View.OnClickListener {

	/**
	 * Action of the broadcast that onLogin sends after the session has been saved.
	 */
	public static final String LOGIN_SUCCESS_ACTION = "cn.branolix.app.login.success";

	private EditText mobileEdit;
	private EditText codeEdit;
	private TextView getCodeText;
	private TextView loginText;

	private HttpRequestTask<LoginCodeBean> codeLoader;
	private HttpRequestTask<LoginBean> loginLoader;
	private CountdownTimer countdownTimer;
	private Subscription countdownSubscription;
	private PreferenceStore preferences;
	/**
	 * 1 makes onLogin open the main screen before closing; any other value only closes.
	 */
	private int skipType;

	@Override
	protected void parseArguments(Bundle bundle) {
		super.parseArguments(bundle);
		skipType = bundle.getInt("_SKIP_TYPE", 0);
		codeLoader = new HttpRequestTask<>(context, true, true);
		loginLoader = new HttpRequestTask<>(context, "正在登录...", false);
		preferences = PreferenceStore.getDefault();
	}

	@Override
	protected String getTitle() {
		return "登录/注册";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login, container, false);
	}

	@Override
	protected void initView(View view) {
		mobileEdit = (EditText) findView(R.id.login_mobile);
		codeEdit = (EditText) findView(R.id.login_code);
		getCodeText = (TextView) findView(R.id.login_get_code);
		loginText = (TextView) findView(R.id.login_submit);
		getCodeText.setOnClickListener(this);
		loginText.setOnClickListener(this);

		// Prefills the number that onLogin last saved, or an empty string before any login.
		mobileEdit.setText(preferences.get(PrefKeys.PHONE_KEY, ""));
		// The 60-second wait runs from the time the last code was sent (REG_TIME), so it goes on
		// when the page is opened again.
		countdownTimer = new CountdownTimer(60, PrefKeys.REG_TIME_KEY);
		// The countdown restarts only while time is left from a code sent earlier.
		if (countdownTimer.getRemainingSeconds() > 0) {
			startCountdown();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_get_code:
			sendCode();
			break;
		case R.id.login_submit:
			AnalyticsEvents.trackLoginConfirm(context);
			login();
			break;
		}
	}

	private boolean checkMobile(String mobile) {
		// Only emptiness and length are checked. Example: a 10-character "1380013800" is rejected,
		// while any string of 11 or more characters passes.
		if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
			ToastUtils.showError("请输入正确的手机号");
			return false;
		}
		return true;
	}

	private void sendCode() {
		String mobile = mobileEdit.getText().toString().trim();
		if (!checkMobile(mobile)) {
			return;
		}
		ApiRequests.sendSmsCode(codeLoader, mobile, new HttpRequestTask.DefaultCallback<LoginCodeBean>() {
			@Override
			public void onSuccess(LoginCodeBean result) {
				ToastUtils.showToast("验证码已发送，请注意查收");
				// The send time is saved under the key the timer was built with, and only then is
				// the countdown started from it.
				preferences.put(PrefKeys.REG_TIME_KEY, Long.valueOf(System.currentTimeMillis()));
				startCountdown();
				codeEdit.requestFocus();
			}
		});
	}

	private void login() {
		final String mobile = mobileEdit.getText().toString().trim();
		String smsCode = codeEdit.getText().toString().trim();
		if (!checkMobile(mobile)) {
			return;
		}
		if (TextUtils.isEmpty(smsCode)) {
			ToastUtils.showToast("请输入验证码");
			return;
		}
		// Example: "12345" is rejected here, and only exactly six characters are sent.
		if (smsCode.length() != 6) {
			ToastUtils.showToast("请输入正确的验证码");
			return;
		}
		ApiRequests.login(loginLoader, mobile, smsCode, JPushInterface.getRegistrationID(context),
				new HttpRequestTask.DefaultCallback<LoginBean>() {
			@Override
			public void onSuccess(LoginBean result) {
				onLogin(mobile, result);
			}
		});
	}

	private void onLogin(String mobile, LoginBean result) {
		// The token and user are saved before the broadcast and the result, so the session is in
		// place when the other screens are told.
		UserSession.saveToken(result.token);
		UserSession.saveUser(result);
		preferences.put(PrefKeys.PHONE_KEY, mobile);
		// loginType 1: the number was new, so this login signed the user up.
		if (result.loginType == 1) {
			AnalyticsEvents.trackRegisterSuccess(context);
		} else {
			AnalyticsEvents.trackLoginSuccess(context);
		}
		ToastUtils.show(result.loginTypeTip);
		context.sendBroadcast(new Intent(LOGIN_SUCCESS_ACTION));
		// The result is set before goBack, so the screen that opened login receives it.
		setResult(NO_REQUEST_CODE, null);
		if (skipType == 1) {
			PageNavigator.openMain(context);
		}
		goBack();
	}

	/**
	 * Keeps the get-code button disabled and showing the seconds left until the wait is over.
	 */
	private void startCountdown() {
		// A countdown still running is cancelled first, so two subscriptions never write to the
		// same button.
		if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
			countdownSubscription.unsubscribe();
		}
		getCodeText.setEnabled(false);
		countdownSubscription = countdownTimer.countdown(2)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long seconds) {
						getCodeText.setText(countdownTimer.formatCountdown(seconds));
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
					}
				}, new Action0() {
					@Override
					public void call() {
						// On completion the button text is restored and the button is enabled
						// again.
						getCodeText.setText("获取验证码");
						getCodeText.setEnabled(true);
					}
				});
		// Also kept in the fragment's shared subscriptions set.
		subscriptions.add(countdownSubscription);
	}
}
