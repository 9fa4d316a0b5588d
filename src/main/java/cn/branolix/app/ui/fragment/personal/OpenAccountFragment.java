/*
 * Runs a three-step account-opening form: real name and ID, then bank card, mobile and SMS code,
 * then a trade password. The integer step picks which header section is shown, and each Next press
 * validates through the InvestPresenter before sending a request. The InvestView callbacks
 * onInvestSuccess and onRechargeSuccess move step to 1 and 2, onPayPasswordSet finishes the page,
 * and setStatus can set any step. The string handed to showMessage is kept for the later recharge
 * call, and the get-code countdown shares a preference key with the send time written there.
 */
package cn.branolix.app.ui.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.ui.fragment.base.ActionbarMvpFragment;
import cn.branolix.app.utils.FourPlacesDigitsTextWatcher;
import cn.branolix.app.view.XListView;
import cn.branolix.app.widget.UnOpenBankDialog;

import com.luki.x.inject.content.InjectAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import unnamed.PageNavigator;
import unnamed.AnalyticsEvents;
import unnamed.CountdownTimer;
import unnamed.AppConfig;
import unnamed.UserSession;
import unnamed.BasePresenter;
import unnamed.InvestPresenter;
import unnamed.InvestView;
import unnamed.AppUtils;
import unnamed.PreferenceStore;
import unnamed.ToastUtils;

