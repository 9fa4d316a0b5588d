/*
 * Shows one wallet product: a header with its rate, rate description, a one-row name and
 * description list and a seven-day rate chart, above a pull-to-refresh list with a calculator and
 * a buy button. parseArguments reads the project, id and title from the arguments bundle. initView
 * wires the views and draws any project that was passed in. onLoad fetches the project detail and,
 * for an id of -1, the rate series. The callbacks store results in project and rateLines, then
 * redraw through refreshHeader, refreshBuyButton, setupChart and updateChart, while the static
 * accessors expose this private state and these redraw methods to code holding a fragment
 * reference.
 */
package cn.branolix.app.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.RateLineBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.view.CountDownView;
import cn.branolix.app.view.LinearLayoutForListView;
import cn.branolix.app.view.XListView;

import com.luki.x.simple.SimpleAdapter;
import com.luki.x.task.AsyncResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import unnamed.ApiRequests;
import unnamed.AppChannelInfo;
import unnamed.ToastUtils;
import cn.branolix.app.widget.PaymentDialog;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import unnamed.HttpRequestTask;
import unnamed.AnalyticsEvents;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import unnamed.PageNavigator;
import lecho.lib.hellocharts.model.PointValue;
import unnamed.ProjectChecker;
import unnamed.UserSession;

public class WalletDetailFragment extends BaseActionbarFragment implements View.OnClickListener {

    /**
     * Id sent with the detail request; a value of -1 also makes onLoad request the rate series.
     */
    private long projectId;
    /**
     * Action bar title; an empty value is replaced by the loaded project's title.
     */
    private String detailTitle;
    /**
     * Null until passed in or loaded; onClick and refreshHeader do nothing while it is null.
     */
    private ProjectBean project;

    private LinearLayout topLayout;
    private TextView rateText;
    private TextView rateTitleView;
    private LinearLayoutForListView projectListView;
    private TextView startTimeView;
    private CountDownView countDownView;
    private LineChartView chartView;
    /**
     * Created once by setupChart; updateChart changes its existing points rather than building new
     * ones.
     */
    private LineChartData chartData;
    /**
     * Spinner over the chart, shown while rateLines is null.
     */
    private ViewGroup chartProgressLayout;
    private XListView listView;
    private View calcView;


    /**
     * One row of the header list: a title, a description and an optional click listener bound to
     * the whole row.
     */
    static class DetailItem {
        String title;
        CharSequence desc;
        View.OnClickListener clickListener;

        /**
         * Private, so rows are built only by this fragment.
         */
        private DetailItem() {
        }
    }

    /**
     * Picks detailLoader for the first request and refreshLoader afterwards, so the initial load
     * and pull-to-refresh run on separate task objects.
     */
    private boolean isFirstLoad = true;
    private HttpRequestTask<ProjectBean> refreshLoader;
    private HttpRequestTask<ProjectBean> detailLoader;
    private HttpRequestTask<List<RateLineBean>> rateLoader;
    /**
     * Seven-day rate series from the rate request; null until it arrives.
     */
    public List<RateLineBean> rateLines;

    // 供外部监听器和回调访问
    public static ProjectBean setProject(WalletDetailFragment fragment, ProjectBean bean) {
        // Returns the bean it stores so a caller can assign and use it in one expression.
        fragment.project = bean;
        return bean;
    }

    public static CountDownView getCountDownView(WalletDetailFragment fragment) {
        return fragment.countDownView;
    }

    public static String setDetailTitle(WalletDetailFragment fragment, String title) {
        fragment.detailTitle = title;
        return title;
    }

    public static String getDetailTitle(WalletDetailFragment fragment) {
        return fragment.detailTitle;
    }

    public static ProjectBean getProject(WalletDetailFragment fragment) {
        return fragment.project;
    }

    public static void refreshHeaderOf(WalletDetailFragment fragment) {
        fragment.refreshHeader();
    }

    public static void refreshBuyButtonOf(WalletDetailFragment fragment) {
        fragment.refreshBuyButton();
    }

    public static void initActionbarOf(WalletDetailFragment fragment) {
        fragment.setTitle(fragment.detailTitle);
    }

    public static XListView getListView(WalletDetailFragment fragment) {
        return fragment.listView;
    }

    public static ViewGroup getChartProgressLayout(WalletDetailFragment fragment) {
        return fragment.chartProgressLayout;
    }

