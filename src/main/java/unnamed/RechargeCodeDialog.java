/*
 * Centered dialog that confirms a recharge by SMS code. On construction it inflates the layout,
 * shows the formatted mobile number and starts a countdown that keeps the resend button disabled.
 * Resend asks the server to create a recharge, stores the returned rechargeNo and restarts the
 * countdown. Confirm sends the typed code with rechargeNo and orderNo for verification and opens
 * the result page. resetState clears rechargeNo before each resend, so confirm sends nothing until
 * the new rechargeNo arrives. countdownSubscription holds the running timer, and each path in this
 * class that dismisses the dialog cancels it first.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.branolix.app.R;
import cn.branolix.app.bean.RechargeInfo;
import cn.branolix.app.bean.RechargeVerify;

import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class RechargeCodeDialog extends Dialog implements View.OnClickListener {
	private int rechargeType;
	private String rechargeNo;
	private String mobile;
	private TextView tipView;
	private CountdownTimer countdown;
	private EditText codeInput;
	private TextView getCodeButton;
	private Context context;
	private String code;
	private HttpRequestTask<RechargeVerify> verifyRequest;
	private String orderNo;
	private HttpRequestTask<RechargeInfo> rechargeInfoRequest;
	private Subscription countdownSubscription;
	private static final String COUNTDOWN_FORMAT = "<FONT COLOR='#999999'>%ss</FONT>";
	/**
	 * Passed to CountdownTimer as the length of the resend wait.
	 */
	private static final int COUNTDOWN_SECONDS = 60;

	public RechargeCodeDialog(int rechargeType, String rechargeNo, String mobile, String orderNo, Context context) {
		super(context, R.style.Theme_Light_Dialog);
		this.rechargeType = rechargeType;
		this.rechargeNo = rechargeNo;
		this.mobile = mobile;
		this.context = context;
		this.orderNo = orderNo;
		// The window is set up in the constructor, before any show call, so the dialog opens
		// centered at full width.
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		initViews();
	}

	private void initViews() {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_recharge_code, null);
		setContentView(ll);
		tipView = (TextView) ll.findViewById(R.id.tv_content);
		getCodeButton = (TextView) ll.findViewById(R.id.recharge_get_code);
		codeInput = (EditText) ll.findViewById(R.id.xt_code);
		code = codeInput.getText().toString().trim();
		setCanceledOnTouchOutside(false);
		setCanceledOnTouchOutside(false);
		ll.findViewById(R.id.tv_sure).setOnClickListener(this);
		ll.findViewById(R.id.tv_cancel).setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		String content = " 本次充值交易需要短信确认，验证码已发送至您手机" + ToastUtils.formatMobile(mobile);
		tipView.setText(Html.fromHtml(content));
		countdown = new CountdownTimer(COUNTDOWN_SECONDS, "");
		startCountdown();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				cancelCountdown();
				dismiss();
				break;
			case R.id.recharge_get_code:
				// A fresh request task is made on each press, and resetState runs before the
				// request so a stale rechargeNo cannot be used with the new code.
				rechargeInfoRequest = new HttpRequestTask<>(context);
				resetState();
				requestRechargeInfo();
				break;
			case R.id.tv_sure:
				submitCode();
				break;
			default:
				break;
		}
	}

	private void resetState() {
		code = null;
		rechargeNo = null;
	}

	private void submitCode() {
		code = codeInput.getText().toString().trim();
		// Empty or shorter-than-six input is rejected with a toast; longer input is passed on as
		// typed.
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast("请输入验证码");
		} else if (code.length() < 6) {
			ToastUtils.showToast("验证码为6位");
		} else {
			// With no rechargeNo, for example while a resend is still pending, nothing is sent and
			// no message is shown.
			if (!TextUtils.isEmpty(rechargeNo)) {
				verifyRequest = new HttpRequestTask<>(context, true);
				ApiRequests.verifyRecharge(verifyRequest, code, rechargeNo, orderNo, new HttpRequestTask.DefaultCallback<RechargeVerify>() {
					@Override
					public void onSuccess(RechargeVerify data) {
						PageNavigator.openRechargeResult(context, rechargeType, data.currentTime, true, null);
						cancelCountdown();
						dismiss();
					}

					@Override
					public void onError(int code, String message) {
						// Server code 20827 only shows a toast, while any other error also opens
						// the failure result page with the server message. Both paths then close
						// the dialog.
						if (code == 20827) {
							Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
						} else {
							super.onError(code, message);
							PageNavigator.openRechargeResult(context, rechargeType, null, false, message);
						}
						cancelCountdown();
						dismiss();
					}
				});
			}
		}
	}

	private void startCountdown() {
		updateCountdown();
	}

	private void updateCountdown() {
		// Drops any earlier timer so two countdowns never write to the button at once.
		if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
			countdownSubscription.unsubscribe();
		}
		if (countdown != null) {
			getCodeButton.setEnabled(false);
			getCodeButton.setTextColor(context.getResources().getColor(R.color.color_FF999999));
			// Each emission shows the remaining seconds, and values of zero or less leave the text
			// unchanged. On completion the button shows its resend text in the active color and is
			// re-enabled.
			countdownSubscription = countdown.countdown(2)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1() {
						@Override
						public void call(Object o) {
							showRemaining((Long) o);
						}

						public void showRemaining(Long remaining) {
							getCodeButton.setEnabled(false);
							if (remaining > 0) {
								String str = String.format(Locale.getDefault(), COUNTDOWN_FORMAT, String.valueOf(remaining));
								getCodeButton.setText(Html.fromHtml(str));
							}
						}
					}, new Action1() {
						@Override
						public void call(Object o) {
							handleError((Throwable) o);
						}

						public void handleError(Throwable o) {
						}
					}, new Action0() {
						@Override
						public void call() {
							getCodeButton.setText("重新发送");
							getCodeButton.setTextColor(context.getResources().getColor(R.color.color_FF4A82E1));
							getCodeButton.setEnabled(true);
						}
					});
		}
	}

	private void requestRechargeInfo() {
		ApiRequests.createRecharge(rechargeInfoRequest, rechargeType, orderNo, new HttpRequestTask.DefaultCallback<RechargeInfo>() {
			@Override
			public void onSuccess(RechargeInfo data) {
				// If this request fails, rechargeNo stays null and the countdown is not restarted,
				// so the button stays enabled.
				rechargeNo = data.rechargeNo;
				startCountdown();
			}
		});
	}

	private void cancelCountdown() {
		if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
			countdownSubscription.unsubscribe();
			// Clearing the field lets updateCountdown and later calls treat the timer as absent.
			countdownSubscription = null;
		}
	}
}
