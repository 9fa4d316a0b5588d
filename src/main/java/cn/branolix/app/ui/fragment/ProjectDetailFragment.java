/*
 * Shows one investment product's details in a pull-to-refresh list whose header carries rate,
 * term, amounts, progress and repayment facts, above a bottom bar that switches between a purchase
 * entry, a pre-sale countdown and prompt buttons. Arguments may supply a ready project, its id, a
 * title and a coupon; initView binds whatever project is already present, and onLoad fetches the
 * project by id, after which refreshDetail fills the header and refreshBottomBar picks the bottom
 * bar state. The fields project, countDownTask and subscription carry state between the load
 * callback, the bottom bar logic and onDestroy. Taps go through onClick, and fragment results with
 * certain request codes trigger a reload.
 */
package cn.branolix.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.RateLineBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.bean.UserStatus;
import cn.branolix.app.greendao.SubscribeBeanDao;
import cn.branolix.app.model.entities.SubscribeBean;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.ui.fragment.base.WebPowerfulFragment;
import cn.branolix.app.ui.fragment.personal.OpenAccountFragment;
import cn.branolix.app.view.CountDownView;
import cn.branolix.app.view.IncreaseProgressBar;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XListView;

import com.luki.x.simple.SimpleAdapter;
import com.luki.x.task.AsyncResult;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import unnamed.AnalyticsEvents;
import unnamed.ApiRequests;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.DatabaseManager;
import unnamed.HttpRequestTask;
import unnamed.InvestRecordFragment;
import unnamed.PageNavigator;
import unnamed.ProjectAdapter;
import unnamed.ProjectListAdapter;
import unnamed.PurchaseDialog;
import unnamed.RemindNotifier;
import unnamed.RxBus;
import unnamed.SaleRemindDialog;
import unnamed.ServiceSchedulers;
import unnamed.ShareDialog;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * 产品详情
 */