    public static LineChartView getChartView(WalletDetailFragment fragment) {
        return fragment.chartView;
    }

    public static void setupChartOf(WalletDetailFragment fragment) {
        fragment.setupChart();
    }

    public static void updateChartOf(WalletDetailFragment fragment) {
        fragment.updateChart();
    }

    public static LineChartData getChartData(WalletDetailFragment fragment) {
        return fragment.chartData;
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {
        super.parseArguments(savedInstanceState);
        // All three tasks are built here, before initView or onLoad can use them.
        rateLoader = new HttpRequestTask<List<RateLineBean>>(context);
        detailLoader = new HttpRequestTask<ProjectBean>(context);
        refreshLoader = new HttpRequestTask<ProjectBean>(context);

        // A project serialized under "_SER_DATA" takes priority: its id wins over "_ID", which
        // defaults to 0 when absent.
        project = (ProjectBean) savedInstanceState.getSerializable("_SER_DATA");
        projectId = project != null ? project.projectId : savedInstanceState.getLong("_ID", 0);
        // A "_TITLE" key wins even if it maps to null; without it the title falls back to the
        // passed project's title, or "" when there is none, which lets the detail callback fill it
        // in later.
        detailTitle = savedInstanceState.containsKey("_TITLE") ? savedInstanceState.getString("_TITLE") : (project == null ? "" : project.title);

    }

    @Override
    protected String getTitle() {
        return detailTitle;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_detail, container, false);
    }

    @Override
    protected void initView(View view) {
        listView = (XListView) findView(R.id.xListView);
        // Only pull-down refresh is used; the list has no paging.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        calcView = findView(R.id.project_detail_calc1);
        countDownView = (CountDownView) findView(R.id.project_detail_right_now);
        countDownView.setOnCountDownListener(new WalletDetailCountDownListener());

        calcView.setOnClickListener(this);
        countDownView.setOnClickListener(this);

        // Inflated against the list for its layout params but not attached; addHeaderView attaches
        // it, so the header scrolls with the list.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_wallet_detail, listView, false);
        listView.addHeaderView(headerView);
        listView.setAdapter(new SimpleAdapter(context));
        // A transparent selector, so touching the header shows no highlight.
        listView.setSelector(new ColorDrawable(0));

        topLayout = (LinearLayout) headerView.findViewById(R.id.ll_top);
        rateText = (TextView) headerView.findViewById(R.id.project_detail_rate);
        rateTitleView = (TextView) headerView.findViewById(R.id.project_detail_rate_title);

        startTimeView = (TextView) headerView.findViewById(R.id.project_detail_start_time);

        projectListView = (LinearLayoutForListView) headerView.findViewById(R.id.project_detail_linear_layout_for_list_view);
        chartView = (LineChartView) headerView.findViewById(R.id.project_detail_chart);
        chartView.setZoomEnabled(false);
        chartView.setValueSelectionEnabled(true);

        chartProgressLayout = (ViewGroup) headerView.findViewById(R.id.project_detail_chart_progress_layout);

        headerView.findViewById(R.id.tv_add_rate_detial).setVisibility(View.GONE);

        listView.setXListViewListener(new WalletDetailRefreshListener());


        // Draws the header from a project passed in arguments before any network result; with
        // none, refreshHeader returns at once.
        refreshHeader();
        refreshBuyButton();
    }

