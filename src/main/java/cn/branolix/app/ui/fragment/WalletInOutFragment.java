/*
 * Runs the wallet transfer page in one of two modes taken from the "_TYPE" argument: deposit (转入)
 * or withdraw (转出). When it loads, a logged-in user's saved bank cards are fetched. The first card
 * is shown, or the page falls back to the new-card form, and the bank picker dialog reports back
 * through onChooseBank or onUseNewCard. Submit checks the amount and the card and identity fields.
 * A deposit then sends a wallet-in request and hands its result to PayManager for payment. A
 * withdraw sends a wallet-out request with the chosen card's id. Outcomes open
 * WalletStatusFragment with request code 7 for success or 8 for failure, and onFragmentResult
 * closes this page after that page returns. Card number, name, ID, mobile and requestId are shared
 * fields, filled by card choice, resolveBankInfo and the setter callbacks before submitRequest
 * reads them.
 */
package cn.branolix.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.BankResultBean;
import cn.branolix.app.bean.InvestResultBean;
import cn.branolix.app.bean.WalletBean;
import cn.branolix.app.utils.StonePayUtils;

import cn.branolix.app.utils.FourPlacesDigitsTextWatcher;
import cn.branolix.app.model.InvestConditionValidate;
import cn.branolix.app.model.invest.InvestInfo;
import cn.branolix.app.widget.ChooseBankDialog;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;
import unnamed.PayListener;
import unnamed.PayManager;
import unnamed.PayStatusListener;
import unnamed.AnalyticsEvents;
import unnamed.ToastUtils;
import unnamed.UserSession;
import unnamed.ViewClickListener;
import unnamed.WalletCountClickAction;
import unnamed.WalletHelpClickListener;
import unnamed.WalletIdWatcher;
import unnamed.WalletMoneyWatcher;

/**
 * 资产管理--〉钱包
 * 
 * 转入：申请充值--〉支付 转出：申请提现
 */
