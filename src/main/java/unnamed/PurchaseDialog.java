/*
 * Bottom-anchored dialog where the user types an amount to invest in a project, sees the expected
 * rate and income update as they type, and on confirm checks the amount before opening
 * InvestDialog. onCreate lays out the window and views, then initViews fetches the available
 * balance and attaches the keyboard helper and a text watcher. Both the watcher and the initial
 * amount feed updateInterest, which sets the shared additionalInterest from the first matching
 * tier. onClick later reads that field to set projectInfo.finalInterest, so the extra rate applied
 * is the one computed for the last text seen. Only the four-argument constructor sets projectInfo,
 * context and activity, which onCreate and onClick dereference.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.AvailableAmountBean;
import cn.branolix.app.bean.GradientHike;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.TicketDetailBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class PurchaseDialog extends Dialog implements View.OnClickListener {
	private EditText moneyInput;
	private TextView purchaseButton;
	private ProjectBean projectInfo;
	private Context context;
	private TicketDetailBean ticketDetail;
	private TextView incomeView;
	private TextView rateView;
	private TextView investmentView;
	private Activity activity;
	private String initialAmount;
	private TextView availableAmountView;
	private AvailableAmountBean availableAmountInfo;
	/**
	 * Annual rate in percent; updateInterest divides it by 100.
	 */
	private Double userInterest;
	/**
	 * Term in days, since updateInterest spreads the annual rate over 365 days.
	 */
	private int duration;
	/**
	 * Reset and recomputed on every updateInterest call; zero means no tier matched.
	 */
	public double additionalInterest = 0D;
	/**
	 * Scanned in list order, so when tiers overlap the earlier one wins.
	 */
	public List<GradientHike> gradientHikes;
	private InputChangeListener inputListener;
	private double inputAmount;

	public PurchaseDialog(Context context, Double userInterest, int duration) {
		super(context, R.style.Theme_Light_Dialog);
		this.userInterest = userInterest;
		this.duration = duration;
	}

	public void setInitialAmount(String initialAmount) {
		this.initialAmount = initialAmount;
	}

	public PurchaseDialog(Context context, Activity activity, ProjectBean projectInfo, TicketDetailBean ticketDetail) {
		// Takes the base rate and term from the project so the income formula uses the project's
		// own values.
		this(context, projectInfo.userInterest, projectInfo.duration);
		this.activity = activity;
		this.projectInfo = projectInfo;
		this.context = context;
		this.ticketDetail = ticketDetail;
        gradientHikes = projectInfo.projectRuleRespList == null ? null : projectInfo.projectRuleRespList;
    }

	public interface InputChangeListener {
		void onInputChanged(String amount);
	}

	/**
	 * The listener receives the cleaned-up text after every edit, including an empty string once
	 * the field is cleared.
	 */
	public void setInputListener(InputChangeListener inputListener) {
		this.inputListener = inputListener;
	}

	private void initViews() {
		HttpRequestTask<AvailableAmountBean> task = new HttpRequestTask<>(context, true);
		// Until this reply arrives, availableAmountInfo is null and onClick skips both the
		// canInvest check and the balance check.
		ApiRequests.getInvestPre(task, projectInfo.projectId, new HttpRequestTask.DefaultCallback<AvailableAmountBean>() {
			@Override
			public void onSuccess(AvailableAmountBean data) {
				availableAmountInfo = data;
				availableAmountView.setText(Html.fromHtml("<FONT COLOR='#F52735'>" + ToastUtils.formatMoney(data.availableAmount) + "元</FONT>"));
			}
		});
		final KeyboardHelper keyboardHelper = new KeyboardHelper(activity, this);
		keyboardHelper.attachEditText(moneyInput);
		// Re-attaches on every touch; returning false leaves the event unconsumed so the EditText
		// still takes focus and moves its cursor.
		moneyInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboardHelper.attachEditText(moneyInput);
				return false;
			}
		});
		moneyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				ToastUtils.normalizeInput(editable);
				String amount = editable.toString();
				int length = editable.toString().length();
				// Editing the Editable here fires afterTextChanged again, so leading zeros are
				// stripped one per pass: "007" becomes "07", then "7".
				if (length == 1 && amount.equals("0")) {
					editable.clear();
				} else if (length > 1 && amount.startsWith("0")) {
					editable.delete(0, 1);
				}
				// An empty field still refreshes the labels, using "0", so income drops to 0.00
				// and only the base rate shows.
				if (TextUtils.isEmpty(editable.toString())) {
					ToastUtils.showToast("请输入理财金额");
					updateInterest("0", incomeView, rateView);
				} else {
					updateInterest(editable.toString(), incomeView, rateView);
				}
				if (inputListener != null) {
					inputListener.onInputChanged(editable.toString());
				}
			}
		});
		// setText in onCreate runs before this watcher is added, so the initial amount has to be
		// priced explicitly here.
		if (!TextUtils.isEmpty(initialAmount)) {
			updateInterest(initialAmount, incomeView, rateView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full width, anchored to the bottom, with the decor padding cleared so the content
		// reaches the screen edges.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		setContentView(R.layout.purchase_dialog);
		incomeView = (TextView) findViewById(R.id.tv_incomme);
		rateView = (TextView) findViewById(R.id.tv_incomme_rate);
		// Starting labels before any amount is priced: 0.00 income and the bare base rate.
		incomeView.setText(Html.fromHtml("预期收益：<FONT COLOR='RED'>" + new DecimalFormat("#0.00").format(0.0) + "元</FONT>"));
		rateView.setText(Html.fromHtml("预期利率：<FONT COLOR='RED'>" + projectInfo.userInterest + "%</FONT>"));
		moneyInput = (EditText) findViewById(R.id.et_money);
		if (projectInfo != null) {
			moneyInput.setHint(ToastUtils.formatMoney(projectInfo.moneyMin) + "元起投");
		}
		purchaseButton = (TextView) findViewById(R.id.purchase_rightnow);
		investmentView = (TextView) findViewById(R.id.tv_Investment);
		availableAmountView = (TextView) findViewById(R.id.availableAmount);
		purchaseButton.setOnClickListener(this);
		if (ticketDetail == null) {
			investmentView.setVisibility(View.GONE);
		} else {
			// Shown only when the coupon has a lower or upper limit; the text names whichever
			// bounds are set.
			if (ticketDetail.amountLowerLimit > 0 || ticketDetail.amountUpperLimit > 0) {
				investmentView.setVisibility(View.VISIBLE);
				String str = "";
                if (ticketDetail.amountLowerLimit > 0 && ticketDetail.amountUpperLimit > 0) {
                    str = "使用该券需投资" + ToastUtils.formatMoney(ticketDetail.amountLowerLimit) + "元以上"
                            + ToastUtils.formatMoney(ticketDetail.amountUpperLimit) + "元以下";
                } else if (ticketDetail.amountUpperLimit > 0 && AppUtils.isUnlimited(ticketDetail.amountLowerLimit)) {
                    str = "使用该券需投资" + ToastUtils.formatMoney(ticketDetail.amountUpperLimit) + "元以下";
                } else if (AppUtils.isUnlimited(ticketDetail.amountUpperLimit) && ticketDetail.amountLowerLimit > 0) {
                    str = "使用该券需投资" + ToastUtils.formatMoney(ticketDetail.amountLowerLimit) + "元以上";
                }
				investmentView.setText(str);
			} else {
				investmentView.setVisibility(View.GONE);
			}
		}
		// Filled in before initViews adds the text watcher, so this does not fire it.
		moneyInput.setText(initialAmount);
		moneyInput.requestFocus();
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.purchase_rightnow:
				String moneyInput = this.moneyInput.getText().toString().trim();
				if (TextUtils.isEmpty(moneyInput)) {
					ToastUtils.showToast("未输入投资金额");
					return;
				}
				// The checks below run in order and the first failing one shows its message and
				// stops.
				long money = Long.parseLong(moneyInput);
				if (availableAmountInfo != null && availableAmountInfo.canInvest == 0) {
					ToastUtils.showToast(availableAmountInfo.msg);
				} else if (projectInfo.moneyMax > 0 && money > Math.min(projectInfo.able, projectInfo.moneyMax)) {
					if (projectInfo.moneyMax == Math.min(projectInfo.able, projectInfo.moneyMax)) {
						ToastUtils.showToast("本标的最高只可投" + (int) projectInfo.moneyMax + "元");
					} else {
						ToastUtils.showToast("本标的剩余可投为" + (int) projectInfo.able + "元");
					}
				} else if (projectInfo.moneyMax == 0 && money > projectInfo.able) {
					ToastUtils.showToast("本标的剩余可投为" + (int) projectInfo.able + "元");
				} else if (money < projectInfo.moneyMin || money % projectInfo.moneyMin != 0) {
					ToastUtils.showToast("投资金额最小为" + (int) projectInfo.moneyMin + "且必须为" + (int) projectInfo.moneyMin + "的整数倍");
				} else if (availableAmountInfo != null && availableAmountInfo.availableAmount >= 0 && availableAmountInfo.availableAmount < money) {
					new BalanceNotEnoughDialog(context, String.valueOf((int) Math.ceil(money - availableAmountInfo.availableAmount))).show();
					dismiss();
				} else {
					// A coupon that does not fit this amount is dropped, so the purchase goes
					// ahead without it.
					if (ticketDetail != null && !TicketChooseHelper.isTicketAvailable(ticketDetail, money)) {
						ticketDetail = null;
					}
					// additionalInterest holds the tier rate for the last priced text, so it is
					// added to the base rate to give finalInterest.
					if (NumberUtils.isPositive(additionalInterest)) {
						projectInfo.finalInterest = projectInfo.userInterest + additionalInterest;
					} else {
						projectInfo.finalInterest = projectInfo.userInterest;
					}
					InvestDialog investDialog = new InvestDialog(context, projectInfo, activity, money, ticketDetail);
					investDialog.show();
					dismiss();
				}
				break;
			default:
				break;
		}
	}

	private void updateInterest(String num, TextView tv_incomme, TextView tv_incomme_rate) {
        // Kept in a field so the last priced amount survives between edits.
        inputAmount = Double.parseDouble(num);
        additionalInterest = 0D;
        // the first tier that matches the amount supplies the extra rate
        if (gradientHikes != null && gradientHikes.size() > 0) {
            for (GradientHike hike : gradientHikes) {
                if (hike.hasAdditional(inputAmount)) {
                    additionalInterest = hike.additionalInterest;
                    break;
                }
            }
        }
		// Base income is amount × rate/100 / 365 × days: 10000 at 7.3% for 30 days gives 2.0 per
		// day, so 60.00.
		BigDecimal interestB = new BigDecimal((inputAmount * (userInterest / 100D) / 365D)).multiply(new BigDecimal(duration));
		BigDecimal addInterestB = null;
		if (NumberUtils.isPositive(additionalInterest)) {
			// Uses the combined rate: the same 10000 at 7.3% + 1.2% for 30 days gives 25500 / 365
			// ≈ 69.863, shown as 69.86.
			addInterestB = new BigDecimal((inputAmount * duration * ((userInterest + additionalInterest) / 100D) / 365D));
		}
		DecimalFormat df = new DecimalFormat("#0.00");
		// Rounded half-up to cents before formatting.
		double interest = interestB.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		double interestAdd = 0D;
		if (NumberUtils.isPositive(additionalInterest) && addInterestB != null) {
			interestAdd = addInterestB.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		// The combined rate and income are shown only when a tier applies and the amount is
		// positive; otherwise the base figures are shown.
		if (NumberUtils.isPositive(additionalInterest) && NumberUtils.isPositive(inputAmount)) {
			tv_incomme_rate.setText(Html.fromHtml("预期利率：<FONT COLOR='RED'>" + projectInfo.userInterest + "%+" + additionalInterest + "%</FONT>"));
            tv_incomme.setText(Html.fromHtml("预期收益：<FONT COLOR='RED'>" + df.format(interestAdd) + "元</FONT>"));
        } else {
			tv_incomme_rate.setText(Html.fromHtml("预期利率：<FONT COLOR='RED'>" + projectInfo.userInterest + "%</FONT>"));
            tv_incomme.setText(Html.fromHtml("预期收益：<FONT COLOR='RED'>" + df.format(interest) + "元</FONT>"));
        }
	}
}