    private void openInOutPage() {

        // The in/out page opens only for wallet projects; for other projects this does nothing.
        if (ProjectChecker.isWalletProject(this.project)) {
            AnalyticsEvents.onWalletDetailIn(context);
            Bundle args = new Bundle();
            args.putBoolean("_DATA", true);
            args.putInt("_TYPE", 1);

            PageNavigator.openFragment(context, WalletInOutFragment.class, "", args);
        }

    }
    /**
     * Also called when the countdown finishes, which re-enables the button with the same text.
     */
    private void refreshBuyButton() {
            countDownView.setEnabled(true);
            countDownView.setText("立即投资");

    }
    /**
     * Returns at once while project is null, so it can run from initView before the detail arrives
     * and again from each detail callback.
     */
    private void refreshHeader() {
        if (project == null)
            return;

        // Two decimals in the default locale, e.g. a userInterest of 6.5 shows as 6.50.
        rateText.setText(String.format("%.2f", project.userInterest));
        rateTitleView.setText(project.interestDesc);

        if (ProjectChecker.isWalletProject(this.project)) {
            topLayout.setVisibility(View.VISIBLE);
            startTimeView.setText(project.countInterestTypeText);
            startTimeView.setTextSize(12);
            // 14dp converted to pixels is added between lines, with a multiplier of 1.
            startTimeView.setLineSpacing(ToastUtils.dpToPx(context, 14), 1);


            LinearLayout.LayoutParams name_text_child_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            name_text_child_param.leftMargin = 5;//设置左边栏
            name_text_child_param.rightMargin = 5;//设置右边栏
            // A fresh one-row list and adapter are built on each refresh, so repeated loads
            // replace the row instead of adding another.
            List<DetailItem> items = new ArrayList<>();
            DetailItem item = null;
            item = new DetailItem();
            item.title = project.walletName;
            item.desc = project.walletDesc;
            items.add(item);

            DetailItemAdapter myAdapt = new DetailItemAdapter(items);
            projectListView.setAdapter(myAdapt);

            // Because refreshHeader reruns on every detail load, this keeps the spinner in step
            // with whether the rate callback has stored rateLines yet.
            if (rateLines == null) {
                chartProgressLayout.setVisibility(View.VISIBLE);


            } else {
                chartProgressLayout.setVisibility(View.GONE);


            }

        }


    }

    /**
     * Binds DetailItem rows to a view-holder layout, holding the list as passed in.
     */
    class DetailItemAdapter extends BaseAdapter {

        private final List<DetailItem> items;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        DetailItemAdapter(List<DetailItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public DetailItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new view gets a ViewHolder in its tag; a recycled view reuses it and skips the
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_project_detail_item, parent, false);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.project_detail_item_title);
                viewHolder.descView = (TextView) convertView.findViewById(R.id.project_detail_item_desc);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.titleView.setText(getItemAt(position).title);
            viewHolder.descView.setText(getItemAt(position).desc);

            // Set on every bind, so a recycled view takes the listener of its current row,
            // including a null one.
            convertView.setOnClickListener(getItemAt(position).clickListener);

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView descView;
        }
    }


    @Override
    public void onLoad() {
        // The detail request runs on every load; isFirstLoad flips after the first call, so later
        // refreshes use refreshLoader.
        ApiRequests.getProjectDetail(isFirstLoad ? detailLoader : refreshLoader, projectId, new WalletDetailProjectCallback());
        isFirstLoad = false;

        // The rate series is requested only for an id of -1; for other ids rateLines stays null
        // and refreshHeader keeps the chart spinner shown.
        if (projectId == -1) {
            ApiRequests.requestRateLine(rateLoader, 1, new WalletDetailRateCallback());
        }
    }

    @Override
    protected boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    private void setupChart() {

        // Seven placeholder points at 0 with "-/-" axis labels give the chart a fixed shape of
        // seven slots before any rate arrives; updateChart later writes into these same objects.
        List<AxisValue> indexs = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            values.add(new PointValue(i, 0).setTarget(i, 0));
            indexs.add(new AxisValue(i).setLabel("-/-"));
        }

