/*
 * Runs the purchase screen for one investment project: it shows the project's rate, term and an
 * income estimate that is recomputed on each edit of the amount, lets a logged-in user choose a
 * card, wallet or new card and an optional coupon, then validates the form and submits the order.
 * Project, coupons and bank cards load through separate HttpRequestTask loaders whose callbacks
 * write the shared fields project, tickets and bankList and then redraw the views. Submitting runs
 * onSubmit, validateInput, submitRequest, SubmitCallback and then PayManager.pay. The PayListener
 * setters and InvestPayStatusListener pass request id, order number, channel and outcome back into
 * fields. A paid order saves session data and opens either a web result page or the success
 * screen, while a failed one opens a waiting screen whose result returns through onFragmentResult.
 */
package cn.branolix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.BankResultBean;
import cn.branolix.app.bean.GradientHike;
import cn.branolix.app.bean.InvestResultBean;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.ui.fragment.base.WebPowerfulFragment;

import com.luki.x.XLog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.AnalyticsEvents;
import unnamed.AppChannelInfo;
import unnamed.AppComponents;
import unnamed.AppUtils;
import unnamed.ToastUtils;
import unnamed.ViewClickListener;
import unnamed.WalletIdWatcher;
import unnamed.ProjectChecker;
import unnamed.PayStatusListener;
import unnamed.UserSession;
import unnamed.PayManager;
import unnamed.PayListener;
import unnamed.HttpRequestTask;
import unnamed.ApiRequests;
import unnamed.HelpClickListener;
import unnamed.CryptoUtil;
import cn.branolix.app.widget.BankSupportDialog;
import unnamed.MessageDialog;
import cn.branolix.app.model.InvestConditionValidate;
import cn.branolix.app.model.invest.InvestInfo;
import cn.branolix.app.utils.BasicUtil;
import cn.branolix.app.utils.FourPlacesDigitsTextWatcher;
import cn.branolix.app.widget.ChooseBankDialog;

/**
 * Acts as its own click listener, as the PayListener that PayManager calls back with ids and the
 * pay hook, and as the ChooseBank target of ChooseBankDialog.
 */