public class WalletInOutFragment extends BaseActionbarFragment implements
		View.OnClickListener, PayListener, ChooseBankDialog.ChooseBank {
	private TextView loginText; // 登录/注册的文字提示
	private View bankLayout; // 容纳银行卡的图片和信息的布局，点击切换布局
	private ImageView bankImage; // 显示银行卡图片
	private TextView bankNameText; // 显示银行名称
	private TextView bankTypeText; // 显示银行卡尾号
	private View newCardLayout; // 添加新卡布局
	private TextView nameText; // 姓名:用户名
	private TextView idText; // 身份证
	private TextView mobileText; // 手机号
	private EditText cardEdit; // 银行卡号编辑框
	private EditText moneyEdit; // 输入的金额
	private TextView countText; // 计算方式，预期收益
	private TextView submitButton; // 提交按钮

	private String moneyText; // 输入金额的字符串
	private int transferType; // 转入和转出的请求类型
	private List<BankResultBean.BankBean> bankList; // 存款的银行列表
	private String mobileNo; // 用户手机
	private String bankCardNo; // 银行卡号
	private long bankId; // 选中的银行卡的id
	private String requestId; // 短信验证请求id
	private String verifyCode; // 短信验证码
	private int requestType; // 验证请求id的类型
	private String acctName; // 当前用户的账户名
	private String idNo; // 当前用户的身份证号
	private int selectedIndex = 0; // 进行存管操作时选中的index
	private InvestResultBean investResult; // 充值返回对象
	private boolean cardBound; // 是否绑定过银行卡
	private String remark; // 充值备注
	private boolean useNewCard;// 使用新卡
	private boolean reloadFlag;// 已从结果页返回，返回键直接退出

	private HttpRequestTask bankRequest; // 网络操作后台任务
	private HttpRequestTask<List<BankResultBean.BankBean>> bankListRequest; // 银行列表请求的网络操作后台任务
	private HttpRequestTask<InvestResultBean> investRequest; // 转入申请的网络操作后台任务
	private HttpRequestTask<String> outRequest; // 转出申请的网络操作后台任务
	private HttpRequestTask<WalletBean> walletRequest;// 获取钱包信息的网络操作后台任务
	private PayManager payManager; // 存管操作
	private StonePayUtils.PayCallBack payCallBack;

	private boolean showData;// 是否立即查看资产
	private boolean hasWallet;// 进入页面时是否已登录

	public WalletBean walletBean;

	@Override
	protected void parseArguments(Bundle bundle) {
		super.parseArguments(bundle);
		remark = "";
		// A missing "_TYPE" means deposit, and getTitle, initView and submitRequest treat every
		// other value as withdraw.
		transferType = bundle.getInt("_TYPE", ChooseBankDialog.MODE_DEPOSIT);
		showData = bundle.getBoolean("_DATA", false);
		walletRequest = new HttpRequestTask<>(context);
		outRequest = new HttpRequestTask<>(context, true);
		bankListRequest = new HttpRequestTask<>(context, true);
		investRequest = new HttpRequestTask<>(context, true);
		bankRequest = new HttpRequestTask<>(context, true);
		// Login state is captured on entry so that openSuccessPage can mark a deposit made by a
		// user who was logged out on arrival.
		hasWallet = UserSession.isLoggedIn();
		// PayManager gets this fragment as its PayListener and a WalletPayResultListener that
		// sends retries, order errors and paid orders back here.
		payManager = new PayManager(this, activity, new WalletPayResultListener());
	}

	@Override
	public Activity getHostActivity() {
		return getActivity();
	}

	@Override
	protected String getTitle() {
		return transferType == ChooseBankDialog.MODE_DEPOSIT ? "转入" : "转出";
	}

	@Override
	protected void initArguments() {
		super.initArguments();
		// Both modes pass the outer check, but only deposit gets the help icon.
		if (transferType == ChooseBankDialog.MODE_DEPOSIT || transferType == ChooseBankDialog.MODE_WITHDRAW) {
			if (transferType == ChooseBankDialog.MODE_DEPOSIT) {
				setRightImageAction(R.drawable.shuoming, new WalletHelpClickListener(this));
			}
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wallet_in, container, false);
	}

	@Override
	protected void initView(View rootView) {
		loginText = findView(R.id.tv_login);
		// The prompt starts hidden and updateLoginVisibility at the end of initView shows it only
		// when no user is logged in.
		loginText.setVisibility(View.GONE);
		bankLayout = findView(R.id.wallet_bank_layout);
		bankNameText = findView(R.id.wallet_bank_name);
		bankTypeText = findView(R.id.wallet_bank_type);
		moneyEdit = findView(R.id.wallet_money);
		submitButton = findView(R.id.wallet_submit);
		countText = findView(R.id.wallet_count);
		// 添加新卡布局
		bankImage = findView(R.id.wallet_bank_img);
		newCardLayout = findView(R.id.wallet_new_layout_card);
		nameText = findView(R.id.wallet_name);
		cardEdit = findView(R.id.wallet_card);
		idText = findView(R.id.wallet_id);
		mobileText = findView(R.id.wallet_mobile);

		loginText.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		// Card-number, amount and ID watchers are attached once here and stay for the life of the
		// view.
		cardEdit.addTextChangedListener(new FourPlacesDigitsTextWatcher(cardEdit));
		moneyEdit.addTextChangedListener(new WalletMoneyWatcher(this, moneyEdit));
		idText.addTextChangedListener(new WalletIdWatcher(this));

		submitButton.setOnClickListener(this);
		// Wallet-in accepts whole numbers only and shows the earnings hint. Wallet-out accepts
		// decimal numbers.
		if (transferType == ChooseBankDialog.MODE_DEPOSIT) {
			moneyEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
			moneyEdit.setHint("建议转入100元以上金额");
			submitButton.setText("确认转入");
			countText.setText("预期明日开始计算收益");
			// A tap on the earnings hint runs WalletCountClickAction through ViewClickListener.
			countText.setOnClickListener(new ViewClickListener(countText,
					new WalletCountClickAction(this)));
		} else {
			moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			submitButton.setText("确认转出");
		}
		updateLoginVisibility();
	}

	@Override
	protected void onLoad() {
		requestBankList();

	}

	private void requestBankList() {
		if (UserSession.isLoggedIn()) {
			ApiRequests.getBankList(bankListRequest, new WalletBankListCallback());
		} else {
			// Logged-out users have no saved cards, so bankList stays null and resolveBankInfo
			// later reads card, name, ID and mobile from the form.
			onUseNewCard();
		}
	}

	private void updateLoginVisibility() {
		loginText.setVisibility(UserSession.isLoggedIn() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.wallet_bank_layout:
			// The picker opens only once the card list has arrived, so before that, or when logged
			// out, tapping the card row does nothing.
			if (bankList != null) {
				ChooseBankDialog dialog = new ChooseBankDialog(
						this, bankList);
				dialog.setType(transferType);
				dialog.show();
			}
			break;
		case R.id.wallet_submit:// 确认转入或转出
			onSubmitClicked();
			break;

		case R.id.tv_login:// 立即登录注册
			PageNavigator.startLoginWithData(context, false, true);
			break;

		}
	}

	private void onSubmitClicked() {
		// The remark is cleared on each submit, so a remark stored by setRemark during an earlier
		// attempt is not sent again unless it is set anew.
		remark = "";
		if (validateAmount()) {
			submitRequest();
		}
	}

	/**
	 * 校验金额并获取用户信息
	 * 
	 * @return 金额和用户信息是否有效
	 */
	protected boolean validateAmount() {
		// Returns false with a toast on empty or unreadable input. Otherwise the result depends entirely on
		// WalletValidator.check.
		String input = moneyEdit.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			ToastUtils.show("请输入金额");
		} else {
			BigDecimal monent;
			try {
				// Parsing goes through double, so the stored text is canonical: "100" becomes
				// moneyText "100.0" and "1e3" becomes "1000.0". Inputs such as "abc", "NaN" or
				// "Infinity" throw NumberFormatException inside this try and return false with the
				// toast.
				monent = BigDecimal.valueOf(Double.parseDouble(input));
			} catch (NumberFormatException e) {
				ToastUtils.show("请输入金额");
				return false;
			}
			moneyText = monent.toString();
			// Card and identity fields must be resolved before validation, because the validator
			// receives them.
			resolveBankInfo();
			// For a logged-in user the session mobile overrides whatever resolveBankInfo read,
			// since the mobile row is hidden for them in onUseNewCard.
			if (UserSession.isLoggedIn()) {
				mobileNo = UserSession.getMobile();
			}
			return InvestConditionValidate.userInfoWalletValidate(mobileNo, monent, transferType,
					bankCardNo, acctName, idNo, selectedIndex);
		}
		return false;
	}

	/**
	 * 获取银行姓名、身份信息
	 */
	private void resolveBankInfo() {
		// With no saved cards, or an empty list, all four values come from the form, with the card
		// number cleaned by AppUtils.cleanCardNumber.
		if (bankList == null || bankList.isEmpty()) {// 没有银行卡列表时，使用EditText里的信息
			bankCardNo = AppUtils.cleanCardNumber(cardEdit.getText().toString().trim());
			acctName = nameText.getText().toString().trim();
			idNo = idText.getText().toString().trim();
			mobileNo = mobileText.getText().toString().trim();
		} else {
			// With saved cards, a new card replaces only the card number; the mobile is not read
			// from the form in this branch.
			if (useNewCard) {
				bankCardNo = AppUtils.cleanCardNumber(cardEdit.getText().toString().trim());
			} else {
				// If no card has been chosen yet, the first saved card's number is used.
				if (TextUtils.isEmpty(bankCardNo)) {
					bankCardNo = bankList.get(0).bankCardNo;
				}
			}
			// Name and ID are always taken from the first saved card here, whichever card
			// fillBankCard showed.
			acctName = bankList.get(0).acctName;
			idNo = bankList.get(0).idNo;
		}
	}

	private InvestInfo buildRechargeInfo() {
		// Uses the amount, card and identity values captured by the last validateAmount call.
		return new InvestInfo(moneyText, "钱包冲值", acctName, idNo,
				bankCardNo, mobileNo);
	}

	/**
	 * 发起冲值
	 */
	@Override
	public void startPay() {
		// cardBound, set when the card list arrives, tells PayManager whether the user already has
		// a saved card, and investResult is the order stored by WalletInCallback.
		payManager.pay(cardBound, 1, buildRechargeInfo(), investResult);
	}

	@Override
	public void onChooseBank(int position) {
		// Switching cards empties the amount and resets requestType to 0, so each card starts a
		// fresh entry.
		setCardMode(false);
		fillBankCard(bankList.get(position));
		requestType = 0;
		if (moneyEdit != null) {
			moneyEdit.setText("");
		}
	}

	@Override
	public void onUseNewCard() {
		// With useNewCard set, resolveBankInfo reads the typed card number, and the back key
		// returns to the first saved card instead of leaving.
		useNewCard = true;
		setCardMode(true);// true：使用新框输入
		requestType = 0;
		if (moneyEdit != null) {
			moneyEdit.setText("");
		}
		// The mobile row is the text view's parent; it is hidden for logged-in users because their
		// mobile comes from the session.
		if (mobileText != null && UserSession.isLoggedIn()) {

			((View) mobileText.getParent()).setVisibility(View.GONE);
		} else if (mobileText != null) {
			((View) mobileText.getParent()).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据银行卡数据来设置图片和信息
	 * 
	 * @param card 选中的银行卡
	 */
	private void fillBankCard(BankResultBean.BankBean card) {
		useNewCard = false;
		// bankId is what a withdraw sends, and requestId starts as the card's own value until
		// setRequestId or setBankRequestId replaces it.
		bankId = card.id;
		bankCardNo = card.bankCardNo;
		requestId = card.requestid;
		bankNameText.setText(card.bankName);
		bankTypeText.setText("(尾号" + card.cardLastString() + ")");
		bankImage.setImageResource(card.cardRes());

		acctName = card.acctName;
		// The form shows masked name and ID and is locked, while the unmasked values stay in
		// acctName and idNo for the requests.
		nameText.setText(ToastUtils.formatRealName(acctName));
		nameText.setEnabled(false);
		idNo = card.idNo;
		idText.setText(ToastUtils.formatIdNo(idNo));
		idText.setEnabled(false);

		setCardMode(false);// false：使用网络数据加载
		// Only withdraw fetches wallet details for the chosen card, storing them in walletBean.
		if (transferType == ChooseBankDialog.MODE_WITHDRAW) {
			ApiRequests.getWallet(walletRequest, bankId,
					new WalletInfoCallback());
		}
	}

	/**
	 * 设置银行卡模式，false：使用网络数据加载，true：使用新框输入
	 * 
	 * @param hasCard
	 */
	private void setCardMode(boolean hasCard) {
		// true shows the new-card form and hides the saved-card row; false does the reverse.
		bankLayout.setVisibility(hasCard ? View.GONE : View.VISIBLE);
		newCardLayout.setVisibility(hasCard ? View.VISIBLE : View.GONE);
	}

	/**
	 * Wallet money goes to and from a card, so the picker offers no wallet here.
	 */
	@Override
	public void onUseWallet() {
	}

	public void onSelectCanceled() {
	}

	@Override
	protected boolean handleBackPressed() {
		// The back key normally leaves. It is taken over only when the new-card form is showing,
		// saved cards exist and the page has not returned from a result page; then it switches
		// back to card 0. For example, a user with two cards who opened the new-card form is
		// returned to the first card.
		if (reloadFlag || !useNewCard || bankList == null || bankList.isEmpty()) {
			return super.handleBackPressed();
		}
		onChooseBank(0);
		return true;
	}

	@Override
	public void setVerifyCode(String validCode) {
		// These PayListener setters store verification code, request id, remark and request type,
		// which submitRequest sends only with a deposit.
		verifyCode = validCode;
	}

	@Override
	public void setRequestId(String mobileNoString) {
		requestId = mobileNoString;
	}

	@Override
	public void setRemark(String strRemark) {
		remark = strRemark;
	}

	@Override
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	@Override
	public void submitRequest() {
		// The button is disabled to block repeat submits while a request runs, and both request
		// callbacks re-enable it on success and on error.
		submitButton.setEnabled(false);
		if (transferType == ChooseBankDialog.MODE_DEPOSIT) {// 转入
			AnalyticsEvents.onWalletIn(context);
			ApiRequests.walletIn(
					investRequest,
					moneyText,
					bankCardNo,
					mobileNo,
					idNo,
					acctName,
					requestType,
					requestId,
					verifyCode,
					remark,
					new WalletInCallback());
		} else {
			// A withdraw sends only the amount text and the selected card's id; the identity
			// fields are not part of it.
			ApiRequests.walletOut(outRequest, moneyText, bankId,
					new WalletOutCallback());
		}
	}

	/**
	 * 成功后跳转到结果页面
	 */
	private void openSuccessPage() {
		Bundle args = new Bundle();
		// WalletStatusFragment.parseArguments reads back _TYPE, _MONEY, _SUCCESS, _DATA, _DATA1
		// and IS_OBTAINED.
		args.putBoolean("_ANIM", false);
		args.putString("_MONEY", moneyText);
		args.putInt("_TYPE", transferType);
		args.putBoolean("_SUCCESS", true);
		args.putBoolean("_DATA", showData);
		if (transferType == ChooseBankDialog.MODE_DEPOSIT && investResult != null) {
			args.putString("_DATA1", investResult.rechargeNo);
		}
		if (transferType == ChooseBankDialog.MODE_DEPOSIT && !hasWallet) {
			// IS_OBTAINED is 1 only for a deposit by a user who was logged out when this page was
			// created.
			args.putInt("IS_OBTAINED", 1);
		}

		setResult(NO_REQUEST_CODE, null);
		// Request code 7 marks the success page and 8 the failure page; onFragmentResult tells the
		// two apart by these codes.
		PageNavigator.openFragmentForResult(context, WalletStatusFragment.class, transferType == ChooseBankDialog.MODE_DEPOSIT ? "转入结果" : "转出结果", args,
				7);
	}

	/**
	 * 失败后跳转到结果页面
	 */
	private void openFailurePage() {
		Bundle args = new Bundle();
		args.putBoolean("_ANIM", false);
		args.putString("_MONEY", moneyText);
		args.putInt("_TYPE", transferType);
		args.putBoolean("_SUCCESS", false);
		args.putBoolean("_DATA", showData);
		setResult(NO_REQUEST_CODE, null);
		PageNavigator.openFragmentForResult(context, WalletStatusFragment.class, transferType == ChooseBankDialog.MODE_DEPOSIT ? "转入结果" : "转出结果", args,
				8);
	}

	@Override
	protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
		// The result page sets NO_REQUEST_CODE as it opens, so that is the normal return. Any
		// other result code does nothing here, except after the failure page, where it shows a
		// customer-service dialog that adds the order number when an order exists.
		if (resultCode != NO_REQUEST_CODE) {
			if (requestCode == 8) {
				final ConfirmDialog dialog = new ConfirmDialog(context);
				dialog.setMessage((CharSequence) "交易异常，请联系客服");
				if (investResult != null) {
					dialog.setMessage((CharSequence) ("交易异常，请联系客服\n[订单号："
							+ investResult.rechargeNo + "]"));
				}
				dialog.setNegativeButton("取消",
						new WalletDialogCancelListener(dialog));
				dialog.setPositiveButton("呼叫客服", new WalletCallServiceListener(dialog));
				dialog.show();
			}
			return;
		}
		switch (requestCode) {
		case 7:// 充值结果页面成功
			// Closing after success is posted 100 ms later instead of running inside this
			// callback.
			getView().postDelayed(new WalletSuccessTask(), 100L);
			break;
		case 8:// 充值结果页面失败
			Bundle args = new Bundle();
			args.putInt("_TYPE", transferType);
			args.putInt("_STATUS", 8);
			setResult(NO_REQUEST_CODE, args);
			// reloadFlag makes handleBackPressed hand over to the base class, so the page closes
			// instead of switching back to a card.
			reloadFlag = true;
			goBack();
			break;
		// After login the prompt is refreshed and the card list reloaded, which shows the first
		// card or the new-card form.
		case 32768:// 登录
			updateLoginVisibility();
			requestBankList();
			break;
		}
	}

	@Override
	public void onPaySuccess(JSONObject contents) {
		// The mobile and the order's id are saved to the session; WalletStatusFragment then
		// queries the recharge with UserSession.getUserId().
		UserSession.saveMobile(mobileNo);
		UserSession.saveUserId(investResult.id);
		openSuccessPage();
	}

	@Override
	public void onPayFailure(JSONObject contents) {
		openFailurePage();
	}

	/**
	 * With saved cards the first one is shown; without any the page switches to the new-card
	 * form.
	 */
	private class WalletBankListCallback extends HttpRequestTask.DefaultCallback<List<BankResultBean.BankBean>> {

		@Override
		public void onSuccess(List<BankResultBean.BankBean> cards) {
			bankList = cards;
			// An empty list leaves bankList empty rather than null, so the picker can still open,
			// with no cards in it.
			cardBound = !cards.isEmpty();
			if (cardBound) {
				onChooseBank(0);
			} else {
				onUseNewCard();
			}
		}
	}

	private class WalletInfoCallback extends HttpRequestTask.DefaultCallback<WalletBean> {

		@Override
		public void onSuccess(WalletBean wallet) {
			walletBean = wallet;
		}
	}

	/**
	 * The accepted wallet-in order goes on to payment; a failed request frees the submit button
	 * again.
	 */
	private class WalletInCallback extends HttpRequestTask.DefaultCallback<InvestResultBean> {

		@Override
		public void onSuccess(InvestResultBean result) {
			// The order is stored before startPay, so that payment, and later the result pages and
			// the error dialog, can use its rechargeNo.
			investResult = result;
			submitButton.setEnabled(true);
			startPay();
		}

		@Override
		public void onError(int code, String message) {
			super.onError(code, message);
			submitButton.setEnabled(true);
		}
	}

	private class WalletOutCallback extends HttpRequestTask.DefaultCallback<String> {

		@Override
		public void onSuccess(String result) {
			submitButton.setEnabled(true);
			openSuccessPage();
		}

		@Override
		public void onError(int code, String message) {
			super.onError(code, message);
			submitButton.setEnabled(true);
		}
	}

	/**
	 * Answers the payment steps: a retry pays again, an order error ends on the failure page and a
	 * paid order on the success page.
	 */
	private class WalletPayResultListener implements PayStatusListener {

		@Override
		public void retryPay() {
			startPay();
		}

		@Override
		public void onOrderError(JSONObject json) {
			openFailurePage();
		}

		@Override
		public void setMoney(int money) {
			// Amounts of zero or less clear the field; 500 shows as "500".
			moneyEdit.setText(money > 0 ? String.valueOf(money) : "");
		}

		@Override
		public void setBankRequestId(String bankRequestId) {
			// The id given by the pay flow replaces requestId and is sent with the next wallet-in
			// request.
			requestId = bankRequestId;
		}

		@Override
		public void onPaySuccess(JSONObject data) {
			WalletInOutFragment.this.onPaySuccess(data);
		}
	}

	/**
	 * Back from the success page: this page closes too and tells the wallet which list to show.
	 */
	private class WalletSuccessTask implements Runnable {

		@Override
		public void run() {
			Bundle args = new Bundle();
			args.putInt("_TYPE", transferType);
			args.putInt("_STATUS", 7);
			setResult(NO_REQUEST_CODE, args);
			reloadFlag = true;
			goBack();
		}
	}

	private class WalletDialogCancelListener implements View.OnClickListener {
		private final ConfirmDialog dialog;

		WalletDialogCancelListener(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	private class WalletCallServiceListener implements View.OnClickListener {
		private final ConfirmDialog dialog;

		WalletCallServiceListener(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			PageNavigator.callService(context);
		}
	}
}