public class ProjectDetailFragment extends BaseActionbarFragment implements
        View.OnClickListener, PurchaseDialog.InputChangeListener {
    private static final int NO_VALUE = -1;
    private static final int DEFAULT_TYPE = 1;
    public List<RateLineBean> rateLines;
    /**
     * Read from the "_ID" argument with 0 as default; copied into each freshly loaded project and
     * used for every reload, share and detail link.
     */
    private long projectId;
    private String title;
    private XListView listView;
    private ProjectBean project;
    private HttpRequestTask<ProjectBean> projectLoader;
    private HttpRequestTask<UserStatus> userStatusLoader;
    private HttpRequestTask<UserStatus> userStatusRefreshLoader;

    /**
     * Picks firstProjectLoader for the first onLoad call and projectLoader afterwards; cleared as
     * soon as the first request is dispatched, not when it returns.
     */
    private boolean firstLoad = true;
    /**
     * When true, a successful load skips refreshBottomBar; nothing in this class sets it, so the
     * bottom bar is rebuilt after every load.
     */
    private boolean refreshBottomPending;

    private TextView rateView;
    private TextView rateTitleView;
    private TextView reduceDayView;
    private IncreaseProgressBar progressBar;
    private TextView leaveView;
    private TextView percentView;
    private TextView minLimitView;
    private TextView amountView;
    private TextView addMonthRateView;
    private ViewGroup buyCountLayout;
    private RelativeLayout centerLayout;
    private RelativeLayout bottomLayoutTop;

    private TextView startTimeView;
    private TextView startTimeAmountView;
    private TextView endTimeView;
    private TextView endTimeAmountView;

    private TextView backTypeView;
    private TextView backTypeTitleView;
    private TextView buyCountView;

    private TextView repaymentSourceView;
    private TextView investDirectionView;

    private TextView addRateDetailView;
    private TextView activityContentView;
    private HttpRequestTask<ProjectBean> firstProjectLoader;

    private View directionView;
    private View fromView;

    private TextView bottomButton;
    private TextView subscribeButton;
    private TextView minMoneyView;
    private View bottomLayout;
    private TextView investmentView;
    private LinearLayout purchaseLayout;
    /**
     * Optional coupon from the arguments; its amount limits drive the hint above the bottom bar
     * and it is handed to PurchaseDialog.
     */
    private TicketDetailBean ticket;
    private LinearLayout hadSadLayout;
    private XImageView finishedImage;
    /**
     * Pending database lookup of the subscription record; kept so onLoad and onDestroy can cancel
     * it before its result touches the subscribe button.
     */
    private Subscription subscription;
    private CountDownView countDownView;

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected void parseArguments(Bundle data) {
        super.parseArguments(data);
        // Loading starts before any request; hideLoading is only called from the detail request's
        // onResult.
        showLoading();

        // Separate task objects per request kind, so the first load, later reloads and the user
        // status call each run on their own task.
        firstProjectLoader = new HttpRequestTask<>(this.context);
        projectLoader = new HttpRequestTask<>(this.context);
        userStatusLoader = new HttpRequestTask<>(this.context);
        userStatusRefreshLoader = new HttpRequestTask<>(this.context);

        // May be null when only an id is passed; every binding method checks project before use.
        project = (ProjectBean) data.getSerializable("_SER_DATA");
        projectId = data.getLong("_ID", 0);
        // An explicit "_TITLE" argument wins even if its value is empty; otherwise the passed
        // project's title, else "". An empty title is filled from the first loaded project.
        title = data.containsKey("_TITLE") ? data.getString("_TITLE") : project == null ? "" : project.projectTitle;

        // Coupon is optional; null hides the investment hint in initView.
        ticket = (TicketDetailBean) data.getSerializable("ticket_detailbean");

    }

    @Override
    protected void initArguments() {
        super.initArguments();

        // shareEnabled starts false, so the first call adds no share action; bindProject sets it
        // and calls this method again once a project has loaded.
        if (shareEnabled) {
            setRightImageAction(R.drawable.bar_share, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsEvents.trackShare(context);
                    // Share needs loaded data, so taps before the first successful load only log
                    // the event.
                    if (project != null) {
                        ShareDialog dialog = new ShareDialog(context, 1);
                        dialog.setProductId(projectId + "");
                        dialog.setProject(project);
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Countdown driving the pre-sale timer; replaced on each load and only created when the
     * project's start time is still ahead of its system time.
     */
    private CountDownView.CountDownTask countDownTask;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_detail, container,
                false);
    }

    private boolean shareEnabled;

    @Override
    protected void initView(View rootView) {
        listView = ((XListView) findView(R.id.xListView));
        // Only pull-to-refresh is used; the list holds a single header and an empty adapter, so
        // load-more stays off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        countDownView = (CountDownView) findView(R.id.project_detail_right_now);
        subscribeButton = (TextView) findView(R.id.tv_start_sale);
        bottomLayout = findView(R.id.layout_bottom);
        investmentView = (TextView) findView(R.id.tv_Investment);
        bottomButton = ((TextView) findView(R.id.project_detail_bottom));
        bottomButton.setOnClickListener(this);

        // The coupon hint shows only for a coupon with at least one positive limit and an account
        // status of 3 or more.
        if (ticket == null) {
            investmentView.setVisibility(View.GONE);
        } else {
            if ((ticket.amountUpperLimit <= 0 && ticket.amountLowerLimit <= 0)
                    || UserSession.getAccountStatus() < 3) {
                investmentView.setVisibility(View.GONE);
            } else {
                investmentView.setVisibility(View.VISIBLE);
                String content = "";
                // Example: lower 1000 and upper 5000 gives the "above 1000, below 5000" text;
                // upper 5000 with an unlimited lower gives only the upper bound.
                if (ticket.amountLowerLimit > 0 && ticket.amountUpperLimit > 0) {
                    content = "使用该券需投资" +
                            ToastUtils.formatMoney(ticket.amountLowerLimit) + "元以上" +
                            ToastUtils.formatMoney(ticket.amountUpperLimit) + "元以下";
                } else if (ticket.amountUpperLimit > 0 && AppUtils.isUnlimited(ticket.amountLowerLimit)) {
                    content = "使用该券需投资" +
                            ToastUtils.formatMoney(ticket.amountUpperLimit) + "元以下";
                } else if (AppUtils.isUnlimited(ticket.amountUpperLimit) && ticket.amountLowerLimit > 0) {
                    content = "使用该券需投资" +
                            ToastUtils.formatMoney(ticket.amountLowerLimit) + "元以上";
                }
                // If none of the three branches matches, content stays "" and the view is shown
                // empty.
                investmentView.setText(content);
            }


        }


        // When the pre-sale countdown ends, the header links are re-enabled and the bar switches
        // to the normal buy state through updateBuyButton.
        countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
            @Override
            public void onCountDownFinished(CountDownView view) {
                if (countDownView != null) {
                    directionView.setEnabled(true);
                    buyCountLayout.setEnabled(true);
                    fromView.setEnabled(true);
                    updateBuyButton();
                }

            }
        });
        // The countdown view can hide the subscribe button when it reports its center status.
        countDownView.setOnCenterStatusListener(new CountDownView.CenterStatusListener() {
            @Override
            public void onCenterStatus() {
                subscribeButton.setVisibility(View.GONE);
            }
        });
        addMonthRateView = (TextView) findView(R.id.tv_add_month_rate);

        // The header is inflated against the list without attaching and added before setAdapter,
        // which ListView requires on older platform versions.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_project_detail_header, listView, false);
        listView.addHeaderView(headerView);
        listView.setAdapter(new SimpleAdapter(context));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hadSadLayout = (LinearLayout) headerView.findViewById(R.id.ll_had_sad);
        rateView = (TextView) headerView.findViewById(R.id.project_detail_rate);
        rateTitleView = (TextView) headerView.findViewById(R.id.project_detail_rate_title);
        reduceDayView = (TextView) headerView.findViewById(R.id.project_detail_reduce_day);
        progressBar = (IncreaseProgressBar) headerView.findViewById(R.id.project_detail_process);
        leaveView = (TextView) headerView.findViewById(R.id.project_detail_leave);
        percentView = (TextView) headerView.findViewById(R.id.project_detail_percent);
        minLimitView = (TextView) headerView.findViewById(R.id.project_detail_min_limit);
        amountView = (TextView) headerView.findViewById(R.id.project_detail_amount);

        centerLayout = (RelativeLayout) headerView.findViewById(R.id.re_center);
        bottomLayoutTop = (RelativeLayout) headerView.findViewById(R.id.re_bottom);
        startTimeView = (TextView) headerView.findViewById(R.id.project_detail_start_time);
        startTimeAmountView = (TextView) headerView.findViewById(R.id.project_detail_start_time_mount);
        endTimeView = (TextView) headerView.findViewById(R.id.project_detail_end_time);
        endTimeAmountView = (TextView) headerView.findViewById(R.id.project_detail_end_time_mount);
        backTypeTitleView = (TextView) headerView.findViewById(R.id.project_detail_back_type_title);
        backTypeView = (TextView) headerView.findViewById(R.id.project_detail_back_type);
        repaymentSourceView = (TextView) headerView.findViewById(R.id.project_detail_repayment_source);
        investDirectionView = (TextView) headerView.findViewById(R.id.project_detail_invest_direction);
        activityContentView = (TextView) headerView.findViewById(R.id.project_detail_activity_content);
        finishedImage = (XImageView) headerView.findViewById(R.id.project_detail_finished);
        // The finished stamp starts at full screen width; refreshBottomBar later shrinks it to a
        // quarter and moves it toward the top right.
        finishedImage.getLayoutParams().width = ToastUtils.getScreenWidth(context);
        directionView = headerView.findViewById(R.id.project_detail_direction);
        fromView = headerView.findViewById(R.id.project_detail_from);
        buyCountView = (TextView) headerView.findViewById(R.id.project_detail_buy_count);
        buyCountLayout = (ViewGroup) headerView.findViewById(R.id.project_detail_buy_count_layout);
        addRateDetailView = (TextView) headerView.findViewById(R.id.tv_add_rate_detial);
        ((View) activityContentView.getParent()).setVisibility(View.GONE);
        purchaseLayout = (LinearLayout) findView(R.id.layout_purchase);
        minMoneyView = (TextView) findView(R.id.tv_min_money);
        purchaseLayout.setOnClickListener(this);


        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh logs an event and then reloads through onLoad, which stops the
                // refresh header in onResult.
                StatisticBean.onEvent("6", "3");
                onLoad();

            }

            @Override
            public void onLoadMore() {
            }
        });

        // Binds the project passed in the arguments, if any, before any network result arrives.
        refreshDetail();
        // These placeholders are written after refreshDetail, so they replace its amounts until
        // the next load result calls refreshDetail again.
        minLimitView.setText("起购金额 --元");
        amountView.setText("融资金额 --元");
        leaveView.setText("剩余总额  --元");
        countDownView.setOnClickListener(this);
        directionView.setOnClickListener(this);
        fromView.setOnClickListener(this);
        buyCountLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        // Sets the bottom bar from the argument project; with no project the bar keeps its layout
        // defaults until the first load.
        refreshBottomBar();
    }

    /**
     * Chooses among three bottom bar states: finished (status above 2), pre-sale countdown, or the
     * buyable state from updateBuyButton. Does nothing while project is null.
     */
    private void refreshBottomBar() {

        if (project != null){
            // 设置按钮文本显示
            if (project.status > 2) {
                purchaseLayout.setVisibility(View.GONE);
                finishedImage.setVisibility(View.VISIBLE);
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setBackgroundColor(activity.getResources().getColor(R.color.color_FFCCCCCC));
                if (project.status == 5) {
                    bottomButton.setText("已还款");
                    finishedImage.setImageResource(R.drawable.project_detail_repayment);
                } else if (project.status == 4) {
                    bottomButton.setText("还款中");
                    finishedImage.setImageResource(R.drawable.project_detail_repayment);

                } else {
                    bottomButton.setText("已售罄");
                    finishedImage.setImageResource(R.drawable.project_detail_finished);
                }
                // Posted so it runs after the stamp has its width. Example: width 1080 gives temp
                // 270, so the stamp scales to 0.25 and moves 405 right and 324 up over one second.
                finishedImage.post(new Runnable() {

                    @Override
                    public void run() {
                        float iconWidth = finishedImage.getLayoutParams().width;
                        float xFactor = 1 / 4f;
                        float yFactor = 1 / 4f;

                        float temp = xFactor * iconWidth;
                        float transX = temp * 1.5f;
                        float transY = -temp * 1.2f;

                        ViewPropertyAnimator.animate(finishedImage)
                                .scaleY(yFactor).scaleX(xFactor).translationY(transY).translationX(transX)
                                .setDuration(1000);

                    }
                });

            } else {

                finishedImage.setVisibility(View.GONE);
                bottomButton.setVisibility(View.GONE);
                // Pre-sale shows the countdown instead of the purchase entry and re-enables the
                // header links.
                if (ProjectListAdapter.isPreSale(project)) {
                    purchaseLayout.setVisibility(View.GONE);
                    countDownView.setVisibility(View.VISIBLE);

                    // Hands the current countDownTask to the view; the task may be null when the
                    // start time had already passed at load time.
                    countDownView.attachTask(countDownTask, false);
                    // Reminders apply only to subscribable projects whose start time
                    // RemindNotifier accepts; the subscribe button appears once the countdown
                    // drops under a day.
                    if (project.canSubscribe == 1 && RemindNotifier.canRemind(project.startTime, project.systemTime)) {


                        countDownView.setOnLessThanTwentyFourHourListener(new CountDownView.LessThanDayListener() {
                            @Override
                            public void onLessThanDay() {
                                subscribeButton.setVisibility(View.VISIBLE);
                            }
                        });
                        countDownView.setCanNotify(true);

                        // Already within a day: the button shows at once, and the stored
                        // subscription record for this project is looked up off the main thread,
                        // with the result delivered on the main thread.
                        if (RemindNotifier.isWithinOneDay(project.startTime, project.systemTime)) {
                            subscribeButton.setVisibility(View.VISIBLE);
                            subscription = DatabaseManager.getInstance().getStoneSession().getSubscribeBeanDao().queryBuilder()
                                    .where(SubscribeBeanDao.Properties.idProperty.eq(project.projectId), new WhereCondition[0]).rx().unique()
                                    .subscribeOn(ServiceSchedulers.ioScheduler).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<SubscribeBean>() {
                                        @Override
                                        public void call(SubscribeBean subscribeBean) {
                                            // A stored record whose canSubscribe is not -1 means
                                            // the user already subscribed, so the button switches
                                            // to its subscribed state.
                                            if (subscribeBean != null && subscribeBean.canSubscribe != -1) {
                                                showSubscribed(subscribeButton);
                                            }
                                        }
                                    });
                        }


                    }
                    countDownView.setEnabled(true);
                    bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_F52735));
                    countDownView.setBackgroundColor(activity.getResources().getColor(R.color.color_F52735));
                    // Each tick formats the remaining seconds as white HTML text followed by the
                    // "starts selling" suffix.
                    countDownView.setTextFormatter(new CountDownView.TextFormatter() {
                        @Override
                        public CharSequence format(long seconds) {
                            String time = RemindNotifier.formatCountDown("FFFFFF", seconds);
                            return Html.fromHtml(time + "后开售");
                        }
                    });
                    fromView.setEnabled(true);
                    directionView.setEnabled(true);
                    buyCountLayout.setEnabled(true);
                } else {

                    //可以购买
                    updateBuyButton();

                }
            }
        }


    }

    /**
     * Buyable state: hides the countdown and subscribe button, then shows the purchase entry or a
     * prompt depending on login, newcomer tag and account status.
     */
    private void updateBuyButton() {
        if (project != null) {
            countDownView.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.GONE);

            // Logged-out users see a login prompt; logged-in users with account status below 3 see
            // the account-setup prompt, and only status 3 or more gets the purchase entry.
            if (UserSession.isLoggedIn()) {
                // For tag 1 projects, a user whose newcomerFlag is not 1 gets a grey "newcomer
                // only, one purchase" button instead of the purchase entry.
                if (project.tag == 1) {//新手产品

                    if (project.newcomerFlag == 1) {//新手
                        if (UserSession.getAccountStatus() >= 3) {
                            minMoneyView.setHint(ToastUtils.formatAmount(project.moneyMin) + "元起投");
                            purchaseLayout.setVisibility(View.VISIBLE);
                            bottomButton.setVisibility(View.GONE);
                        } else {
                            purchaseLayout.setVisibility(View.GONE);
                            bottomButton.setVisibility(View.VISIBLE);
                            bottomButton.setBackgroundColor(activity.getResources().getColor(R.color.color_F52735));
                            bottomButton.setText("请先完善存管信息");
                        }
                    } else {
                        purchaseLayout.setVisibility(View.GONE);
                        bottomButton.setVisibility(View.VISIBLE);

                        bottomButton.setBackgroundColor(activity.getResources().getColor(R.color.color_FFCCCCCC));
                        bottomButton.setText("新手专享,限购一次");
                    }
                } else {//常规标
                    if (UserSession.getAccountStatus() >= 3) {
                        purchaseLayout.setVisibility(View.VISIBLE);
                        minMoneyView.setHint(ToastUtils.formatAmount(project.moneyMin) + "元起投");

                        countDownView.setVisibility(View.GONE);
                        subscribeButton.setVisibility(View.GONE);

                    } else {
                        bottomButton.setVisibility(View.VISIBLE);
                        purchaseLayout.setVisibility(View.GONE);

                        bottomButton.setBackgroundColor(activity.getResources().getColor(R.color.color_F52735));
                        bottomButton.setText("请先完善存管信息");
                    }
                }
            } else {
                purchaseLayout.setVisibility(View.GONE);
                bottomButton.setVisibility(View.VISIBLE);

                bottomButton.setBackgroundColor(activity.getResources().getColor(R.color.color_F52735));
                bottomButton.setText("点击登录");
            }
            // Repeats the hide done at the top so every branch ends with the subscribe button
            // gone.
            subscribeButton.setVisibility(View.GONE);

        }
    }

    /**
     * Static so any holder of the button can mark it subscribed; also posts a RefreshEvent on
     * RxBus so subscribers of that event can refresh.
     */
    public static void showSubscribed(TextView subscribeButton) {
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeButton.setEnabled(false);
        subscribeButton.setText("已订阅");
        RxBus.getInstance().post(new ProjectAdapter.RefreshEvent());
    }

    /**
     * Fills the header from project and, for logged-in users, refreshes the stored account status;
     * no-op while project is null.
     */
    private void refreshDetail() {
        if (project != null) {
            updateProgressBar();
            bindProjectInfo();
            if (UserSession.isLoggedIn()) {
                loadUserStatus();
            }
        }
    }

    /**
     * Saves the returned status into UserSession; a null item is ignored and any exception from
     * saving is printed and swallowed.
     */
    private void loadUserStatus() {
        ApiRequests.getUserStatus(userStatusLoader, new HttpRequestTask.DefaultCallback<UserStatus>() {

            @Override
            public void onSuccess(UserStatus item) {
                if (item != null) {
                    try {
                        UserSession.saveStatus(item.status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
            }
        });
    }

    /**
     * Requires a non-null project; writes every header text and the progress bar from its fields.
     */
    private void bindProjectInfo() {

        // The extra-rate badge shows only for a positive userRaiseInterest, e.g. 1.5 gives the
        // "added 1.5%" label.
        if (project.userRaiseInterest > 0) {
            addRateDetailView.setVisibility(View.VISIBLE);
            String addRateText = "已加" + project.userRaiseInterest + "%";
            addRateDetailView.setText(String.valueOf(addRateText));
            addRateDetailView.setTextColor(0xffe62022);
            addRateDetailView.setBackgroundResource(R.drawable.old_addrate);
        } else {
            addRateDetailView.setVisibility(View.GONE);
        }

        // Two decimals always, e.g. 8.5 shows as "8.50".
        rateView.setText(String.format("%.2f", project.userInterest));
        rateTitleView.setText(project.interestDesc);

        reduceDayView.setText("投资期限 " + project.duration + "天");


        // moneyMin is inserted as-is through %s, unlike the grouped amounts below.
        minLimitView.setText(Html.fromHtml(String
                .format("起投金额 <font color='#FF0000'>%s</font>元", project.moneyMin)));

        // Groups thousands without decimals, e.g. 1234567 becomes "1,234,567".
        DecimalFormat format = new DecimalFormat("#,###");
        amountView.setText(Html.fromHtml(String
                .format("融资金额 <font color='#999999'>%s</font>元", format.format(project.amount))));
        leaveView.setText(Html.fromHtml(String.format("剩余总额 <font color='#FF0000'>%s</font>元",
                format.format(project.able))));
        // Finished projects (status above 2) set the bar without animation; others animate to the
        // percentage.
        if (project.status > 2) {
            progressBar.setProgressWithOutAnim(project.percent);
        } else {
            progressBar.setProgress(project.percent);
        }

        investDirectionView.setText(project.investDirectionTitle);
        repaymentSourceView.setText(project.repaymentSourceTitle);
        // The activity row is shown and clickable only with a non-empty summary.
        if (TextUtils.isEmpty(project.summary)) {
            ((View) activityContentView.getParent()).setVisibility(View.GONE);
        } else {
            ((View) activityContentView.getParent()).setVisibility(View.VISIBLE);
            activityContentView.setText(project.getSummary());
            activityContentView.setOnClickListener(this);

        }
        bottomLayoutTop.setBackgroundColor(0x00000000);
        centerLayout.setBackgroundColor(0x00000000);

        hadSadLayout.setVisibility(View.VISIBLE);
        // An empty countInterestTypeText falls back to the T+1 value-date text.
        String start = TextUtils.isEmpty(project.countInterestTypeText) ? "T(成交日)+1" : project.countInterestTypeText;

        startTimeView.setText("起息时间");
        startTimeAmountView.setText(String.format("%s", start));

        endTimeView.setText("到期时间");
        endTimeAmountView.setText(String.format("%s", project.getEndTime()));
        backTypeView.setText("一次性到期还本付息");
        backTypeTitleView.setText("还款方式");
    }

    /**
     * Positions and colors the percent label along the header. Reads hadSadLayout's current width,
     * which is zero if the header has not been laid out yet.
     */
    private void updateProgressBar() {


        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) percentView.getLayoutParams();
        int width = hadSadLayout.getWidth();
        double percent = project.percent;
        int viewWidth = ToastUtils.dpToPx(context, 110);
        int space = width - viewWidth;

        // 小数位数
        int numberOfDecimal = String.valueOf(percent).length() - String.valueOf(percent).indexOf(".");
        // Counts digits after the point in the double's string form. Example: 45.5 gives length 4
        // minus index 2, minus 1, so 1; 92.25 gives 5 minus 2, minus 1, so 2.
        numberOfDecimal = numberOfDecimal - 1;

        int halfspaceTwo = width - ToastUtils.dpToPx(context, 40);
        int halfspaceOne = width - ToastUtils.dpToPx(context, 35);
        int result = 0;
        // One decimal uses width minus 35dp and two decimals width minus 40dp; any other count
        // falls back to minus 35dp.
        switch (numberOfDecimal) {
            case 1: {
                result = halfspaceOne;
            }
            break;
            case 2: {
                result = halfspaceTwo;
            }
            break;
            default: {
                result = halfspaceOne;
            }
        }

        // From 88 to 100 the label is pinned near the right edge; below 88 it follows the fill,
        // e.g. width 1000 and 45.5 give a left margin of 455. Values outside 0 to 100 leave the
        // margin unchanged.
        if (percent >= 88.0 && percent <= 100.0) {
            params.leftMargin = result;
        } else if (percent >= 0.0 && percent < 88.0) {
            params.leftMargin = (int) (width * percent / 100);
        }

        // Exactly zero is shown grey, any other value red.
        if (percent == 0.0) {
            percentView.setTextColor(activity.getResources().getColor(R.color.color_FF999999));
        } else {
            percentView.setTextColor(activity.getResources().getColor(R.color.color_FFF52735));
        }

        percentView.setText(String.format("%s%%", ToastUtils.formatMoney(percent)));
    }

    @Override
    protected void onLoad() {
        // Cancels a pending subscription lookup so its result cannot update the button after the
        // project is replaced.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        // The request uses projectId, not the argument project, so a reload always fetches fresh
        // data.
        ApiRequests.getProjectDetail(firstLoad ? firstProjectLoader : projectLoader,
                projectId, new HttpRequestTask.DefaultCallback<ProjectBean>() {

                    // Replaces the countdown, stores the new project, fills an empty title,
                    // rebinds header and bottom bar, and enables sharing.
                    public void bindProject(ProjectBean item) {
                        if (countDownTask != null) {
                            countDownTask.cancel(true);
                        }
                        // Any old countdown is cancelled first so only one task runs; a new one is
                        // created only when the sale has not started yet.
                        if (item != null && item.startTime > item.systemTime) {
                            countDownTask = new CountDownView.CountDownTask();
                            countDownTask.start(item);
                        }

                        project = item;
                        project.projectId = projectId;
                        // Only fills the title when none came in the arguments or the earlier
                        // project.
                        if (TextUtils.isEmpty(title)) {
                            title = project.projectTitle;
                            setTitle(title);
                        }

                        refreshDetail();
                        if (!refreshBottomPending) {
                            refreshBottomBar();
                        }
                        // Setting the flag before initArguments makes that call add the share
                        // action.
                        shareEnabled = true;
                        initArguments();
                        buyCountLayout.setVisibility(View.VISIBLE);
                        // Buyer count shown in red HTML; the layout becomes visible only after a
                        // successful load.
                        buyCountView.setText(Html.fromHtml("<FONT COLOR='RED'>" + project.investTimes + "</FONT>人"));
                    }

                    @Override
                    public void onSuccess(ProjectBean item) {
                        bindProject(item);
                    }

                    @Override
                    public void onResult(
                            AsyncResult<ExecResult<ProjectBean>> result) {
                        // Ends the loading state and the pull-to-refresh header after super
                        // handles the result.
                        super.onResult(result);
                        hideLoading();
                        listView.stopRefresh();
                    }

                    @Override
                    public void onError(int status, String message) {
                        // After the default error handling, the failed-load view replaces the
                        // content.
                        super.onError(status, message);
                        showLoadFailed(null);
                    }

                });

        firstLoad = false;
    }

    @Override
    protected boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored until a project exists, so each branch below can read project
        // fields.
        if (null != project) {


            switch (v.getId()) {

                case R.id.tv_start_sale: {
                    // The dialog receives the subscribe button so it can update it.
                    new SaleRemindDialog(context, project, subscribeButton).show();
                }
                break;
                case R.id.layout_purchase: {
                    AnalyticsEvents.trackProductDetailBuy(context);
                    PurchaseDialog dialog = new PurchaseDialog(
                            context, activity, project, ticket);
                    // Passes the amount currently shown, which onInputChanged keeps in step with
                    // the dialog input.
                    dialog.setInitialAmount(minMoneyView.getText().toString().trim());
                    dialog.setInputListener(this);
                    dialog.show();
                }
                break;
                case R.id.project_detail_bottom: {


                    if (project != null) {
                        // Only open or pre-sale projects (status 2 or lower) react: logged-out
                        // users go to login, users with account status below 3 to account opening
                        // with request code 11.
                        if (project.status <= 2) {
                            if (!UserSession.isLoggedIn()) {
                                AnalyticsEvents.trackProductDetailAction1(context);
                                PageNavigator.startLogin(context, false);
                            } else {
                                if (UserSession.getAccountStatus() < 3) {
                                    AnalyticsEvents.trackProductDetailAction2(context);
                                    PageNavigator.openFragmentForResult(
                                            context, OpenAccountFragment.class, null,
                                            new Bundle(), 11);
                                }
                            }
                        }
                    }


                }
                break;
                case R.id.project_detail_right_now: {

                    // Outside pre-sale, a logged-out tap goes to login; the event is logged either
                    // way.
                    if (false == ProjectListAdapter.isPreSale(project)) {
                        if (!UserSession.isLoggedIn()) {
                            PageNavigator.startLogin(context, false);
                        }
                    }

                    StatisticBean.onEvent("11", "1", project.projectId);
                }
                break;
                case R.id.project_detail_activity_content: {
                    StatisticBean.onEvent("9", "1",
                            project.projectId);
                    // Opens the activity page only when the project carries an activity link.
                    if (null != project.activeURL) {

                        Intent intent = new Intent(context,
                                WebPowerfulFragment.class);
                        intent.putExtra("_TITLE", project.title);
                        intent.putExtra("_DATA", project.activeURL);
                        startFragmentFromIntent(intent);
                    }
                }
                break;
                case R.id.project_detail_buy_count_layout: {
                    AnalyticsEvents.trackBuyersList(context);
                    Bundle data = new Bundle();
                    // The buyer list finds its project through the "_ID" extra.
                    data.putLong("_ID", project.projectId);

                    PageNavigator.openStoneList(context, "购买记录", InvestRecordFragment.class, data);
                }
                break;
                case R.id.project_detail_direction: {

                    if (project != null) {
                        AnalyticsEvents.trackInvestmentDirection(context);
                    }
                    // The detail page takes the project id and target 1 for the investment
                    // direction; the repayment-source branch uses target 2.
                    PageNavigator.openWebBack(context, "https://h5.app.example/App/projectdescr/?id=" + project.projectId + "&target=1" + AppConfig.VERSION_PARAM);
                }
                break;
                case R.id.project_detail_from: {

                    if (project != null) {
                        AnalyticsEvents.trackRepaySource(context);
                    }

                    PageNavigator.openWebBack(context, "https://h5.app.example/App/projectdescr/?id=" + project.projectId + "&target=2" + AppConfig.VERSION_PARAM);
                }
                break;
                default:
                    break;

            }
        }
    }

    @Override
    protected void onFragmentResult(int resultCode, int requestCode,
                                    Bundle data) {

        // Request codes 2, 11 and 32768 each reload the project, whatever the result code.
        if (requestCode == 2) {

            onLoad();
        } else if (requestCode == 32768
                || requestCode == 11) {
            onLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown view, then cancels a still-pending subscription lookup.
        countDownView.hide();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    @Override
    public void onInputChanged(String minMoney) {
        // Writes the dialog's current amount over the hint set in updateBuyButton, so reopening
        // the dialog starts from it.
        if (minMoneyView != null) {
            minMoneyView.setText(minMoney);
        }
    }
}