public class InvestFragment
        extends BaseActionbarFragment
        implements View.OnClickListener, PayListener, ChooseBankDialog.ChooseBank {

    private static final String TAG = InvestFragment.class.getSimpleName();
    /**
     * Value of ticketId meaning no coupon goes with the order; submitRequest then sends an empty
     * ticket id.
     */
    private static final int NO_SELECTION = -1;
    /**
     * Color of the coupon part of the income text built in updateIncome.
     */
    private static final String RED_COLOR = "#EC1316";

    /**
     * Bank request id sent with the order; filled from the chosen card in onSubmit, or by
     * PayManager through setRequestId and setBankRequestId. Starts empty.
     */
    public String requestId = "";

    /**
     * Order number reported by PayManager through setRemark and sent with the next submitRequest.
     */
    public String orderNo;

    /**
     * Channel sent with the order; setRequestType, onChooseBank, onUseWallet and onUseNewCard all
     * write it, with 3 for wallet payment and 0 for card payment.
     */
    public int payChannel;

    private PayManager payController;
    private TextView projectNameView;
    private TextView interestView;
    private TextView incomeView;
    private TextView durationView;
    private TextView durationPreView;
    private TextView interestPreView;
    private EditText moneyEdit, mobileEdit, cardEdit, nameEdit, idEdit;
    private TextView submitButton;
    private TextView moneyView, loginView;
    private TextView bankNameView;
    private ImageView bankIconView;
    private LinearLayout bankLayout;
    private View newCardLayout;
    private View idLine, idLine2;
    private TextView useTicketView, selectedTicketView;

    private long projectId;
    private ProjectBean project;
    private InvestResultBean investResult;

    // form
    private String moneyText, mobile, bankCardNo, acctName, idNo, extraInfo;
    /**
     * newCardSelected tells onSubmit and validateInput that a new card number is typed into the
     * form; paying is handed unchanged to PayManager.pay.
     */
    private boolean loaded, newCardSelected, paying;
    private HttpRequestTask<InvestResultBean> investLoader;
    private HttpRequestTask<List<BankResultBean.BankBean>> bankLoader;
    private HttpRequestTask<List<TicketDetailBean>> ticketLoader;
    private HttpRequestTask<ProjectBean> projectLoader;

    /**
     * Id of the chosen coupon, or NO_SELECTION; set only from the coupon list result in
     * onFragmentResult.
     */
    private int ticketId;
    /**
     * Red packet amount, set only for couponType 2 coupons; a positive value is reported to
     * analytics when the order is sent.
     */
    private double ticketAmount;
    private HttpRequestTask.DefaultCallback<ProjectBean> projectCallback;
    private HttpRequestTask.DefaultCallback<List<TicketDetailBean>> ticketCallback;
    private HttpRequestTask extraLoader;
    private List<TicketDetailBean> tickets;
    private LinearLayout ticketLayout;
    private View ticketView;
    private TextView bottomView;
    private List<BankResultBean.BankBean> bankList = new ArrayList<BankResultBean.BankBean>();
    private BankResultBean.BankBean selectedBank = null;
    private TicketDetailBean selectedTicket;
    private ImageView ticketArrowView;
    /**
     * Card check mode handed unchanged to InvestConditionValidate.userInfoValidate.
     */
    private int cardCheckMode = 0;
    /**
     * How the payment entry was last picked: -1 after onChooseBank, 4 after onUseNewCard, 3 after
     * onUseWallet. The bank row click passes it to ChooseBankDialog for preselection.
     */
    private int bankSelectType = -1;
    /**
     * Extra rate in percent from the first gradient rule the amount meets; recomputed by
     * updateInterest on each amount change and read by refreshTicketInfo.
     */
    private double additionalInterest = 0;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    protected void parseArguments(Bundle mArgs) {
        super.parseArguments(mArgs);

        // The loaders are built here, before initView starts the first requests through loadData.
        investLoader = new HttpRequestTask<InvestResultBean>(context, true);
        projectLoader = new HttpRequestTask<ProjectBean>(context, true);
        bankLoader = new HttpRequestTask<List<BankResultBean.BankBean>>(context, true);
        ticketLoader = new HttpRequestTask<List<TicketDetailBean>>(context, true);
        extraLoader = new HttpRequestTask(context, true);
        extraInfo = "";

        project = (ProjectBean) mArgs.getSerializable("_SER_DATA");
        projectId = mArgs.getLong("_ID", 0);

        // A project passed in wins over the bare id; the id is then used only when the project
        // must be fetched and for the detail link.
        projectId = (project != null) ? project.projectId : projectId;

        ticketId = -1;
        selectedTicket = null;

        // Logged with project fields only, since the form fields are still empty at this point.
        trackEvent("buy");

        projectCallback = new ProjectCallback();
        ticketCallback = new TicketCallback();

        // PayManager gets this fragment as PayListener and an InvestPayStatusListener for the
        // payment outcomes; startPay and SubmitCallback later call it.
        payController = new PayManager(this, getActivity(), new InvestPayStatusListener());

    }

    /**
     * 获取当前用户加息券列表
     */
    private void loadTickets() {
        // Needs both a login and a project, since the request sends the project's id and end time;
        // TicketCallback stores the list and redraws the coupon row.
        if (project != null && UserSession.isLoggedIn()) {
            showLoading();
            ApiRequests.getTickets(ticketLoader, project.projectId, project.endTime, ticketCallback);
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        setRightImageAction(R.drawable.shuoming, new HelpClickListener(this));
    }

    /**
     * 获取银行卡列表
     */
    private void loadBanks(boolean isForceRefresh) {
        if (UserSession.isLoggedIn()) {
            // BankCallback carries the flag, so a reload with false keeps a card the user already
            // picked.
            ApiRequests.getBankList(bankLoader, projectId, new BankCallback(isForceRefresh));
        }
    }

    private void showContent() {
        newCardLayout.setVisibility(View.VISIBLE);
        bankLayout.setVisibility(View.VISIBLE);
        ticketView.setVisibility(View.GONE);
    }

    @Override
    protected String getTitle() {
        return "购买";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy, container, false);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView(View view) {
        // wallet bank
        loginView = findView(R.id.tv_login);
        loginView.setVisibility(View.GONE);
        moneyView = findView(R.id.tv_money);
        bankNameView = findView(R.id.wallet_bank_name);
        bankIconView = findView(R.id.wallet_bank_img);
        bankLayout = findView(R.id.bank_layout);
        bankLayout.setOnClickListener(this);
        loginView.setOnClickListener(this);

        projectNameView = findView(R.id.buy_project_name);
        interestView = findView(R.id.buy_project_interest);

        useTicketView = findView(R.id.tv_use_ticket);
        durationView = findView(R.id.buy_project_duration);
        durationPreView = findView(R.id.tv_duration_pre);
        interestPreView = findView(R.id.tv_interest_pre);
        incomeView = findView(R.id.tv_income_money);
        TextView protocolView = findView(R.id.buy_protocol);
        moneyEdit = findView(R.id.buy_money);
        cardEdit = findView(R.id.buy_card);
        nameEdit = findView(R.id.buy_name);
        idEdit = findView(R.id.buy_id);
        submitButton = findView(R.id.buy_submit);
        mobileEdit = findView(R.id.buy_mobile);
        CheckBox protocolCheckBox = findView(R.id.buy_protocol_checkbox);
        newCardLayout = findView(R.id.buy_new_layout_card);
        idLine = findView(R.id.view_ID_line);
        selectedTicketView = (TextView) findView(R.id.tv_use_selected_ticket);
        idLine2 = findView(R.id.view_ID_line2);

        ticketArrowView = (ImageView) findView(R.id.tiecket_arrow_in);

        bottomView = (TextView) findView(R.id.tv_bottom);
        bottomView.setText(AppComponents.getInstance().getConfigManager().getAccountMonitor());
        ticketView = findView(R.id.view_ticket);

        ticketLayout = findView(R.id.linear_ticket);
        ticketLayout.setOnClickListener(this);
        adjustTextSize();

        // Shows the greyed zero-coupon hint until TicketCallback reports the real count.
        if (AppComponents.getInstance().getConfigManager().isTicketEnabled()) {
            refreshTicketUi(0);
        }

        // Submit is enabled and disabled with the agreement checkbox.
        protocolCheckBox.setOnCheckedChangeListener(new CheckedListener());

        // formatter
        cardEdit.addTextChangedListener(new FourPlacesDigitsTextWatcher(cardEdit));

        // The id number field is watched by WalletIdWatcher bound to this fragment.
        idEdit.addTextChangedListener(new WalletIdWatcher(this));

        // Recomputes rate and income on each edit of the amount.
        moneyEdit.addTextChangedListener(new MoneyTextWatcher());

        submitButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        projectNameView.setOnClickListener(new ViewClickListener(projectNameView, new ProjectNameClickListener()));

        // Sets the login-dependent rows before any data arrives.
        updateVisibility();

        // load
        loadData(true);
    }

    /**
     * With a project already known it binds at once and asks for coupons; otherwise the project is
     * fetched and ProjectCallback does the same on arrival. Banks load alongside in both cases,
     * and isForceRefresh decides whether BankCallback reselects the first entry.
     */
    private void loadData(boolean isForceRefresh) {
        if (project != null) {
            bindProject();

            if (AppComponents.getInstance().getConfigManager().isTicketEnabled()) {
                // load tickets
                loadTickets();
            }

        } else {
            loadProject();
        }

        loadBanks(isForceRefresh);
    }

    private void adjustTextSize() {
        // Screens at most 720 pixels wide get 12sp text on the duration and rate labels.
        int width = ToastUtils.getScreenWidth(getActivity());
        if (width <= 720) {
            durationView.setTextSize(12);
            durationPreView.setTextSize(12);
            interestPreView.setTextSize(12);
        }
    }

    /**
     * Logged in, the card and coupon rows show and the account form, new-card form and login link
     * hide; logged out, it is the reverse. The coupon row also needs the ticket feature switched
     * on.
     */
    private void updateVisibility() {
        boolean logined = UserSession.isLoggedIn();

        bankLayout.setVisibility(logined ? View.VISIBLE : View.GONE);
        ticketView.setVisibility(logined ? View.VISIBLE : View.GONE);
        findView(R.id.buy_account_layout).setVisibility(logined ? View.GONE : View.VISIBLE);

        if (logined) {
            idLine.setVisibility(View.VISIBLE);
            idLine2.setVisibility(View.GONE);
        } else {
            idLine.setVisibility(View.GONE);
            idLine2.setVisibility(View.VISIBLE);
        }
        newCardLayout.setVisibility(logined ? View.GONE : View.VISIBLE);
        ticketLayout.setVisibility((AppComponents.getInstance().getConfigManager().isTicketEnabled() && logined) ? View.VISIBLE : View.GONE);
        bankLayout.setVisibility(logined ? View.VISIBLE : View.GONE);
        ticketView.setVisibility(logined ? View.VISIBLE : View.GONE);
        loginView.setVisibility(logined ? View.GONE : View.VISIBLE);

    }

    /**
     * 初始化或者获取加息券列表成功后，设置加息券UI
     *
     * @param ticketSize 加息券列表size
     */
    private void refreshTicketUi(int ticketSize) {
        // Checks whether the selected coupon's id is still in the loaded list. If so its effect is
        // redrawn through refreshTicketInfo; if not, only the count hint is shown and
        // selectedTicket itself is not changed.
        boolean isOverDue = false;
        if (selectedTicket != null && tickets != null && tickets.size() > 0) {
            for (int i = 0; i < tickets.size(); i++) {
                if (tickets.get(i).id == selectedTicket.id) {
                    isOverDue = true;
                    break;
                }

            }
        }
        if (isOverDue) {
            refreshTicketInfo();

        } else {
            showTicketHint(ticketSize);
        }

    }

    /**
     * 设置显示的加息券提示信息
     */
    private void showTicketHint(int ticketSize) {
        // With coupons the row is clickable and prompts a choice; with none it is greyed out,
        // shows zero and loses its arrow.
        if (ticketSize > 0) {
            ticketLayout.setEnabled(true);
            useTicketView.setTextColor(context.getResources().getColor(R.color.color_FF222222));
            useTicketView.setText("请选择券");
            ticketArrowView.setVisibility(View.VISIBLE);
        } else {
            useTicketView.setTextColor(context.getResources().getColor(R.color.color_EBEBEB));
            useTicketView.setText("您可用券0张");
            ticketArrowView.setVisibility(View.GONE);
            ticketLayout.setEnabled(false);
        }

        // Restores the plain project rate and, when an amount is typed, parses it as an int and
        // shows its income without any coupon.
        if (project != null) {
            interestView.setText(String.format("%.2f%%", project.userInterest));
            String amount = moneyEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(amount)) {
                String income = formatIncome(Integer.parseInt(amount));
                incomeView.setText("" + income);
            }
        }

    }

    /**
     * Returns whether the amount lies within the coupon's limits; a limit that is zero or negative
     * counts as absent. Example: lower 1000 and upper 0 give false for 500 and true for 5000,
     * since the upper bound is ignored.
     */
    public static boolean isAmountInRange(long investAmount, TicketDetailBean selectTicket) {
        double amountLowerLimit = selectTicket.amountLowerLimit;//加息券的金额下限
        double amountUpperLimit = selectTicket.amountUpperLimit;//加息券的金额上限

        if (Math.abs(amountLowerLimit) > 0.00001 && amountLowerLimit > 0 &&
                investAmount < amountLowerLimit) {
            return false;
        }
        if (Math.abs(amountUpperLimit) > 0.00001 && amountUpperLimit > 0 &&
                investAmount > amountUpperLimit) {
            return false;
        }
        return true;
    }

    /**
     * 刷新加息券信息
     */
    private void refreshTicketInfo() {
        //刷新项目收益
        if (selectedTicket != null) {
            if (selectedTicket.couponType == 1) {
                // This text uses additionalInterest from the previous amount; when an amount is
                // present, updateInterest below recomputes it and rewrites interestView.
                String str = !BasicUtil.isZero(additionalInterest) ? String.format("%.2f", project.userInterest + selectedTicket.rate + additionalInterest) : String.format("%.2f", project.userInterest + selectedTicket.rate);
                interestView.setText(Html.fromHtml(str + "%"));
                if (!TextUtils.isEmpty(moneyEdit.getText().toString())) {
                    // Passes the raised rate, so the income written to moneyView includes the
                    // coupon rate.
                    updateInterest(moneyEdit.getText().toString().trim(), project.userInterest + selectedTicket.rate);
                }
            } else if (selectedTicket.couponType == 2) {
                interestView.setText(String.format("%.2f%%", project.userInterest));
                if (!BasicUtil.isZero(additionalInterest)) {
                    interestView.setText(String.format("%.2f%%", project.userInterest + additionalInterest));
                } else {
                    interestView.setText(String.format("%.2f%%", project.userInterest));
                }
                if (!TextUtils.isEmpty(moneyEdit.getText().toString())) {
                    updateInterest(moneyEdit.getText().toString().trim(), project.userInterest);
                }
            }
            useTicketView.setTextColor(context.getResources().getColor(R.color.color_FF222222));
            useTicketView.setText("您已选择 ");
            selectedTicketView.setText(selectedTicket.title);
            selectedTicketView.setVisibility(View.VISIBLE);
            if (selectedTicket.couponType == 1) {
                // The label background tells the two coupon kinds apart.
                selectedTicketView.setBackgroundResource(R.drawable.add_rate_bg);
            } else if (selectedTicket.couponType == 2) {
                selectedTicketView.setBackgroundResource(R.drawable.back_money_bg);
            }
            //刷新收益的金额
            String amount = moneyEdit.getText().toString().trim();
            if (amount.length() > 0) {
                updateIncome(amount);
            }

        } else {
            useTicketView.setText("请选择券 ");
            interestView.setText(String.format("%.2f%%", project.userInterest));
            if (!TextUtils.isEmpty(moneyEdit.getText().toString())) {
                updateInterest(moneyEdit.getText().toString(), project.userInterest);
            }
            selectedTicketView.setVisibility(View.GONE);

        }
    }

    /**
     * 更新加息收益
     */
    private void updateInterest(String inputAmount, double inrestSf) {

        // Finds the first gradient rule whose hasAdditional accepts the amount and keeps its extra
        // rate, then writes to moneyView the base income at rate inrestSf over project.duration
        // days of a 365-day year, plus a bonus from the extra rate. Example: rate 8, amount 10000,
        // 30 days give 8/100*10000/365*30 = 65.75; an extra 0.5 adds 4.11, shown as
        // 65.75+4.11(奖励).
        double inputAmountF = Double.parseDouble(inputAmount);
        additionalInterest = 0;
        if (project.projectRuleRespList != null && project.projectRuleRespList.size() > 0) {
            for (GradientHike hike : project.projectRuleRespList) {
                if (hike.hasAdditional(inputAmountF)) {
                    additionalInterest = hike.additionalInterest;
                    break;
                }
            }
        }
        // The BigDecimal is built from the double result, so rounding to two places happens only
        // at the setScale calls below.
        BigDecimal dailyIncome = new BigDecimal(((inrestSf / (double) 100) * inputAmountF) / 365);
        BigDecimal baseIncome = dailyIncome.multiply(new BigDecimal(project.duration));
        BigDecimal bonusIncome = null;
        if (!BasicUtil.isZero(additionalInterest)) {
            bonusIncome = new BigDecimal(((additionalInterest / (double) 100) * inputAmountF) / 365);
            bonusIncome = bonusIncome.multiply(new BigDecimal(project.duration));
            // The shown rate adds the gradient rate and, for a couponType 1 coupon, the coupon
            // rate as well.
            if (selectedTicket != null && selectedTicket.couponType == 1) {
                interestView.setText(String.format("%.2f%%", project.userInterest + additionalInterest + selectedTicket.rate));
            } else {
                interestView.setText(String.format("%.2f%%", project.userInterest + additionalInterest));
            }

        } else if (selectedTicket != null && selectedTicket.couponType == 1) {//加息券加息是使用券rate
            interestView.setText(String.format("%.2f%%", project.userInterest + selectedTicket.rate));
        } else {
            interestView.setText(String.format("%.2f%%", project.userInterest));
        }

        DecimalFormat moneyFormat = new DecimalFormat("#0.00");
        double mAfterPointTxt = baseIncome.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double mAfterPointGift = 0;
        if (!BasicUtil.isZero(additionalInterest) && bonusIncome != null) {
            mAfterPointGift = bonusIncome.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // The bonus part is shown only when both the extra rate and the amount are nonzero.
        if (!BasicUtil.isZero(additionalInterest) && !BasicUtil.isZero(inputAmountF)) {
            moneyView.setText(moneyFormat.format(mAfterPointTxt) + "+" + moneyFormat.format(mAfterPointGift) + "(奖励)");
        } else {
            moneyView.setText(moneyFormat.format(mAfterPointTxt));
        }
    }

    /**
     * Writes to incomeView the base income from formatIncome and, with a coupon, a red part for
     * the coupon's own yield. couponType 1 earns duration times amount times rate over 36500: 30
     * days, 10000 and rate 1 give 8.22. couponType 2 and 3 show the coupon amount as it is. Text
     * that is not an integer only raises a toast and leaves the view unchanged.
     */
    private void updateIncome(String text) {
        int amount = 0;
        try {
            amount = Integer.parseInt(text);

        } catch (NumberFormatException e) {
            ToastUtils.show("输入的金额必须是整数");
            XLog.w(TAG, "输入金额不合法:" + text);

            return;
        }

        String income = formatIncome(amount);
        String ticketIncome = "";
        //刷新收益的金额
        if (selectedTicket != null) {
            if (selectedTicket.couponType == 1) {//加息券加息是使用券rate
                ticketIncome = String.format("%.2f", ((double) 1 * project.duration * amount * selectedTicket.rate) / 36500);
            } else if (selectedTicket.couponType == 2) {
                ticketIncome = "" + selectedTicket.amount;
            } else if (selectedTicket.couponType == 3) {
                ticketIncome = "" + selectedTicket.amount;
            }
            incomeView.setText(Html.fromHtml(String.format(income
                    + "+<FONT COLOR='" + RED_COLOR + "'>" + ticketIncome + "</FONT>元")));
        } else {
            incomeView.setText(income + "");
        }

    }

    /**
     * Simple interest over project.duration days of a 365-day year at project.userInterest
     * percent. Example: 8 percent on 10000 for 30 days gives 8/365*30*10000/100 = 65.75. Returns 0
     * while no project is loaded.
     */
    private String formatIncome(int amount) {
        if (project == null) {
            return "0";
        }

        return String.format("%.2f", (((double) project.userInterest / 365) * project.duration * amount) / 100);
    }

    /**
     * Clears extra info from an earlier try, then validates; on success it completes the holder
     * data from the chosen entry before sending.
     */
    protected void onSubmit() {
        extraInfo = "";
        if (validateInput()) {
            // Validation reads mobile from the form, or from the session when logged in; an empty
            // value still falls back to the session mobile here.
            if (TextUtils.isEmpty(mobile)) {
                mobile = UserSession.getMobile();
            }

            // A saved card or wallet entry supplies holder name, id number, card number and
            // request id, overriding the typed values.
            if (selectedBank != null) {
                acctName = selectedBank.acctName;
                idNo = selectedBank.idNo;
                bankCardNo = selectedBank.bankCardNo;
                requestId = selectedBank.requestid;
            } else if (newCardSelected) {
                acctName = bankList.get(0).acctName;
                idNo = bankList.get(0).idNo;
            }

            // statistics
            trackEvent("buy_invest");

            submitRequest();
        }
    }

    /**
     * Called by PayManager to hand the order number into the next submitRequest.
     */
    @Override
    public void setRemark(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void setVerifyCode(String extra) {
        this.extraInfo = extra;
    }

    @Override
    public void setRequestType(int payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * Sends the order with the fields gathered by onSubmit plus whatever PayManager set. The
     * button stays disabled until SubmitCallback answers, so no second order can be sent
     * meanwhile.
     */
    @Override
    public void submitRequest() {
        // submit all, collected in onSubmit
        submitButton.setEnabled(false);

        String submitTicketId = "";
        if (ticketId != NO_SELECTION) {
            submitTicketId = String.valueOf(ticketId);
            // Only couponType 2 coupons set ticketAmount, so only those are reported as red
            // packets.
            if (ticketAmount > 0) {
                AnalyticsEvents.onRedPacketUsed(context, ticketAmount);
            }
        }

        ApiRequests.invest(investLoader, project.projectId, UserSession.getToken(), mobile,
                bankCardNo, acctName, idNo, moneyText, requestId, orderNo, payChannel, submitTicketId, extraInfo, new SubmitCallback());
    }

    private void showBusy() {
        MessageDialog dialog = new MessageDialog(context);
        dialog.titleView.setVisibility(View.GONE);
        dialog.imageView.setImageResource(R.drawable.dengdai);
        dialog.imageView.setVisibility(View.VISIBLE);
        dialog.setTitle("当前购买用户较多，请稍后重试...");
        dialog.messageView2.setTextSize(14);
        dialog.button1.setText("知道了");
        dialog.show();
    }

    /**
     * Applies a list entry picked in ChooseBankDialog or by BankCallback. payChannel 3 shows as
     * wallet payment and sends channel 3; payChannel 4 shows as new card; any other entry shows
     * its card and sends channel 0. An index past the list only resets bankSelectType and
     * newCardSelected.
     */
    @Override
    public void onChooseBank(int selectIndex) {
        bankSelectType = -1;
        this.bankIndex = selectIndex;
        newCardSelected = false;

        if (bankList.size() > selectIndex) {
            selectedBank = bankList.get(selectIndex);
            bankLayout.setVisibility(View.VISIBLE);
            ticketView.setVisibility(View.VISIBLE);

            if (selectedBank.payChannel == 3) {
                bankNameView.setText("使用钱包支付");
                bankIconView.setImageResource(R.drawable.project_list_wallet_icon);
                payChannel = 3;
            } else if (selectedBank.payChannel == 4) {
                bankNameView.setText("使用新卡");
                bankIconView.setImageResource(R.drawable.new_card);
                newCardSelected = true;
                payChannel = 0;
            } else {
                bankIconView.setImageResource(selectedBank.cardRes());
                bankNameView.setText(Html.fromHtml(selectedBank.cardPayString()));
                payChannel = 0;
            }

            // The card form stays hidden on this path; onUseNewCard is the handler that shows it.
            newCardLayout.setVisibility(View.GONE);
        }
    }

    private void updateLoginVisibility() {
        if (UserSession.isLoggedIn()) {
            loginView.setVisibility(View.GONE);
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否有其他银行卡，不是钱包、其他新卡的其他银行卡
     */
    private boolean hasOtherBankCard(List<BankResultBean.BankBean> bankList) {

        if (bankList.size() > 2) {
            return true;
        } else if (bankList.size() > 0) {

            if (bankList.size() > 2) {
                return true;
            }

            for (int i = 0; i < bankList.size(); i++) {
                BankResultBean.BankBean bankBean = bankList.get(i);
                if (bankBean.payChannel != 3
                        && bankBean.payChannel != 4)
                    return true;
            }

        }

        return false;

    }

    /**
     * Reloads coupons on each resume, so the list and counts are current after returning from
     * other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppComponents.getInstance().getConfigManager().isTicketEnabled()) {
            loadTickets();
        }
    }

    /**
     * Prefills name and id number from the first entry as formatted by ToastUtils and locks both
     * fields, so only card number and mobile are typed. Clearing selectedBank makes onSubmit take
     * the new-card branch. With an empty list only bankSelectType changes.
     */
    @Override
    public void onUseNewCard() {
        bankSelectType = 4;
        if (bankList.size() > 0) {
            BankResultBean.BankBean bankBean = bankList.get(0);
            nameEdit.setText(ToastUtils.formatRealName(bankBean.acctName));
            idEdit.setText(ToastUtils.formatIdNo(bankBean.idNo));

            nameEdit.setEnabled(false);
            idEdit.setEnabled(false);
            newCardSelected = true;
            selectedBank = null;
            bankNameView.setText("使用新卡");
            bankIconView.setImageResource(R.drawable.new_card);
            newCardLayout.setVisibility(View.VISIBLE);
            payChannel = 0;
        }

    }

    /**
     * Takes the first entry as selectedBank, so onSubmit copies its holder data and request id,
     * and sends channel 3.
     */
    @Override
    public void onUseWallet() {
        bankSelectType = 3;
        if (bankList.size() > 0) {
            selectedBank = bankList.get(0);
        }
        newCardSelected = false;
        bankNameView.setText("使用钱包支付");
        bankIconView.setImageResource(R.drawable.project_list_wallet_icon);
        newCardLayout.setVisibility(View.GONE);
        bankLayout.setVisibility(View.VISIBLE);
        ticketView.setVisibility(View.VISIBLE);
        payChannel = 3;
    }

    @Override
    public void startPay() {
        // Reached through InvestPayStatusListener.retryPay to pay again with the stored
        // investResult.
        payController.pay(paying, 1, buildPayRequest(), investResult);
    }

    private InvestInfo buildPayRequest() {
        // Wallet projects are labelled as a wallet top-up, others by the project title; the other
        // values come from the last onSubmit.
        final String name = ProjectChecker.isWalletProject(project) ? "钱包冲值" : project.title;
        return new InvestInfo(moneyText, name, acctName, idNo, bankCardNo, mobile);
    }

    /**
     * 校验输入
     */
    protected boolean validateInput() {
        moneyText = moneyEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        bankCardNo = AppUtils.cleanCardNumber(cardEdit.getText().toString().trim());
        acctName = nameEdit.getText().toString().trim();
        idNo = idEdit.getText().toString().trim().toUpperCase();
        mobile = mobileEdit.getText().toString().trim();

        if (!InvestConditionValidate.validateMoney(moneyText, project)) {
            return false;
        }

        if (UserSession.isLoggedIn()) {
            mobile = UserSession.getMobile();
            if (!InvestConditionValidate.ticketValidate(selectedTicket, moneyText)) {
                return false;
            }
            if (!hasOtherBankCard(bankList) && !InvestConditionValidate.userInfoValidate(mobile, bankCardNo, acctName, idNo, cardCheckMode)) {
                return false;
            }

            if (newCardSelected && !InvestConditionValidate.bankInfoValidate(bankCardNo)) {
                return false;
            }

        } else {
            if (!InvestConditionValidate.userInfoValidate(mobile, bankCardNo, acctName, idNo, cardCheckMode)) {
                return false;
            }

        }

        return true;
    }

    private void loadProject() {
        ApiRequests.getProjectDetail(projectLoader, projectId, projectCallback);
    }

    /**
     * Wallet projects and the listed project types hide the rate. Other projects show their term
     * and a hint of minimum and limit, where the limit is moneyMax capped by able, or able when
     * moneyMax is 0. Example: moneyMax 20000, able 50000, moneyMin 1000 give 1000起购,限额20000,
     * prefixed with 新人专享 for newcomer projects.
     */
    private void bindProject() {
        if (project == null) {
            return;
        }

        projectNameView.setText(project.title);

        if (ProjectChecker.isWalletProject(project)
                || project.type == 110
                || project.type == 109
                || project.type == 104) {
            interestView.setVisibility(View.INVISIBLE);
        } else {
            interestView.setText(String.format("%.2f%%", project.userInterest));
        }

        if (ProjectChecker.isWalletProject(project)) {
            moneyEdit.setHint("建议转入100元以上金额");
            submitButton.setText("确认转入");
        } else {
            if (project.duration >= 0) {
                durationView.setText(project.duration + "天");
            }

            long able = (long) Math.min(project.moneyMax == 0 ? project.able : project.moneyMax, project.able);

            String amountPartTwo;

            if (project.newcomerFlag == 1) {
                amountPartTwo = "新人专享," + project.moneyMin + "起购";

            } else {
                amountPartTwo = project.moneyMin + "起购";
            }

            String amountPartThree = ",限额" + able;
            String hint = amountPartTwo + amountPartThree;
            moneyEdit.setHint(hint);
        }
    }

    @Override
    protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
        Log.d("result", "resultCode=" + resultCode + "requestCode=" + requestCode);
        super.onFragmentResult(resultCode, requestCode, data);
        // A result other than NO_REQUEST_CODE from the waiting screen, opened with request 8,
        // shows an error dialog with the order number when known and a button to call service.
        if (resultCode != NO_REQUEST_CODE) {
            if (requestCode == 8) {
                StatisticBean.onEvent("19", "1");
                final MessageDialog dialog = new MessageDialog(context);
                dialog.setMessage("交易异常，请联系客服");
                if (investResult != null) {
                    dialog.setMessage("交易异常，请联系客服\n[订单号：" + investResult.rechargeNo + "]");
                }
                dialog.setButton1("取消", new CancelListener(dialog));
                dialog.setButton2("呼叫客服", new CallServiceListener(dialog));
                dialog.show();
            }

        } else {
            switch (requestCode) {
                case 10:
                    // Coupon list result: a missing coupon or couponType 4 clears the choice, any
                    // other sets ticketId; rate and income are then redrawn.
                    selectedTicket = (TicketDetailBean) data.getSerializable("ticketBean");
                    if (selectedTicket == null || selectedTicket.couponType == 4) {
                        ticketId = NO_SELECTION;
                    } else {
                        ticketId = selectedTicket.id;
                        if (selectedTicket.couponType == 2) {
                            ticketAmount = selectedTicket.amount;
                        }
                    }

                    refreshTicketInfo();
                    break;
                // Request 7 comes from the success screen or web result page; returning from it
                // closes this screen too.
                case 7:
                    goBack();
                    break;
                // Redraws the login-dependent rows and reloads data without forcing a new bank
                // selection.
                case 32768:
                    updateVisibility();
                    loadData(false);
                    break;
                // The waiting screen returned normally, so the purchase continues as a completed
                // payment.
                case 8:
                    StatisticBean.onEvent("19", "1");
                    showPaySuccessOrH5();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_submit:
                onSubmit();
                AnalyticsEvents.trackInvestmentConfirm(context);
                StatisticBean.onEvent("16", "1");
                break;
            case R.id.bank_layout:
                // Opens the chooser only once a card, wallet or new card is set. When
                // bankSelectType is -1 this condition guarantees selectedBank is set, so its last
                // digits can be read for preselection.
                if (bankSelectType != -1 || selectedBank != null) {
                    ChooseBankDialog dialog = new ChooseBankDialog(this, bankList);
                    dialog.setType(ChooseBankDialog.MODE_PAY);
                    if (bankSelectType == -1) {
                        dialog.setCardNo(bankSelectType, selectedBank.cardLastString());
                    } else {
                        dialog.setCardNo(bankSelectType, "");
                    }
                    dialog.show();
                    StatisticBean.onEvent("15", "1");
                }

                break;
            case R.id.buy_protocol:
                AnalyticsEvents.trackServiceAgreement(context);
                // Opens the service agreement page in the web fragment.
                Intent protocolIntent = new Intent(context, WebPowerfulFragment.class);
                protocolIntent.putExtra("_TITLE", "服务协议");
                protocolIntent.putExtra("_DATA", "https://www.app-host.example/mobile/protocol.html");
                startFragmentFromIntent(protocolIntent);
                StatisticBean.onEvent("14", "1");

                break;
            case R.id.linear_ticket:
                AnalyticsEvents.trackCouponSelection(context);
                openTicketList();
                break;
            case R.id.buy_support_bank:
                new BankSupportDialog(context).show();
                break;
            case R.id.tv_login:
                PageNavigator.startLoginWithData(context, false, true);
                break;
            default:
                break;
        }
    }


    private int bankIndex;

    /**
     * Sends a MobclickAgent event with whichever project and form values are known; buy_success
     * also gets one combined value joining id, title, mobile, name and amount.
     */
    private void trackEvent(String event) {
        HashMap<String, String> eventMap = new HashMap<String, String>();
        if (project != null) {
            eventMap.put("projectId", "" + project.projectId);
            eventMap.put("projectName", project.title);
        }

        if (!TextUtils.isEmpty(mobile)) {
            eventMap.put("mobile", mobile);
        }

        if (!TextUtils.isEmpty(moneyText)) {
            eventMap.put("money", moneyText);
        }

        if (!TextUtils.isEmpty(acctName)) {
            eventMap.put("name", acctName);
        }

        if ("buy_success".equals(event) && project != null) {
            eventMap.put("value", project.projectId + "_" + project.title + "_" + mobile + "_" + acctName + "_" + moneyText);
        }

        MobclickAgent.onEvent(context, event, eventMap);
    }

    @Override
    protected boolean handleBackPressed() {
        StatisticBean.onEvent("20", "1");
        return super.handleBackPressed();

    }

    private void showPaySuccessOrH5() {
        // When the project asks for a web result page, the order details go as encrypted JSON in
        // the page address together with the session token, and the page opens for request 7. Any
        // exception turns the flag off and calls this once more, which then opens the native
        // success screen.
        if (project.paySucByH5 == 1) {
            JSONObject paramJSONObject = new JSONObject();
            try {
                paramJSONObject.put("name", project.title);
                if (selectedTicket != null) {
                    // The rate sent includes a couponType 1 coupon's rate; a couponType 2 coupon
                    // sends its red packet amount beside the plain rate.
                    if (selectedTicket.couponType == 1) {
                        paramJSONObject.put("rate", String.format("%.2f", project.userInterest + selectedTicket.rate));
                    } else if (selectedTicket.couponType == 2) {
                        paramJSONObject.put("redpacket", selectedTicket.amount);
                        paramJSONObject.put("rate", String.valueOf(project.userInterest));
                    }
                } else {
                    paramJSONObject.put("rate", String.valueOf(project.userInterest));
                }
                if (investResult != null) {
                    paramJSONObject.put("rechargeNo", investResult.rechargeNo);
                    paramJSONObject.put("userId", UserSession.getUserId());
                }
                paramJSONObject.put("money", "" + moneyText);
                paramJSONObject.put("versionName", "" + AppChannelInfo.getInstance().getVersionName());

                String h5Url = "https://wap.app-host.example/";
                String path = "AppBlock/paysuccess?content="
                        + CryptoUtil.encrypt(paramJSONObject.toString(), "<ENCRYPTION_KEY>");
                h5Url = h5Url + path + "&data=" + UserSession.getToken();

                Bundle bundle = new Bundle();
                bundle.putString("_DATA", h5Url);
                bundle.putInt("IS_OBTAINED", 1);
                PageNavigator.openFragmentForResult(context, WebPowerfulFragment.class, null, bundle, 7);

            } catch (Exception e) {
                e.printStackTrace();
                project.paySucByH5 = 0;
                showPaySuccessOrH5();
            }
        } else {
            startSuccessFragment();
        }
    }

    /**
     * Opens the waiting screen with the order result and the pay bill id from the payment answer;
     * its result comes back as request 8.
     */
    private void startWaitFragment(JSONObject result) {
        Intent intent = new Intent(context, BuyWaitFragment.class);
        intent.putExtra("_SER_DATA", investResult);
        intent.putExtra("_DATA", result.optString("oid_paybill"));
        intent.putExtra("_ANIM", false);
        startFragmentFromIntentForResult(intent, 8);
    }

    /**
     * Passes project, order number, amount and coupon reward to the success screen; the amount is
     * parsed as an int from moneyText.
     */
    private void startSuccessFragment() {
        Intent intent = new Intent(context, BuySuccessFragment.class);
        intent.putExtra("IS_OBTAINED", 1);
        intent.putExtra("_DATA", project);
        intent.putExtra("_DATA1", investResult.rechargeNo);
        intent.putExtra("_ANIM", false);
        intent.putExtra("_MONEY", Integer.parseInt(moneyText));

        if (selectedTicket != null) {
            if (selectedTicket.couponType == 2) {
                intent.putExtra("_AWARD_RED_PACKET", selectedTicket.amount);
            } else if (selectedTicket.couponType == 1) {
                intent.putExtra("_ADD_RATE_MOUNT", selectedTicket.rate);
            }
        }

        startFragmentFromIntentForResult(intent, 7);
    }

    /**
     * Hides the keyboard, then opens the coupon list with the current choice, the loaded coupons
     * and the typed amount, or -1 when the field is empty or does not parse; the choice comes back
     * as request 10.
     */
    private void openTicketList() {

        if (getView() != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

        Intent intent = new Intent(context, TicketListFragment.class);
        if (selectedTicket != null) {
            intent.putExtra("id", selectedTicket.id);
        }

        intent.putExtra("_ANIM", true);
        long money = -1;
        if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            try {
                money = Long
                        .parseLong(moneyEdit.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        intent.putExtra("_MONEY", money);
        intent.putExtra("_SER_DATA", (Serializable) tickets);

        startFragmentFromIntentForResult(intent, 10);
    }

    /**
     * Stores token, mobile and user id from the order result in UserSession before logging
     * buy_success and showing the result.
     */
    @Override
    public void onPaySuccess(JSONObject result) {
        UserSession.saveToken(investResult.token);
        UserSession.saveMobile(mobile);
        UserSession.saveUserId(investResult.id);

        trackEvent("buy_success");
        showPaySuccessOrH5();
    }

    @Override
    public void onPayFailure(JSONObject result) {
        startWaitFragment(result);
    }

    /**
     * A project loaded by id is shown as one passed in, with its tickets when those are on.
     */
    private class ProjectCallback extends HttpRequestTask.DefaultCallback<ProjectBean> {

        @Override
        public void onSuccess(ProjectBean result) {
            project = result;
            bindProject();
            if (AppComponents.getInstance().getConfigManager().isTicketEnabled()) {
                loadTickets();
            }
        }
    }

    private class TicketCallback extends HttpRequestTask.DefaultCallback<List<TicketDetailBean>> {

        @Override
        public void onSuccess(List<TicketDetailBean> result) {
            // Keeps the list for openTicketList and for refreshTicketUi's check of the current
            // choice.
            tickets = result;
            refreshTicketUi(result.size());
        }
    }

    /**
     * A forced refresh, or no card chosen yet, selects the first entry of the new list; otherwise
     * the card already chosen stays.
     */
    private class BankCallback extends HttpRequestTask.DefaultCallback<List<BankResultBean.BankBean>> {
        private final boolean forceRefresh;

        BankCallback(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void onSuccess(List<BankResultBean.BankBean> result) {
            // The list is replaced as a whole; onSubmit, onUseNewCard, onUseWallet and the chooser
            // dialog all index into it.
            bankList = result;
            if ((forceRefresh || selectedBank == null) && !result.isEmpty()) {
                onChooseBank(0);
            }
        }
    }

    /**
     * The accepted order goes on to payment; a failed request frees the submit button again.
     */
    private class SubmitCallback extends HttpRequestTask.DefaultCallback<InvestResultBean> {

        @Override
        public void onSuccess(InvestResultBean result) {
            investResult = result;
            // Frees the button, then hands the order to PayManager with the request data from the
            // last onSubmit.
            submitButton.setEnabled(true);
            payController.pay(paying, 1, buildPayRequest(), investResult);
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
            submitButton.setEnabled(true);
        }
    }

    private class CancelListener implements View.OnClickListener {
        private final MessageDialog dialog;

        CancelListener(MessageDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    private class CallServiceListener implements View.OnClickListener {
        private final MessageDialog dialog;

        CallServiceListener(MessageDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            PageNavigator.callService(context);
        }
    }

    /**
     * Buying needs the agreement ticked.
     */
    private class CheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            submitButton.setEnabled(isChecked);
        }
    }

    /**
     * Each change of the amount redraws the rate and the expected income.
     */
    private class MoneyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits made before the project is bound change nothing.
            if (project == null) {
                return;
            }
            refreshTicketInfo();
            String amount = s.toString().trim();
            // With a coupon, refreshTicketInfo has already updated the income; without one it
            // leaves incomeView alone, so the update is done here.
            if (selectedTicket == null && amount.length() > 0) {
                updateIncome(amount);
            }
        }
    }

    private class ProjectNameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the project detail page for projectId.
            PageNavigator.openProjectDetail(context, projectId);
        }
    }

    /**
     * The payment SDK's answers: a retry pays again, a paid order goes on as onPaySuccess.
     */
    private class InvestPayStatusListener implements PayStatusListener {

        @Override
        public void onPaySuccess(JSONObject data) {
            InvestFragment.this.onPaySuccess(data);
        }

        @Override
        public void retryPay() {
            startPay();
        }

        @Override
        public void onOrderError(JSONObject json) {
            // Shows the ret_msg of the answer on the failure screen; a null answer shows an empty
            // message.
            PageNavigator.openBuyFailed(context, json == null ? "" : json.optString("ret_msg"));
        }

        @Override
        public void setMoney(int money) {
            // Zero or negative amounts clear the field; either way the change runs
            // MoneyTextWatcher.
            moneyEdit.setText(money > 0 ? String.valueOf(money) : "");
        }

        @Override
        public void setBankRequestId(String bankRequestId) {
            // Replaces the request id sent with the next submitRequest.
            requestId = bankRequestId;
        }
    }
}
