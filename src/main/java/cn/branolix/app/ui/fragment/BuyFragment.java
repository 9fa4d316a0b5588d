/*
 * Collects an amount and card details for buying into a project, places an invest order, then
 * hands the order to the payment library. parseArguments takes the project (or only its id) and,
 * for a logged-in user, requests the saved cards; BankListCallback preselects the first card
 * through onChooseBank. On submit, validateInput checks the amount against the project's step and
 * cap and then checks the card data for the current case, and submitInvest sends the order.
 * InvestCallback either opens the trade password page (request 6) or calls payInvest directly.
 * PayCallBack and onFragmentResult lead on to the success page (7), the waiting page (8) or a
 * retry. The fields money, mobile, bankCardNo, acctName, idNo and noAgree are filled during
 * validation and card choice and are read later by payInvest.
 */
package cn.branolix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.BankResultBean.BankBean;
import cn.branolix.app.bean.InvestResultBean;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.ui.fragment.personal.TradePasswordFragment;
import cn.branolix.app.utils.FourPlacesDigitsTextWatcher;

import com.umeng.analytics.MobclickAgent;
import com.zenbevio.pay.utils.PayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.HttpRequestTask;
import unnamed.PageNavigator;
import unnamed.ApiRequests;
import unnamed.CallServiceDialog;
import unnamed.TipDialog;
import unnamed.ToastUtils;
import unnamed.UserSession;
import cn.branolix.app.widget.ChooseBankDialog;

/**
 * Serves as its own click listener for the bank, service, protocol and submit views, and as the
 * ChooseBank receiver that the card picker dialog reports to.
 */
public class BuyFragment extends BaseFragment implements View.OnClickListener, ChooseBankDialog.ChooseBank {

	private TextView rateView;
	private TextView durationView;

	private View inputLayout;
	private View bankCardLayout;
	private TextView bankCardView;
	private View serviceView;

	private TextView hintView;
	private TextView titleView;
	private EditText amountEdit;

	private TextView submitButton;
	private EditText mobileEdit;
	private EditText cardNumberEdit;
	private EditText nameEdit;
	private EditText idNoEdit;
	private CheckBox agreeCheckBox;
	private TextView protocolView;
	private HttpRequestTask<InvestResultBean> investRequest;

	/**
	 * Order and payment values shared between steps: validateInput or a chosen saved card fills
	 * them, submitInvest completes them, and payInvest and trackEvent read them afterwards.
	 */
	private String mobile;
	private String money;

	private String bankCardNo;
	private String acctName;
	private String idNo;
	/**
	 * Taken from a chosen saved card and cleared by onUseNewCard, so a payment with a new card
	 * passes null here.
	 */
	private String noAgree;

	private HttpRequestTask<List<BankBean>> bankListRequest;

	/**
	 * Starts empty so the picker and the isEmpty checks work before any response; BankListCallback
	 * replaces the whole list.
	 */
	private List<BankBean> bankList = new ArrayList<BankBean>();
	/**
	 * Set by onUseNewCard and cleared by onChooseBank; for a logged-in user it switches
	 * validateInput to the check that reads only the card number.
	 */
	private boolean useNewCard;

	private BankBean selectedBank = null;
	private PayCallBack payCallBack = new PayCallBack();
	private InvestResultBean investResult;
	private ProjectBean project;
	private HttpRequestTask<ProjectBean> projectRequest;
	private long projectId;

	/**
	 * Counts how often PayCallBack has re-run payInvest; MAX_RETRY_COUNT caps it.
	 */
	private int retryCount;

	private static final int MAX_RETRY_COUNT = 3;

	@Override
	protected void parseArguments(Bundle savedInstanceState) {
		super.parseArguments(savedInstanceState);
		// All three request tasks are built here because onDestroy cancels each of them.
		investRequest = new HttpRequestTask<InvestResultBean>(context);
		projectRequest = new HttpRequestTask<ProjectBean>(context, true);
		// Either the whole project arrives under _SER_DATA or only its id under _ID; when the
		// project is absent, showProjectInfo loads it by that id.
		project = (ProjectBean) savedInstanceState.getSerializable("_SER_DATA");
		projectId = savedInstanceState.getLong("_ID");
		bankListRequest = new HttpRequestTask<List<BankBean>>(context, true);
		// Loads the saved cards without opening the picker (userShow false); nothing is requested
		// for a guest.
		requestBankList(false);
		// The project may still be null at this point, so trackEvent adds only the fields that are
		// known.
		trackEvent("buy");
		StatisticBean.onEvent("13", "");
	}

