/*
 * Runs the wallet home screen: a header of income figures and totals, a seven-day rate chart, and
 * buttons that move funds in and out, open the records pager or lead to buying a product. onLoad
 * requests the wallet summary and the rate series; WalletInfoCallback writes the figures, and
 * WalletRateCallback builds the chart once and updates its points afterwards. Moving funds out may
 * first fetch a tip and show a dialog before the out page opens. Pages opened for a result with
 * request codes 2 and 9 trigger a reload on return, and a code-2 result can reopen the records
 * pager at a chosen tab through selectedTab.
 */
package cn.branolix.app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.BaseActivity;
import cn.branolix.app.R;
import cn.branolix.app.bean.RateLineBean;
import cn.branolix.app.bean.WalletBean;
import cn.branolix.app.bean.WithdrawalTipInfo;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.ui.fragment.base.StoneListFragment;
import cn.branolix.app.ui.fragment.base.StonePagerFragment;
import cn.branolix.app.view.XListView;

import com.luki.x.task.AsyncResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import unnamed.ApiRequests;
import unnamed.AppChannelInfo;
import cn.branolix.app.widget.ChooseBankDialog;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import unnamed.HttpRequestTask;
import unnamed.AnalyticsEvents;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import unnamed.MessageDialog;
import unnamed.PageNavigator;
import lecho.lib.hellocharts.model.PointValue;
import unnamed.WalletHelpClickListener;
import unnamed.WalletRecordAdapter;
import unnamed.WalletStore;
import unnamed.WithdrawalSettings;

public class WalletFragment extends BaseActionbarFragment implements View.OnClickListener {

    private static final int REQUEST_CODE = 0x01;

    private TextView incomeDayView;
    private TextView incomeWeekView;
    private TextView incomeMonthView;
    private TextView incomeTotalView;
    private TextView buyButton;
    private TextView inButton;
    private TextView outButton;
    private TextView totalView;
    private TextView interestView;
    private LineChartView chartView;
    private XListView listView;
    /**
     * Null until the first rate answer arrives; whether it is set decides between setRateChart and
     * updateRateChart.
     */
    private LineChartData chartData;


    private HttpRequestTask<WalletBean> walletLoader;
    /**
     * Built with an extra true flag and used only for the first wallet request; later refreshes
     * use walletLoader.
     */
    private HttpRequestTask<WalletBean> inOutLoader;
    private HttpRequestTask<List<RateLineBean>> rateLoader;
    private HttpRequestTask<WithdrawalTipInfo> withdrawalLoader;

    private boolean isFirstLoad = true;

    /**
     * Tab hint taken from an in/out page result and used by the next records pager opening, which
     * resets it to 0.
     */
    private int selectedTab;
    /**
     * A single WalletStore instance, fetched when the class loads and shared by every
     * WalletFragment.
     */
    private static WalletStore helper = WalletStore.getInstance();

    // 供外部监听器、适配器和回调访问
    public static Context getContextOf(WalletFragment fragment) {
        return fragment.context;
    }

    public static void setRateChartOf(WalletFragment fragment, List list) {
        fragment.setRateChart(list);
    }

    public static BaseActivity getActivityOf(WalletFragment fragment) {
        return fragment.activity;
    }

    public static void updateRateChartOf(WalletFragment fragment, List list) {
        fragment.updateRateChart(list);
    }

    public static BaseActivity getHostActivity(WalletFragment fragment) {
        return fragment.activity;
    }

    public static TextView getIncomeDayView(WalletFragment fragment) {
        return fragment.incomeDayView;
    }

    public static TextView getIncomeWeekView(WalletFragment fragment) {
        return fragment.incomeWeekView;
    }

    public static TextView getIncomeMonthView(WalletFragment fragment) {
        return fragment.incomeMonthView;
    }

    public static TextView getIncomeTotalView(WalletFragment fragment) {
        return fragment.incomeTotalView;
    }

    public static TextView getInterestView(WalletFragment fragment) {
        return fragment.interestView;
    }

    public static TextView getTotalView(WalletFragment fragment) {
        return fragment.totalView;
    }

    public static TextView getInButton(WalletFragment fragment) {
        return fragment.inButton;
    }

    public static TextView getOutButton(WalletFragment fragment) {
        return fragment.outButton;
    }

    public static XListView getListView(WalletFragment fragment) {
        return fragment.listView;
    }

    public static Context getHostContext(WalletFragment fragment) {
        return fragment.context;
    }