public class OpenAccountFragment extends ActionbarMvpFragment 
								 implements
								 	View.OnClickListener, 
								 	InvestView {
	
    private XListView listView;
    private TextView stepOneText;
    private TextView stepTwoText;
    private TextView stepThreeText;
    private TextView nameContentText;
    private TextView bankContentText;
    private TextView passwordContentText;
    private TextView nextButton;
    private TextView supportBankText;
    private EditText nameEdit;
    private EditText idNoEdit;
    private EditText cardEdit;
    private EditText mobileEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView getCodeText;
    private TextView promptText;
    private View nameLayout;
    private View bankLayout;
    private View passwordLayout;
    private View lineOne;
    private View lineTwo;
    private InvestPresenter investPresenter;
    private Subscription countdownSubscription;
    private CountdownTimer countdownTimer;
    /**
     * Current form step: 0 is name and ID, 1 is bank card and SMS code, 2 is trade password, and 3
     * closes the page. Both updateStepView and the Next branch in onClick read it.
     */
    private int step = 0;
    /**
     * Set only in showMessage and passed to recharge in submitVerifyCode, so it is still null if
     * no code was sent while this fragment was alive.
     */
    private String smsToken;
    private boolean completed = false;
    private PreferenceStore preferences;
    /**
     * Created on the first close tap and reused after that, so later taps only refresh its step.
     */
    private UnOpenBankDialog closeDialog = null;

    @Override
    protected BasePresenter createPresenter() {
        // Keeps the concrete presenter in investPresenter as well. The rest of this class casts the
        // inherited `presenter` field to InvestPresenter instead.
        return newPresenter();
    }

    @Override
    protected String getTitle() {
        return "开通北京银行存管账户";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_account, parent, false);
	}

	@Override
	protected void initView(View convertView) {
		listView = (XListView) convertView.findViewById(R.id.xListView);
		listView.setPullDownEnable(true);
        listView.setPullRefreshEnable(true);
        
        // The form is built as the list's header view, so every field lookup below goes through
        // header rather than convertView.
        View header = LayoutInflater.from(context).inflate(R.layout.fragment_account_header, listView, false);
        
        nameLayout = header.findViewById(R.id.include_account_name);
        bankLayout = header.findViewById(R.id.include_account_bank);
        passwordLayout = header.findViewById(R.id.include_account_password);
        // Only the name section is visible at first, which matches step 0; updateStepView swaps
        // the sections later.
        nameLayout.setVisibility(View.VISIBLE);
        bankLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        
        stepOneText = (TextView) header.findViewById(R.id.tv_name_one);
        stepTwoText = (TextView) header.findViewById(R.id.tv_bank_two);
        stepThreeText = (TextView) header.findViewById(R.id.tv_password_three);
        nameContentText = (TextView) header.findViewById(R.id.tv_name_content);
        bankContentText = (TextView) header.findViewById(R.id.tv_bank_content);
        passwordContentText = (TextView) header.findViewById(R.id.tv_password_content);
        supportBankText = (TextView) header.findViewById(R.id.tv_surpport_bank);
        nextButton = (TextView) header.findViewById(R.id.btn_next);
        lineOne = header.findViewById(R.id.view_line_one);
        lineTwo = header.findViewById(R.id.view_line_two);
        
        nameEdit = (EditText) header.findViewById(R.id.buy_name);
        idNoEdit = (EditText) header.findViewById(R.id.buy_id);
        cardEdit = (EditText) header.findViewById(R.id.buy_card);
        mobileEdit = (EditText) header.findViewById(R.id.buy_mobile);
        codeEdit = (EditText) header.findViewById(R.id.buy_code);
        passwordEdit = (EditText) header.findViewById(R.id.invest_password);
        confirmPasswordEdit = (EditText) header.findViewById(R.id.invest_sec_password);
        
        getCodeText = (TextView) header.findViewById(R.id.invest_get_code);
        promptText = (TextView) header.findViewById(R.id.tv_prompt);
        
        supportBankText.setOnClickListener(this);
        // The card field is always read through AppUtils.cleanCardNumber, both when a code is
        // requested and when the code is submitted.
        cardEdit.addTextChangedListener(new FourPlacesDigitsTextWatcher(cardEdit));
        nextButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        
        listView.addHeaderView(header);
        listView.setAdapter(new InjectAdapter());
        
        // Pull-to-refresh loads nothing here; it only stops the refresh state at once.
        listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				listView.stopRefresh();
			}

			@Override
			public void onLoadMore() {}
		});
        
        preferences = PreferenceStore.getDefault();
        // The timer is built with the same preference key that showMessage writes the send time
        // to, and updateStepView reads its remaining seconds on entering step 1. The
        // loadUserStatus call that follows does not set step; the starting step arrives through
        // setStatus.
        countdownTimer = new CountdownTimer(60, "OPEN_BANK_TIME");
        ((InvestPresenter) presenter).loadUserStatus();
	}

	@Override
	protected void initArguments() {
		super.initArguments();
		// The back arrow is hidden, so the right-hand close action, which opens the confirmation
		// dialog, is the way out.
		setLeftImageVisible(false);
		setRightAction("关闭", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCloseDialog();				
			}
		});
	}
	
	@Override
	protected void onLoad() {}
	
	private void updateStepView() {
		// The support-bank link is hidden first and shown again only in the step 1 branch. A step
		// outside 1 to 3 reaches updatePromptText with no other change.
		supportBankText.setVisibility(View.GONE);
    	// Step 1 marks step one as done, highlights step two and the first connector line, and
    	// shows only the bank section.
    	if (step == 1) {
    		nameContentText.setTextColor(context.getResources().getColor(R.color.color_FF666666));
    		stepOneText.setBackgroundResource(R.drawable.icon_already_complete);
    		stepOneText.setText("");
    		bankContentText.setTextColor(context.getResources().getColor(R.color.color_FF666666));
    		stepTwoText.setBackgroundResource(R.drawable.btn_blue_radius);
    		passwordContentText.setTextColor(context.getResources().getColor(R.color.color_FF999999));
    		stepThreeText.setBackgroundResource(R.drawable.btn_grey_radius);
    		lineOne.setBackgroundColor(context.getResources().getColor(R.color.color_FF4A82E1));
    		lineTwo.setBackgroundColor(context.getResources().getColor(R.color.grey));
    		
    		nameLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            
            supportBankText.setVisibility(View.VISIBLE);
            
            // A positive remaining count, such as 40, is shown formatted and the ticker restarts,
            // which disables the button again. Zero or less restores the get-code label and the
            // red background.
            long time = countdownTimer.getRemainingSeconds();
            if (time > 0) {
            	getCodeText.setText(countdownTimer.formatCountdown(time));
            	startCountdown();
            } else {
            	getCodeText.setText("获取验证码");
            	getCodeText.setBackgroundResource(R.drawable.btn_red_radius);
            }
    	} else if (step == 2) {
    		nameContentText.setTextColor(context.getResources().getColor(R.color.color_FF666666));
    		stepOneText.setBackgroundResource(R.drawable.icon_already_complete);
    		stepOneText.setText("");
    		bankContentText.setTextColor(context.getResources().getColor(R.color.color_FF666666));
    		stepTwoText.setBackgroundResource(R.drawable.icon_already_complete);
    		stepTwoText.setText("");
    		passwordContentText.setTextColor(context.getResources().getColor(R.color.color_FF666666));
    		stepThreeText.setBackgroundResource(R.drawable.btn_blue_radius);
    		
    		nameLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            
            lineOne.setBackgroundColor(context.getResources().getColor(R.color.color_FF4A82E1));
    		lineTwo.setBackgroundColor(context.getResources().getColor(R.color.color_FF4A82E1));
    		nextButton.setText("确认开通");
    	} else if (step == 3) {
    		completed = true;
    		setResult(11, null);
    		goBack();
    	}
    	
    	updatePromptText();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invest_get_code:
			sendVerifyCode();
			break;
		case R.id.tv_surpport_bank:
			AnalyticsEvents.trackWatchBank(context);
			PageNavigator.openWeb(context, AppConfig.BANK_LIST_URL);
			break;
		case R.id.btn_next:
			// The same Next button does different work at each step. Any step value other than 0,
			// 1 or 2 does nothing.
			if (step == 0) {
				AnalyticsEvents.trackDepositNext1(context);
				submitNameAndId();
			} else if (step == 1) {
				AnalyticsEvents.trackDepositNext2(context);
				submitVerifyCode();
			} else if (step == 2) {
				AnalyticsEvents.trackDepositConfirm(context);
				submitPassword();
			}
			break;
		}
	}
	
	private void showCloseDialog() {
		if (closeDialog == null) {
			closeDialog = new UnOpenBankDialog();
		}
		// The step is updated on every show, so a reused dialog reflects the current progress.
		closeDialog.setStep(step);
		closeDialog.showIn(activity);
	}
	
	private void submitNameAndId() {
		String name = nameEdit.getText().toString().trim();
		String idNo = idNoEdit.getText().toString().trim();
		
		// invest is called only when checkRealName accepts the trimmed name and ID.
		if (((InvestPresenter) presenter).checkRealName(name, idNo)) {
			((InvestPresenter) presenter).invest(name, idNo);		
		}
	}

	private void sendVerifyCode() {
		// An SMS code is requested only after checkBankCardAndPhone passes on the cleaned card
		// number and the trimmed mobile.
		String card = AppUtils.cleanCardNumber(cardEdit.getText().toString().trim());
		String mobile = mobileEdit.getText().toString().trim();
		if (((InvestPresenter) presenter).checkBankCardAndPhone(card, mobile)) {
			((InvestPresenter) presenter).fetchRechargeNo(mobile, card);
		}
	}

    public void submitVerifyCode() {
    	String smsCode = codeEdit.getText().toString().trim();
    	String card = AppUtils.cleanCardNumber(cardEdit.getText().toString().trim());
    	String mobile = mobileEdit.getText().toString().trim();
    	
    	// Card and phone are validated again because the fields stay editable after a code is
    	// sent.
    	if (!((InvestPresenter) presenter).checkBankCardAndPhone(card, mobile)) {
    		return;
    	}
    	
    	// The code must be non-empty and exactly six characters. For example, "12345" gets the
    	// second toast and no request is sent. Length is the only format check made here.
    	if (TextUtils.isEmpty(smsCode)) {
    		ToastUtils.showToast("请输入验证码");
    	} else if (smsCode.length() != 6) {
    		ToastUtils.showToast("请输入正确的验证吗");
    	} else {
    		((InvestPresenter) presenter).recharge(card, smsCode, smsToken);
        }
    }

    protected InvestPresenter newPresenter() {
    	// Passes this fragment as the view, so presenter results come back through the InvestView
    	// methods below.
    	investPresenter = new InvestPresenter(this, context);
        return investPresenter;
    }
    
    private void startCountdown() {
    	if (countdownSubscription != null && countdownSubscription.isUnsubscribed()) {
    		countdownSubscription.unsubscribe();
    	}
    	
    	// The button is disabled and greyed for the whole countdown. Each tick, observed on the
    	// main thread, writes the formatted remaining time. Completion restores the red get-code
    	// button and enables it again.
    	if (countdownTimer != null) {
    		getCodeText.setEnabled(false);
    		getCodeText.setTextColor(context.getResources().getColor(R.color.color_FF999999));
    		getCodeText.setBackgroundResource(R.drawable.btn_storke_grey_radius);
    		countdownSubscription = countdownTimer
    				.countdown(2)
    				.observeOn(AndroidSchedulers.mainThread())
    				.subscribe(new Action1() {

						@Override
						public void call(Object o) {
							onTick((Long) o);
						}

						public void onTick(Long time) {
							getCodeText.setEnabled(false);
							getCodeText.setText(countdownTimer.formatCountdown(time.longValue()));
						}
						
					}, new Action1() {

						@Override
						public void call(Object o) {
							onTickError((Throwable) o);
						}

						public void onTickError(Throwable e) {}
    					
					}, new Action0() {

						@Override
						public void call() {
							getCodeText.setText("获取验证码");
							getCodeText.setTextColor(context.getResources().getColor(R.color.color_F52735));
							getCodeText.setBackgroundResource(R.drawable.btn_red_radius);
							getCodeText.setEnabled(true);
						}
						
					});
    	}
    }

    private void submitPassword() {
    	String psw = passwordEdit.getText().toString().trim();
    	String secPsw = confirmPasswordEdit.getText().toString().trim();
    	
    	// fetchPayPasswordInfo runs only when checkPayPassword accepts the password together with
    	// its confirmation.
    	if (!((InvestPresenter) presenter).checkPayPassword(psw, secPsw)) {
    		return;
    	} else {
    		((InvestPresenter) presenter).fetchPayPasswordInfo(psw);   	
        }
    }

	@Override
	public void setStatus(int status) {
		// The presenter's status is used directly as the step, so a status of 3 closes the page at
		// once.
		step = status;
		updateStepView();
	}

	@Override
	public void onInvestSuccess() {
		step = 1;
		updateStepView();
	}

	@Override
	public void showStatusView() {
		completed = true;
	}
	
	@Override
    public void showMessage(String content) {
    	// The content received here is treated as the SMS token, not as text to display, and is
    	// kept for recharge. The current time is stored under the timer's key, and the label shows
    	// the formatted 60 seconds before the ticks start.
    	smsToken = content;
    	getCodeText.setBackgroundResource(R.drawable.btn_grey_radius);
    	ToastUtils.showToast("验证码已发送，请注意查收");
    	preferences.put("OPEN_BANK_TIME", Long.valueOf(System.currentTimeMillis()));
    	getCodeText.setText(countdownTimer.formatCountdown(60L));
    	startCountdown();
    }

	@Override
	public void onRechargeSuccess() {
		step = 2;
		updateStepView();
	}

	/**
	 * The user status is set to 3 locally, matching the "opened" state that PersonalFragment
	 * checks with status >= 3, and the opener gets result 11 as on step 3.
	 */
	@Override
	public void onPayPasswordSet() {
		completed = true;
		UserSession.saveStatus(3);
		setResult(11, null);
		goBack();
	}
	
	private void updatePromptText() {
		// Step 3 and any other value leave the previous prompt text unchanged.
		if (step == 0) {
			promptText.setText("请输入或确认本人真实姓名及身份证信息，实名信息一旦确认，无法更改。");
		} else if (step == 1) {
			promptText.setText("为保障资金安全,请务必绑定本人的银行借记卡(暂不支持信用卡),此银行借记卡将作为您在APP内唯一的支付及提现卡.");
		} else if (step == 2) {
			promptText.setText("您在投资和提现过程中均需要使用该交易密码，请妥善保管密码，勿告诉他人。");
		}
	}
}