// 7日年华率
        Line line = new Line(values);

        line.setColor(Color.RED).setCubic(false).setFilled(true).setHasPoints(false);
        line.setStrokeWidth(2);
        // Value labels show only for the selected point, which initView enabled with
        // setValueSelectionEnabled.
        line.setHasLabelsOnlyForSelected(true);
        line.setAreaTransparency(2);

        List<Line> lines = new ArrayList<>();
        lines.add(line);

        chartData = new LineChartData(lines);
        chartData.setAxisXBottom(new Axis(indexs).setHasLines(false).setTextSize(12).setTypeface(AppChannelInfo.getInstance().getTypefaceRegular()).setTextColor(Color.parseColor("#999999")));
        chartData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(5).setHasSeparationLine(false).setTextSize(12).setTextColor(Color.parseColor("#999999")).setTypeface(AppChannelInfo.getInstance().getTypefaceRegular()));

        chartData.setValueLabelTypeface(AppChannelInfo.getInstance().getTypefaceRegular());

        chartView.setLineChartData(chartData);
        chartView.startDataAnimation(300);
        chartView.setInteractive(true);
        chartView.setValueTouchEnabled(false);
        // With viewport calculation off, the visible range comes only from the explicit viewport
        // that updateChart sets.
        chartView.setViewportCalculationEnabled(false);
        chartView.setZoomType(ZoomType.HORIZONTAL);


    }

    // 用七日利率更新曲线和横轴标签
    private void updateChart() {
        Line line = chartData.getLines().get(0);

        // Holds at most seven dates, matching the seven points.
        String[] dateArr = new String[7];
        float max = 0, min = Float.MAX_VALUE;


        // Iterates over the shorter of the seven points and the rate list; with three rates only
        // the first three points and labels change, and the rest keep their placeholders.
        for (int i = 0, size = Math.min(line.getValues().size(), rateLines.size()); i < size; i++) {
            PointValue value = line.getValues().get(i);
            RateLineBean rateBean = rateLines.get(i);
            // A time longer than five characters drops its first five, so a ten-character value
            // keeps its last five; null or shorter values are used as they are.
            String formatDate = dateArr[i] = rateBean.addTime != null && rateBean.addTime.length() > 5 ? rateBean.addTime.substring(5, rateBean.addTime.length()) : rateBean.addTime;
            float rate = rateBean.rate;
            max = (rate > max ? rate : max);
            min = (rate < min ? rate : min);

            // Setting a target instead of the y value lets startDataAnimation move each point from
            // where it is to the new rate.
            value.setTarget(value.getX(), rate);
            // The label holds two lines: the date, then the rate to two decimals.
            value.setLabel(formatDate + "\r\n年化利率：" + String.format(Locale.getDefault(), "%.2f", rate));
            chartData.getAxisXBottom().getValues().get(i).setLabel(dateArr[i]);
        }

        // Left 0 and right 6.3 frame the x positions 0 to 6; the top is max + 0.5 and the bottom
        // min - 1, so rates from 4.0 to 4.5 give a y range from 3.0 to 5.0.
        Viewport maximumViewport = new Viewport(0, max + 0.5f, 6.3f, min - 1f);
        chartView.setMaximumViewport(maximumViewport);
        chartView.setCurrentViewport(maximumViewport);
        chartView.startDataAnimation(300);

    }

    @Override
    public void onClick(View v) {
        // Both buttons are ignored until a project is present.
        if (project == null)
            return;
        switch (v.getId()) {

            case R.id.project_detail_calc1:
                // Passes the project's rate and the value 1 to the dialog.
                new PaymentDialog(context, project.userInterest, 1).show();
                break;
            case R.id.project_detail_right_now: {
                // When the project needs login, a user who is not logged in is sent to login;
                // projects without that need go to the in/out page.
                if (ProjectChecker.requiresLogin(this.project)) {
                    if (!UserSession.isLoggedIn()) {
                        PageNavigator.startLogin(context, false);
                        //未登录
                    }
                } else {
                    openInOutPage();
                }
                // Recorded on every tap of this button, whichever branch ran.
                StatisticBean.onEvent("11", "1", project.projectId);
                break;

            }
        }
    }

    private class WalletDetailCountDownListener implements CountDownView.CountDownListener {

        @Override
        public void onCountDownFinished(CountDownView view) {
            refreshBuyButton();
        }
    }

    private class WalletDetailRefreshListener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            onLoad();
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Takes the loaded project, with its title when none was passed in, and redraws the header and
     * the buy button.
     */
    private class WalletDetailProjectCallback extends HttpRequestTask.DefaultCallback<ProjectBean> {

        @Override
        public void onSuccess(ProjectBean result) {
            project = result;
            // Only an empty title is replaced, so a title passed in arguments is kept.
            if (TextUtils.isEmpty(detailTitle)) {
                detailTitle = result.title;
                setTitle(detailTitle);
            }
            refreshHeader();
            refreshBuyButton();
        }

        @Override
        public void handleResult(AsyncResult<ExecResult<ProjectBean>> result) {
            super.handleResult(result);
            // Runs after the base handling, so the pull indicator stops once this response has
            // been handled.
            listView.stopRefresh();
        }
    }

    /**
     * Keeps the seven-day rates, removes the chart spinner and draws them.
     */
    private class WalletDetailRateCallback extends HttpRequestTask.DefaultCallback<List<RateLineBean>> {

        @Override
        public void onSuccess(List<RateLineBean> result) {
            rateLines = result;
            chartProgressLayout.setVisibility(View.GONE);
            // The chart is built only on the first answer; later answers reuse it.
            if (chartData == null) {
                setupChart();
            }
            updateChart();
        }
    }
}