	private void requestBankList(final boolean userShow) {
		if (UserSession.isLoggedIn()) {
			ApiRequests.getBankList(bankListRequest,
					new BankListCallback(userShow));
		}
	}

	@Override
	protected String getTitle() {
		return "填写购买信息";
	}

	@Override
	public View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_buy, container, false);
	}

	@Override
	protected void initView(View view) {
		titleView = (TextView) findView(R.id.title);
		rateView = (TextView) findView(R.id.rate);
		durationView = (TextView) findView(R.id.duration);
		bankCardView = (TextView) findView(R.id.bank);
		protocolView = (TextView) findView(R.id.protocol);

		amountEdit = (EditText) findView(R.id.amount);

		cardNumberEdit = (EditText) findView(R.id.card_number);
		nameEdit = (EditText) findView(R.id.card_name);
		idNoEdit = (EditText) findView(R.id.card_idcard);
		submitButton = (TextView) findView(R.id.submit);
		mobileEdit = (EditText) findView(R.id.mobile);
		agreeCheckBox = (CheckBox) findView(R.id.agree_protocol);
		bankCardLayout = findView(R.id.bankcard_layout);
		inputLayout = findView(R.id.input_layout);
		serviceView = findView(R.id.service);
		hintView = (TextView) findView(R.id.hint);

		// A logged-in user pays with a saved card, so the input and new-card areas stay hidden
		// until onUseNewCard shows bankCardLayout; a guest sees both.
		inputLayout.setVisibility(UserSession.isLoggedIn() ? View.GONE : View.VISIBLE);
		bankCardLayout.setVisibility(UserSession.isLoggedIn() ? View.GONE : View.VISIBLE);
		showProjectInfo();

		// After the first change of the box, submit is enabled exactly while the box is checked.
		agreeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				if (isChecked) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		});

		amountEdit.addTextChangedListener(new AmountTextWatcher());

		cardNumberEdit.addTextChangedListener(new CardNumberTextWatcher());

		bankCardView.setOnClickListener(this);
		serviceView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		protocolView.setOnClickListener(this);

		// A guest has no saved cards, so the entry that opens the picker is hidden.
		if (!UserSession.isLoggedIn()) {
			bankCardView.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies every character except the plain space; for example "1234 5678 9012" becomes
	 * "123456789012". Tabs and other whitespace are kept.
	 */
	public String removeSpaces(String thestring) {
		char [] test = thestring.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for (char i : test) {
			if (i == ' ') {
				continue;
			}
			buffer.append(i);
		}

		return buffer.toString();
	}

	protected void submitInvest() {
		if (validateInput()) {
			// validateInput reads the typed mobile only on the guest path; otherwise the mobile
			// stored in the session is used.
			if (TextUtils.isEmpty(mobile)) {
				mobile = UserSession.getMobile();
			}

			// A chosen saved card overrides whatever validateInput read from the form. A logged-in
			// user with a new card keeps the typed number but takes the holder name and id from
			// the first saved card, because validation on that path reads only the card number.
			if (selectedBank != null) {
				acctName = selectedBank.acctName;
				idNo = selectedBank.idNo;
				bankCardNo = selectedBank.bankCardNo;
			} else if (useNewCard && !bankList.isEmpty()) {
				acctName = bankList.get(0).acctName;
				idNo = bankList.get(0).idNo;
			}

			trackEvent("buy_invest");
			// Disabled to block a second submit while the order is in flight; InvestCallback
			// enables it again on success and on error.
			submitButton.setEnabled(false);
			ApiRequests.invest(investRequest, project.projectId,
					UserSession.getToken(), mobile, bankCardNo, acctName, idNo,
					money, "", "", 0, "", "", new InvestCallback());
		}
	}

	/**
	 * An index beyond the list is ignored. Choosing a saved card clears useNewCard, takes its
	 * noAgree and hides the new-card area.
	 */
	public void onChooseBank(int index) {
		if (bankList.size() > index) {
			useNewCard = false;
			noAgree = bankList.get(index).noAgree;
			selectedBank = bankList.get(index);
			bankCardView.setText(Html.fromHtml(selectedBank.cardPayString()));
			bankCardLayout.setVisibility(View.GONE);
		}
	}

	public void onUseNewCard() {
		useNewCard = true;
		selectedBank = null;
		noAgree = null;
		// Turns the picker entry into a coloured link-style label while a new card is being
		// entered.
		bankCardView.setText(Html.fromHtml("<FONT COLOR='#639BCE'>更换</FONT>"));
		bankCardLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * This page pays by card only; the picker's wallet entry changes nothing.
	 */
	public void onUseWallet() {
	}

	/**
	 * Needs investResult from InvestCallback and the order fields set by submitInvest. It runs
	 * again when PayCallBack retries, and from onFragmentResult once the trade password checks
	 * out.
	 */
	public void payInvest() {
		PayUtils.pay(activity, project.title, investResult.rechargeNo,
				"10", "" + investResult.id, idNo, acctName,
				money, bankCardNo, noAgree, mobile, investResult.addTime,
				payCallBack);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: empty amount, amount
	 * that is not a multiple of moneyMin, amount above the cap, then the card data for the current
	 * case.
	 */
	protected boolean validateInput() {

		money = amountEdit.getText().toString().trim();
		// The cap is moneyMax, or able when moneyMax is 0, and it is never above able. With
		// moneyMax 0 and able 50000 the cap is 50000; with moneyMax 20000 and able 5000 it is
		// 5000.
		final long max = (long) (project.moneyMax == 0 ? project.able : project.moneyMax);
		long maxBuyAmount = Math.min(max, (long) project.able);

		if (money.length() == 0) {
			ToastUtils.show("请输入购买金额");
			return false;
		} else if ((Long.parseLong(money) % project.moneyMin != 0)) {
			// With moneyMin 100, an amount of 1500 passes this check and 1550 fails it.
			ToastUtils.show("购买金额只能是" + project.moneyMin + "的整数倍");
			return false;
		} else if (Long.parseLong(money) > maxBuyAmount) {
			ToastUtils.show("购买金额不能超过" + maxBuyAmount + "元");
			return false;
		} else if (UserSession.isLoggedIn() && useNewCard) {

			// A logged-in user with a new card enters only the card number, which needs at least
			// 15 characters once the spaces are removed.
			bankCardNo = removeSpaces(cardNumberEdit.getText().toString().trim());

			if (bankCardNo.length() < 15) {
				ToastUtils.show("请输入正确的银行卡号");
				return false;
			}

			return true;
		} else if (selectedBank != null) {
			return true;
		} else {
			// Guest path: every field is read from the form and checked by length only. The card
			// number needs at least 15 characters, the name at least 2, the id exactly 18 and the
			// mobile at least 11.
			mobile = mobileEdit.getText().toString().trim();
			bankCardNo = removeSpaces(cardNumberEdit.getText().toString().trim());
			acctName = nameEdit.getText().toString().trim();
			idNo = idNoEdit.getText().toString().trim();

			if (bankCardNo.length() < 15) {
				ToastUtils.show("请输入正确的银行卡号");
				return false;
			} else if (acctName.length() < 2) {
				ToastUtils.show("请输入正确的姓名");
				return false;
			} else if (idNo.length() != 18) {
				ToastUtils.show("请输入正确的身份证号");
				return false;
			} else if (mobile.length() < 11) {
				ToastUtils.show("请输入正确的手机号");
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Without a project it requests the detail, and ProjectCallback calls this method again once
	 * the project arrives; with a project it fills the header and the amount hint.
	 */
	private void showProjectInfo() {
		if (project == null) {
			ApiRequests.getProjectDetail(projectRequest, projectId, new ProjectCallback());
		} else {
			final long max = (long) (project.moneyMax == 0 ? project.able : project.moneyMax);
			long maxBuyAmount = Math.min(max, (long) project.able);

			titleView.setText(project.title);
			// Two decimals followed by a percent sign, so a rate of 8.5 shows as 8.50%.
			rateView.setText(String.format("%.2f%%", project.userInterest));
			durationView.setText(project.duration + "天");
			// With moneyMin 100 and a cap of 5000 the hint reads "100起购,最多可购买5000"; the newcomer
			// prefix is added when newcomerFlag is 1.
			String hint = project.moneyMin + "起购";
			if (project.newcomerFlag == 1) {
				hint = "新人专享，" + project.moneyMin + "起购";
			}

			hint = hint + ",最多可购买" + maxBuyAmount;

			amountEdit.setHint(hint);
		}
	}

	/**
	 * Returns false until an order exists; the order's realNameAuth flag decides whether
	 * InvestCallback asks for the trade password first.
	 */
	public boolean isRealNameAuthed() {
		return investResult != null && investResult.realNameAuth == 1;
	}

	/**
	 * Request codes match the pages this fragment opens: 6 is the trade password page, 7 the
	 * success page and 8 the waiting page. With any resultCode other than NO_REQUEST_CODE, only
	 * request 8 gets a response.
	 */
	@Override
	protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
		super.onFragmentResult(resultCode, requestCode, data);
		if (resultCode == NO_REQUEST_CODE) {
			switch (requestCode) {
			case 6:
				// The password page reports in _DATA whether the password was accepted, and only
				// then does the payment start.
				boolean isValid = data.getBoolean("_DATA");
				if (isValid) {
					payInvest();
				} else {
					ToastUtils.showWarning("支付密码验证失败");
				}
				break;
			case 7:
				// Leaving the success page also closes this page.
				goBack();
				break;
			case 8:
				// The waiting page came back with NO_REQUEST_CODE, so the success page follows.
				openBuySuccess();
				break;
			}
		} else {
			// the waiting page for the pay bill came back without success
			if (requestCode == 8) {
				final TipDialog dialog = new TipDialog(context);
				dialog.setMessage("交易异常，请联系客服");

				// The order number is appended when an order exists, so support can look it up.
				if (investResult != null) {
					dialog.setMessage("交易异常，请联系客服\n[订单号：" + investResult.rechargeNo + "]");
				}

				dialog.setLeftButton("取消", new CancelClickListener(dialog));

				dialog.setRightButton("呼叫客服", new CallServiceClickListener(dialog));

				dialog.show();
			}
		}
	}

	/**
	 * The choice is passed through unchanged, and the answer comes back to onFragmentResult as
	 * request 6.
	 */
	public void openTradePasswordPage(int choose) {
		Intent intent = new Intent(context,
				TradePasswordFragment.class);
		intent.putExtra("type", 4);
		intent.putExtra("_CHOOSE", choose);
		startFragmentFromIntentForResult(intent, 6);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank:
		{
			// Opens the picker on the current list, which is still empty if the cards have not
			// arrived yet.
			new ChooseBankDialog(this, bankList).show();
			StatisticBean.onEvent("15", "1");
		}
			break;
		case R.id.service:
		{

			new CallServiceDialog(context).show();
		}

			break;
		case R.id.protocol:
		{
			// Shows the service agreement in WebFragment, which loads an http or https value of
			// _DATA as a page.
			Intent intent = new Intent(context, WebFragment.class);
			intent.putExtra("_TITLE", "服务协议");
			intent.putExtra("_DATA", "http://www.branolix.cn/mobile/protocol.html");
			startFragmentFromIntent(intent);
			StatisticBean.onEvent("14", "1");
		}
			break;
		case R.id.submit:
			submitInvest();
			StatisticBean.onEvent("16", "1");
			break;
		}
	}

	/**
	 * Sends an analytics event, named by the argument, with only the values known at that moment;
	 * null or empty fields are left out, so the event sent from parseArguments may carry no mobile
	 * or money.
	 */
	private void trackEvent(String buy) {
		HashMap<String, String> data = new HashMap<String, String>();
		if (project != null) {
			data.put("projectId", "" + project.projectId);
			data.put("projectName", project.title);
		}

		if (!TextUtils.isEmpty(mobile)) {
			data.put("mobile", mobile);
		}

		if (!TextUtils.isEmpty(money)) {
			data.put("money", money);
		}

		if (!TextUtils.isEmpty(acctName)) {
			data.put("name", acctName);
		}

		MobclickAgent.onEvent(context, buy, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		investRequest.cancelTask();
		bankListRequest.cancelTask();
		projectRequest.cancelTask();
	}

	/**
	 * Handles the payment library's results. onBack returns true only for code 2004 while retries
	 * remain and for code 2008; every other case returns false.
	 */
	class PayCallBack implements PayUtils.CallBack {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean onBack(String ret_code, String message, JSONObject responseText) {
			// Codes are compared as strings; a code that matches none of the listed ones falls to
			// the last branch, which logs the code and the message.
			if ("0000".equals(ret_code)) {
				StatisticBean.onEvent("17", "9");
				return false;
			} else if ("2004".equals(ret_code)) {
				// Allows up to MAX_RETRY_COUNT (3) more payInvest calls; the fourth 2004 returns
				// false.
				if (retryCount < MAX_RETRY_COUNT) {
					retryCount++;
					payInvest();
					return true;
				} else {
					return false;
				}
			} else if ("2008".equals(ret_code)) {
				// Passes the bill id from oid_paybill to the waiting page; its result comes back
				// as request 8.
				openBuyWait(responseText);
				return true;
			} else {
				StatisticBean.onEvent("17", "10", "code",
						ret_code, "msg",
						message);
				return false;
			}
		}

		/**
		 * After opening the success page, a guest's session stores the order id as the user id,
		 * together with the typed mobile.
		 */
		@Override
		public void onPaySuccess(JSONObject responseText) {

			openBuySuccess();

			if (!UserSession.isLoggedIn()) {
				UserSession.saveUserId(investResult.id);
				UserSession.saveMobile(mobile);
			}

			trackEvent("buy_success");
		}
	}

	@Override
	protected boolean handleBackPressed() {
		StatisticBean.onEvent("20", "1");
		return super.handleBackPressed();
	}

	/**
	 * _MONEY carries money, the text read by validateInput, parsed to an int; this page's result
	 * comes back as request 7.
	 */
	private void openBuySuccess() {
		Intent intent = new Intent(context, BuySuccessFragment.class);
		intent.putExtra("_DATA", project);
		intent.putExtra("_ANIM", false);
		intent.putExtra("_MONEY", Integer.parseInt(money));
		startFragmentFromIntentForResult(intent, 7);
	}

	private void openBuyWait(JSONObject responseText) {
		Intent intent = new Intent(context, BuyWaitFragment.class);
		intent.putExtra("_SER_DATA", investResult);
		intent.putExtra("_DATA", responseText.optString("oid_paybill"));
		intent.putExtra("_ANIM", false);
		startFragmentFromIntentForResult(intent, 8);
	}

	/**
	 * Shows the first saved card; when the user asked for the list, the card picker opens on it.
	 */
	private class BankListCallback extends HttpRequestTask.DefaultCallback<List<BankBean>> {
		private final boolean userShow;

		BankListCallback(boolean userShow) {
			this.userShow = userShow;
		}

		@Override
		public void onSuccess(List<BankBean> result) {
			bankList = result;
			if (!result.isEmpty()) {
				onChooseBank(0);
			}
			if (userShow) {
				new ChooseBankDialog(BuyFragment.this, bankList).show();
			}
		}
	}

	private class ProjectCallback extends HttpRequestTask.DefaultCallback<ProjectBean> {

		@Override
		public void onSuccess(ProjectBean result) {
			// Now that project is set, showProjectInfo takes its display branch instead of
			// requesting again.
			project = result;
			showProjectInfo();
		}
	}

	/**
	 * The accepted order is paid at once, or after the trade password for an authenticated user;
	 * a failed request frees the submit button again.
	 */
	private class InvestCallback extends HttpRequestTask.DefaultCallback<InvestResultBean> {

		@Override
		public void onSuccess(InvestResultBean result) {
			// Stored first because isRealNameAuthed and payInvest both read it.
			investResult = result;
			submitButton.setEnabled(true);
			if (isRealNameAuthed()) {
				openTradePasswordPage(0);
			} else {
				payInvest();
			}
		}

		@Override
		public void onError(int code, String message) {
			super.onError(code, message);
			submitButton.setEnabled(true);
		}
	}

	/**
	 * Shows the expected income of the amount typed, at the project's rate over its duration.
	 */
	private class AmountTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String amount = s.toString().trim();
			// Before the project is loaded, or with an empty field, the hint is cleared.
			if (project == null || amount.length() == 0) {
				hintView.setText("");
				return;
			}
			// Simple interest by the day on a 365-day year. A rate of 8, an amount of 10000 and 30
			// days give 8/100*10000/365*30, which is about 65.75.
			double income = project.userInterest / 100 * Long.parseLong(amount) / 365 * project.duration;
			hintView.setText(String.format("预期收益%.2f元", income));
		}
	}

	/**
	 * Groups the card number by four digits; removeSpaces takes the spaces out again.
	 */
	private class CardNumberTextWatcher extends FourPlacesDigitsTextWatcher {

		CardNumberTextWatcher() {
			// Hands the card number field to the base watcher, which edits that field as the user
			// types.
			super(cardNumberEdit);
		}
	}

	/**
	 * Closes the trade-error dialog without any other action.
	 */
	private class CancelClickListener implements View.OnClickListener {
		private final TipDialog dialog;

		CancelClickListener(TipDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	private class CallServiceClickListener implements View.OnClickListener {
		private final TipDialog dialog;

		CallServiceClickListener(TipDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The dialog is closed before the service call starts.
			dialog.dismiss();
			PageNavigator.callService(context);
		}
	}
}