    public static WalletStore getHelper() {
        return helper;
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {
        super.parseArguments(savedInstanceState);
        walletLoader = new HttpRequestTask<WalletBean>(context);
        inOutLoader = new HttpRequestTask<WalletBean>(context, true);
        rateLoader = new HttpRequestTask<List<RateLineBean>>(context);
        withdrawalLoader = new HttpRequestTask<WithdrawalTipInfo>(context);
    }

    @Override
    protected String getTitle() {
        return "青松钱包";
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Help icon on the right; its listener receives this fragment.
        setRightImageAction(R.drawable.bar_help, new WalletHelpClickListener(this));

        // The back icon hands off to the activity's own back handling.
        setLeftImageAction(R.drawable.back_white, new WalletBackClickListener());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = (XListView) findView(R.id.xListView);
        inButton = (TextView) findView(R.id.wallet_in);
        outButton = (TextView) findView(R.id.wallet_out);
        buyButton = (TextView) findView(R.id.tv_buy_project);

        setActionbarColor(R.color.color_FF4653);
        setImmersive(true);
          setTitleColor(R.color.white);

        // Inflated against the list but attached only through addHeaderView, so the figures and
        // chart scroll with the list.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_wallet_header, listView, false);
        incomeDayView = (TextView) headerView.findViewById(R.id.wallet_income_day);
        incomeWeekView = (TextView) headerView.findViewById(R.id.wallet_income_week);
        incomeMonthView = (TextView) headerView.findViewById(R.id.wallet_income_month);
        incomeTotalView = (TextView) headerView.findViewById(R.id.wallet_income_total);
        interestView = (TextView) headerView.findViewById(R.id.wallet_interest);
        totalView = (TextView) headerView.findViewById(R.id.wallet_total);
        chartView = (LineChartView) headerView.findViewById(R.id.wallet_chart);
        chartView.setZoomEnabled(false);
        chartView.setValueSelectionEnabled(false);
        listView.addHeaderView(headerView);
        listView.setAdapter(new WalletListAdapter());
        listView.setPullDownEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new WalletRefreshListener());

        inButton.setOnClickListener(this);
            outButton.setOnClickListener(this);
        // The total view and the yesterday income view both open the records pager, at different
        // tabs.
        totalView.setOnClickListener(this);
        incomeDayView.setOnClickListener(this);

        buyButton.setOnClickListener(this);

    }



    /*
    *  构建七日年化线
    * */
    private void setRateChart(final List<RateLineBean> rateLineBeen) {
        // max starts at 0 and min at the largest float, so the first rate always sets min.
        float max = 0, min = Float.MAX_VALUE;


        String[] dateArr = new String[7];
        List<AxisValue> indexs = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        // Uses at most seven entries: a longer list is cut to its first seven, and a shorter one
        // gives fewer points.
        for (int i = 0, size = Math.min(7, rateLineBeen.size()); i < size; i++) {
            RateLineBean rateBean = rateLineBeen.get(i);
            // Times longer than five characters drop their first five; null or shorter values are
            // kept as they are.
            dateArr[i] = rateBean.addTime != null && rateBean.addTime.length() > 5 ? rateBean.addTime.substring(5, rateBean.addTime.length()) : rateBean.addTime;
            float rate = rateBean.rate;
            max = (rate > max ? rate : max);
            min = (rate < min ? rate : min);

            // Each point starts at y 0 with the rate as its target, so the opening animation
            // raises the line; the label is the rate's plain float text plus "%", e.g. 4.5 gives
            // "4.5%".
            values.add(new PointValue(i, 0).setTarget(i, rate).setLabel(rate + "%"));
            indexs.add(new AxisValue(i).setLabel(dateArr[i]));
        }
        Line line = new Line(values);

        line.setColor(Color.RED).setCubic(false).setFilled(true).setHasPoints(false);
        line.setStrokeWidth(1);
        line.setHasLabels(true);
        line.setAreaTransparency(1);

        List<Line> lines = new ArrayList<>();
        lines.add(line);

        chartData = new LineChartData(lines);
        chartData.setAxisXBottom(new Axis(indexs).setHasLines(false).setTextSize(12).setTypeface(AppChannelInfo.getInstance().getTypefaceRegular()).setTextColor(Color.parseColor("#999999")));
        chartData.setAxisYLeft(new Axis().setHasLines(true).setHasSeparationLine(false).setTextSize(12).setMaxLabelChars(5).setTextColor(Color.parseColor("#999999")).setTypeface(AppChannelInfo.getInstance().getTypefaceRegular()));

        chartData.setValueLabelTypeface(AppChannelInfo.getInstance().getTypefaceRegular());

        chartView.setLineChartData(chartData);
        chartView.startDataAnimation(300);
        chartView.setValueTouchEnabled(false);
        // With calculation off, the viewport set below is the only y range the chart uses.
        chartView.setViewportCalculationEnabled(false);

        // Rates from 4.0 to 4.5 give a top of 5.0 and a bottom of 3.0; x runs from 0 to 6.3 over
        // the seven slots.
        Viewport maximumViewport = new Viewport(0, max + 0.5f, 6.3f, min - 1f);

        chartView.setMaximumViewport(maximumViewport);
        chartView.setCurrentViewport(maximumViewport);
        chartView.setZoomType(ZoomType.HORIZONTAL);

        chartView.selectValue(new SelectedValue(0, chartData.getLines().get(0).getValues().size() - 1, SelectedValue.SelectedValueType.LINE));

    }

