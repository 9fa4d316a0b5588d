/*
 * Bottom sheet for confirming an investment in a project: it shows the amount, expected income and
 * any coupon, loads the project's coupons in the background, and leads into payment. The
 * constructor sets up the window, inflates the layout, wires views and an event-bus listener, then
 * fills in data and starts the coupon request. The confirm panel and the coupon list share the
 * sheet, and clicks, bus events, back presses and coupon choices switch between them. Confirming
 * closes the sheet and opens a password dialog, whose password drives the invest request.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestmentResultBean;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.TicketBean;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.ui.ServiceAgreementActivity;
import cn.branolix.app.view.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class InvestDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private FrameLayout root;
    private ProjectBean project;
    private TextView investDetailView;
    private XListView listView;
    private List<TicketDetailBean> tickets;
    private TextView moneyView;
    private View makeSureLayout;
    private View ticketsLayout;
    private TextView incomeView;
    private ImageView ticketArrow;
    /**
     * Made in initViews and also added to subscriptions, so dismiss releases it.
     */
    private Subscription busSubscription;
    private Subscription spareSubscription;
    /**
     * Fixed for the dialog's lifetime; every displayed figure and the invest request use it.
     */
    private long amount;
    /**
     * Null means no coupon. It is replaced when the user picks one from the list, and its id is
     * sent with the invest request.
     */
    private TicketDetailBean selectedTicket;
    private TextView balancePayView;
    private TextView ticketCountView;
    /**
     * Every entry still active is unsubscribed in dismiss.
     */
    private List<Subscription> subscriptions = new ArrayList<Subscription>();
    private RelativeLayout useTicketLayout;
    private Activity activity;
    /**
     * One task reused for the first coupon request and for every retry.
     */
    private HttpRequestTask<TicketBean> ticketLoader;

    public InvestDialog(@NonNull Context context, ProjectBean project, Activity activity, long amount, TicketDetailBean selectedTicket) {
        super(context, R.style.Theme_Light_Dialog);
        this.activity = activity;
        this.context = context;
        this.project = project;
        this.amount = amount;
        this.selectedTicket = selectedTicket;
        ticketLoader = new HttpRequestTask<TicketBean>(context, true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding plus a match-parent width let the sheet span the full screen width at
        // the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        LayoutInflater inflater = LayoutInflater.from(context);
        root = (FrameLayout) inflater.inflate(R.layout.investment_dialog, null);

        // initViews must run first, since bindData and the coupon callback write into the views it
        // looks up.
        initViews();
        bindData();


        setContentView(root);

    }

    private void initViews() {
        investDetailView = (TextView) root.findViewById(R.id.tv_invest_detail);
        investDetailView.setOnClickListener(this);
        arrowView = (ImageView) root.findViewById(R.id.iv_right);
        root.findViewById(R.id.bt_invest).setOnClickListener(this);
        root.findViewById(R.id.iv_close).setOnClickListener(this);
        makeSureLayout = root.findViewById(R.id.layout_makesure_invest);
        ticketsLayout = root.findViewById(R.id.layout_tickets);
        listView = (XListView) root.findViewById(R.id.xListView);
        useTicketLayout = (RelativeLayout) root.findViewById(R.id.re_use_ticket);
        ticketArrow = (ImageView) root.findViewById(R.id.iv_ticket_right);
        ticketCountView = (TextView) root.findViewById(R.id.tv_conpunts_mount);
        incomeView = (TextView) root.findViewById(R.id.tv_income);
        moneyView = (TextView) root.findViewById(R.id.tv_money);
        balancePayView = (TextView) root.findViewById(R.id.balance_pay);
        ticketArrow.setOnClickListener(this);
        useTicketLayout.setOnClickListener(this);
        // Status 0 closes the sheet; any other status brings the confirm panel back with a
        // slide-in and hides the coupon list.
        busSubscription = RxBus.getInstance().toObservable(InvestEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleEvent((InvestEvent) o);
            }

            public void handleEvent(InvestEvent e) {
                if (e.status == 0) {
                    dismiss();
                } else {
                    makeSureLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
                    makeSureLayout.startAnimation(animation);
                    ticketsLayout.setVisibility(View.GONE);
                }
            }
        });
        subscriptions.add(busSubscription);
    }

    /**
     * Number of loaded coupons that TicketChooseHelper counts as matching the amount; stays 0
     * until the coupon request succeeds.
     */
    private int usableTicketCount;

    /**
     * With a preselected coupon the full refresh runs; otherwise only the base payment and base
     * income are shown. Either way the coupon request starts here.
     */
    private void bindData() {
        if (selectedTicket != null) {
            refreshTicketInfo();
        } else {
            balancePayView.setText(ToastUtils.formatAmount(amount) + "元");
            incomeView.setText(InterestCalculator.calculateInterest(amount, project.finalInterest, project.duration) + "元");
        }


        // Asynchronous; the usable-coupon label and the list adapter are only filled in by its
        // success callback.
        loadTickets(project, amount);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        investDetailView.setText(Html.fromHtml("投资即视为阅读并同意" + "<FONT COLOR='#4A82E1'>" + "《服务协议》" + "</FONT>"));
        moneyView.setText(ToastUtils.formatAmount(amount) + "元");
    }

    /**
     * Requests the project's coupon list. On success it updates the count label and installs the
     * list adapter; on failure it retries, up to three attempts in total.
     */
    public void loadTickets(ProjectBean project, final long amount) {


        ApiRequests.getCouponListByProject(ticketLoader, String.valueOf(project.projectId), new HttpRequestTask.DefaultCallback<TicketBean>() {
            @Override
            public void onSuccess(TicketBean data) {
                // Reset so that a later failure of this same callback starts counting from zero.
                retryCount = 0;
                tickets = data.records;


                // Counted against the amount passed in, which bindData supplies from the dialog's
                // own amount.
                usableTicketCount = TicketChooseHelper.countMatched(amount, tickets);

                // With a coupon already selected, the label keeps that coupon's title.
                if (selectedTicket == null && usableTicketCount > 0) {
                    ticketCountView.setText(Html.fromHtml("<FONT COLOR='RED'>" + usableTicketCount + "</FONT>" + "张券可用"));
                }

                // The arrow is shown only when coupons exist; an empty or null list leaves it
                // invisible and sets no adapter.
                if (tickets != null && tickets.size() > 0) {
                    arrowView.setVisibility(View.VISIBLE);
                    // The preselected coupon's id, or -1 when there is none, tells the adapter
                    // which row starts selected.
                    TicketAdapter adapter = new TicketAdapter(InvestDialog.this.context, project.duration, data, amount, selectedTicket == null ? -1 : selectedTicket.id);
                    adapter.setOnTicketSelectedListener(new TicketSelectAdapter.OnTicketSelectListener() {
                        @Override
                        public void onSelected(TicketDetailBean ticketDetailBean) {

                            // Picking a coupon stores it and refreshes, which also returns to the
                            // confirm panel.
                            selectedTicket = ticketDetailBean;
                            refreshTicketInfo();
                        }
                    });
                    InvestDialog.this.listView.setAdapter(adapter);
                } else {
                    arrowView.setVisibility(View.INVISIBLE);
                }
            }

            int retryCount = 0;
            final int MAX_RETRIES = 3;

            @Override
            public void onError(int errorCode, String message) {
                // Trace: the first failure makes this 1 and retries, the second makes it 2 and
                // retries, and the third makes it 3, stops and resets to 0, so at most three
                // requests are sent.
                retryCount++;

                if (retryCount < MAX_RETRIES) {
                    // retry with this callback so the retry count carries over
                    ApiRequests.getCouponListByProject(ticketLoader, String.valueOf(project.projectId), this);
                } else {
                    retryCount = 0;
                }
            }
        });
    }

    /**
     * Returns to the confirm panel and recomputes the payment, income and coupon label from
     * amount, the project rate and selectedTicket.
     */
    private void refreshTicketInfo() {
        makeSureLayout.setVisibility(View.VISIBLE);
        ticketsLayout.setVisibility(View.GONE);
        balancePayView.setText(ToastUtils.formatAmount(amount) + "元");
        // Base income before any coupon; only type 1 coupons change it.
        String text = InterestCalculator.calculateInterest(amount, project.finalInterest, project.duration) + "元";

        if (selectedTicket != null) {
            ticketCountView.setText(selectedTicket.title);

            // Type 1 coupons add their value to the project rate; the text shows the raised income
            // followed by the part that comes from the coupon alone.
            if (selectedTicket.couponType == 1) {
                String juanInterest = InterestCalculator.calculateInterest(amount, Double.parseDouble(selectedTicket.value), project.duration);

                String result = InterestCalculator.calculateInterest(amount, project.finalInterest + Double.parseDouble(selectedTicket.value), project.duration) + "元";
                result = result + "<FONT COLOR='#F52735'>" + "(已加" + juanInterest + ")" + "</FONT>";
                text = result;
            } else if (selectedTicket.couponType == 3) {
                // Type 3 coupons reduce what is paid: with amount 10000 and value "50" the line
                // shows formatAmount(9950.0) followed by (已减50). Income stays at the base figure.
                balancePayView.setText(Html.fromHtml(ToastUtils.formatAmount(amount - Double.parseDouble(selectedTicket.value)) + "元" + "<FONT COLOR='#222222'>" + "(已减" + selectedTicket.value + ")" + "</FONT>"));
            }
        } else {
            // No coupon chosen: show the usable count in red, or the no-coupon text when none
            // match.
            if (usableTicketCount > 0) {
                ticketCountView.setText(Html.fromHtml("<FONT COLOR='RED'>" + usableTicketCount + "</FONT>" + "张券可用"));
            } else {
                ticketCountView.setText(Html.fromHtml("无可用优惠券"));
            }
        }

        // Parsed as HTML because the type 1 result embeds a FONT tag.
        incomeView.setText(Html.fromHtml(text));
    }

    /**
     * Visible only when coupons were loaded; looked up in initViews.
     */
    private ImageView arrowView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns from the coupon list to the confirm panel.
            case R.id.iv_ticket_right:
                makeSureLayout.setVisibility(View.VISIBLE);
                ticketsLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.re_use_ticket:

                // The coupon list opens only after coupons have loaded; before that, this tap does
                // nothing.
                if (tickets != null && tickets.size() > 0) {
                    AnalyticsEvents.trackCouponSelection(context);
                    makeSureLayout.setVisibility(View.INVISIBLE);
                    ticketsLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_invest_detail:
                AnalyticsEvents.trackServiceAgreement(context);
                Intent intent = new Intent(context, ServiceAgreementActivity.class);
                InvestDialog.this.context.startActivity(intent);
                break;
            case R.id.bt_invest:
                AnalyticsEvents.trackInvestmentConfirm(context);
                // Dismissing first releases the bus subscription before the password dialog
                // appears.
                this.dismiss();
                // Built on the activity, because this dialog has just been dismissed.
                final PayPasswordDialog payDialog = new PayPasswordDialog(activity, String.valueOf(amount));
                payDialog.show();
                payDialog.setPasswordListener(new PayPasswordDialog.PasswordCompleteListener() {
                    @Override
                    public void onPasswordComplete(String password) {


                        // Each attempt uses a new task; the coupon id is an empty string when no
                        // coupon is selected.
                        ApiRequests.invest(
                                new HttpRequestTask<InvestmentResultBean>(context, true),
                                amount,
                                password,
                                project.projectId,
                                selectedTicket == null ? "" : String.valueOf(selectedTicket.id),
                                new HttpRequestTask.DefaultCallback<InvestmentResultBean>() {
                                    @Override
                                    public void onSuccess(InvestmentResultBean data) {
                                        PageNavigator.openBuySuccess(context, data);
                                        payDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(int errorCode, String message) {
                                        // Error code 20014 opens a ConfirmPayDialog instead of the
                                        // failure page.
                                        if (errorCode == 20014) {
                                            final ConfirmPayDialog confirmPayDialog = new ConfirmPayDialog(activity);
                                            confirmPayDialog.show();
                                            confirmPayDialog.setResultListener(new ConfirmPayDialog.PayResultListener() {
                                                @Override
                                                public void onResult(boolean pay) {
                                                    // A true result clears the password for another
                                                    // attempt; false closes the password dialog.
                                                    if (pay) {
                                                        payDialog.clearPassword();
                                                    } else {
                                                        payDialog.dismiss();
                                                    }
                                                }
                                            });
                                        } else {
                                            // Any other error opens the failure page with the
                                            // server message and the project id.
                                            PageNavigator.openBuyFailedForProject(context, message, project.projectId);

                                            payDialog.dismiss();
                                        }
                                    }
                                });
                    }
                });
                break;
        }
    }

    /**
     * Back first closes the coupon list and returns to the confirm panel; only back from the
     * confirm panel closes the sheet.
     */
    @Override
    public void onBackPressed() {
        if (ticketsLayout.getVisibility() == View.VISIBLE) {
            ticketsLayout.setVisibility(View.GONE);
            makeSureLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unsubscribes every still-active subscription before closing, so bus events stop reaching a
     * dismissed sheet.
     */
    @Override
    public void dismiss() {
        if (subscriptions != null) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (!subscriptions.get(i).isUnsubscribed()) {
                    subscriptions.get(i).unsubscribe();
                }
            }
        }
        super.dismiss();
    }

    /**
     * Posted on RxBus; status 0 closes an open sheet, and other values show its confirm panel.
     */
    public static class InvestEvent {
        public int status;

        public InvestEvent(int status) {
            this.status = status;
        }
    }

}