    /*
    *  切换年华线
    * */
    private void updateRateChart(List<RateLineBean> rateLineBeen) {

        // Stops any running animation before the targets change, so the new animation starts from
        // the points' current values.
        chartView.cancelDataAnimation();
        Line line = chartData.getLines().get(0);

        // From the first update on, the stroke is thicker than the width of 1 set by the first
        // build.
        line.setStrokeWidth(2);
        line.setHasLabels(true);

        float max = 0, min = Float.MAX_VALUE;


        // Only the points built by setRateChart are updated; extra entries are ignored, and the
        // axis date labels keep their first values.
        for (int i = 0, size = Math.min(line.getValues().size(), rateLineBeen.size()); i < size; i++) {

            PointValue value = line.getValues().get(i);

            RateLineBean rateBean = rateLineBeen.get(i);
            float rate = rateBean.rate;
            max = (rate > max ? rate : max);
            min = (rate < min ? rate : min);

            value.setTarget(value.getX(), rate);
            // The label is built from the target rate set above, so it shows the new
            // rate with two decimals.
            value.setLabel(String.format(Locale.getDefault(), "%.2f", rate) + "%");


        }
        // Uses the same framing rule as setRateChart, computed from the updated rates only.
        Viewport maximumViewport = new Viewport(0, max + 0.5f, 6.3f, min - 1f);
        chartView.setMaximumViewport(maximumViewport);
        chartView.setCurrentViewport(maximumViewport);
        chartView.startDataAnimation(300);
        // Selects the last point again after the update.
        chartView.selectValue(new SelectedValue(0, chartData.getLines().get(0).getValues().size() - 1, SelectedValue.SelectedValueType.LINE));

    }

    @Override
    protected void onLoad() {
        // The first call uses inOutLoader and later calls use walletLoader; the flag flips right
        // after.
        ApiRequests.requestWallet(isFirstLoad ? inOutLoader : walletLoader, new WalletInfoCallback());
        isFirstLoad = false;

        // The rate series is fetched on every load, including pull-to-refresh.
        ApiRequests.requestRateLine(rateLoader, 1, new WalletRateCallback());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_project:
                // Opens the main screen at index 1.
                PageNavigator.openMainAtIndex(context, 1);
                break;
            case R.id.wallet_out://提现
                // When the setting is on, the tip request decides whether a dialog comes first.
                if (WithdrawalSettings.isTipEnabled()) {
                    loadWithdrawalTip();
                } else {
                    openInOutPage();
                }
                break;
            case R.id.wallet_in://充值
            {
                AnalyticsEvents.onWalletIn(context);
                Bundle arguments = new Bundle();
                // Opens the in/out page in deposit mode under request code 2, so its result
                // reloads this screen.
                arguments.putInt("_TYPE", ChooseBankDialog.MODE_DEPOSIT);

                PageNavigator.openFragmentForResult(context, WalletInOutFragment.class, "", arguments, 2);
                break;
            }
            case R.id.wallet_income_day:
            case R.id.wallet_total://总资产
            {
                // The three record tabs share the list fragment and adapter and differ only by a
                // "_TYPE" of 1, 2 or 3.
                StonePagerFragment.PagerTab incomeTab = new StonePagerFragment.PagerTab();

                Bundle fundInArgs = new Bundle();
                fundInArgs.putInt("_TYPE", 1);
                fundInArgs.putSerializable("LIST_ADAPTER", WalletRecordAdapter.class);
                incomeTab.add(StoneListFragment.class, "转入", fundInArgs);

                Bundle fundOutArgs = new Bundle();
                fundOutArgs.putInt("_TYPE", 2);
                fundOutArgs.putSerializable("LIST_ADAPTER", WalletRecordAdapter.class);
                incomeTab.add(StoneListFragment.class, "转出", fundOutArgs);

                Bundle indArgs = new Bundle();
                indArgs.putInt("_TYPE", 3);
                indArgs.putSerializable("LIST_ADAPTER", WalletRecordAdapter.class);
                incomeTab.add(StoneListFragment.class, "收益", indArgs);

                Bundle tabArgs = new Bundle();
                // The total view opens tab 0 and yesterday's income opens tab 2; a pending
                // selectedTab overrides this, mapping 1 to tab 0 and 2 to tab 1, so a result
                // carrying "_TYPE" 2 opens tab 1.
                int tabIndex = v == totalView ? 0 : 2;
                tabArgs.putInt("_SELECT_TAB", tabIndex);
                if (selectedTab == 1) {
                    tabArgs.putInt("_SELECT_TAB", 0);
                } else if (selectedTab == 2) {
                    tabArgs.putInt("_SELECT_TAB", 1);
                }
                // Cleared so the hint applies to one opening only.
                selectedTab = 0;
                // Request code 9 makes onFragmentResult reload when the pager returns.
                PageNavigator.openStonePager(context, incomeTab, "收支明细", tabArgs, 9);
            }
            break;
        }
    }

    private void loadWithdrawalTip() {
        ApiRequests.requestWithdrawalTip(withdrawalLoader, new WithdrawalTipCallback());
    }

    @Override
    protected void onFragmentResult(int resultCode, int requestCode, Bundle bundle) {
        super.onFragmentResult(resultCode, requestCode, bundle);
        // Both known request codes reload the wallet data and the chart.
        if (requestCode == 9) {
            load();
        } else if (requestCode == 2) {
            load();
            if (bundle != null) {
                // selectedTab must be set before performClick, because onClick reads it to pick
                // the tab when it opens the records pager.
                if (resultCode == NO_REQUEST_CODE) {
                    selectedTab = bundle.getInt("_TYPE", 0);
                    totalView.performClick();
                }
            }
        }
    }

    /**
     * Opens the in/out page in withdraw mode under request code 2, the same code as deposits, so
     * both share the result handling.
     */
    public void openInOutPage() {
        Bundle arguments = new Bundle();
        arguments.putInt("_TYPE", ChooseBankDialog.MODE_WITHDRAW);
        PageNavigator.openFragmentForResult(context, WalletInOutFragment.class, "", arguments, 2);
    }

    private class WalletBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /**
     * The list only carries the header and its pull to refresh; it has no rows of its own.
     */
    private class WalletListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return convertView;
        }
    }

    private class WalletRefreshListener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            onLoad();
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Shows the wallet's income figures and totals; the refresh indicator stops whatever the
     * outcome.
     */
    private class WalletInfoCallback extends HttpRequestTask.DefaultCallback<WalletBean> {

        @Override
        public void onSuccess(WalletBean wallet) {
            // Every figure uses two decimals in the default locale.
            incomeDayView.setText(String.format(Locale.getDefault(), "%.2f", wallet.yesterdayInterest));
            incomeWeekView.setText(String.format(Locale.getDefault(), "%.2f", wallet.weekInterest));
            incomeMonthView.setText(String.format(Locale.getDefault(), "%.2f", wallet.monthInterest));
            incomeTotalView.setText(String.format(Locale.getDefault(), "%.2f", wallet.walletInterestTotle));
            // The doubled percent sign prints a literal "%" after the rate.
            interestView.setText(String.format(Locale.getDefault(), "%.2f%%", wallet.yesterdayInterestRate));
            totalView.setText(String.format(Locale.getDefault(), "%.2f", wallet.walletTotle));
        }

        @Override
        public void handleResult(AsyncResult<ExecResult<WalletBean>> result) {
            super.handleResult(result);
            listView.stopRefresh();
        }
    }

    /**
     * The first answer builds the seven-day chart; later answers move its points.
     */
    private class WalletRateCallback extends HttpRequestTask.DefaultCallback<List<RateLineBean>> {

        @Override
        public void onSuccess(List<RateLineBean> rates) {
            if (chartData == null) {
                setRateChart(rates);
            } else {
                updateRateChart(rates);
            }
        }
    }

    /**
     * With a tip to show, the out page opens only after the user goes on from it.
     */
    private class WithdrawalTipCallback extends HttpRequestTask.DefaultCallback<WithdrawalTipInfo> {

        @Override
        public void onSuccess(WithdrawalTipInfo info) {
            // Any isTip value other than 1 skips the dialog.
            if (info.isTip != 1) {
                openInOutPage();
                return;
            }
            // Final so the button listeners can dismiss it.
            final MessageDialog dialog = new MessageDialog(context);
            dialog.setMessage(info.tip);
            dialog.setButton1("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setButton2("继续转出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openInOutPage();
                }
            });
            dialog.show();
        }
    }
}
