/*
 * Shows one investment as a header with the project title, the user's interest rate, the duration
 * in days and the end date, above a sticky-header list that is filled from a detail request. The
 * investment arrives serialized in the arguments under "_SER_DATA". parseArguments stores it and
 * creates the request task, initView builds the header and adapter, onLoad requests the detail,
 * and InvestCallback hands the result to the adapter. Tapping the header opens the project detail
 * screen, and onDestroy cancels the request task.
 */
package cn.branolix.app.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.InvestDetailBean;
import cn.branolix.app.bean.ProjectInvestBean;
import cn.branolix.app.ui.fragment.ProjectDetailFragment;

import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.InterestDetailAdapter;
import unnamed.HttpRequestTask;
import unnamed.ApiRequests;

/**
 * 收益详情界面
 */
public class PersonalInterestDetailFragment extends BaseFragment implements View.OnClickListener {

    //view
    private StickyListHeadersListView listView;
    /**
     * These header views are filled once from investBean by bindHeader, never from the network
     * result.
     */
    private TextView titleView, interestView, durationView, endTimeView;

    //data
    private InterestDetailAdapter adapter;
    private String title;
    /**
     * Created in parseArguments and reused by every onLoad call; onDestroy cancels it.
     */
    private HttpRequestTask<InvestDetailBean> loader;
    private ProjectInvestBean investBean;


    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);

        loader = new HttpRequestTask<>(context);
        // The caller must put a ProjectInvestBean under "_SER_DATA"; its project title also
        // becomes the screen title through getTitle.
        investBean = (ProjectInvestBean) arguments.getSerializable("_SER_DATA");
        title = investBean.projectTitle;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investment, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        listView = (StickyListHeadersListView) findView(R.id.stickyListView);
        // Inflated against the wrapped list with attachToRoot false, so the list supplies layout
        // params but the view is attached only by addHeaderView.
        View headerView = LayoutInflater.from(context).inflate(R.layout.sub_sticky_list_header, listView.getWrappedList(), false);
        titleView = (TextView) headerView.findViewById(R.id.project_tv_title);
        interestView = (TextView) headerView.findViewById(R.id.project_tv_interest);
        durationView = (TextView) headerView.findViewById(R.id.project_tv_duration);
        endTimeView = (TextView) headerView.findViewById(R.id.project_tv_end_time);

        listView.addHeaderView(headerView);
        // The sticky list wraps a plain list, without pull-to-load or pull-to-refresh, so the list
        // is filled only through onLoad.

        headerView.setOnClickListener(PersonalInterestDetailFragment.this);

        // The header shows argument data at once, before any request returns.
        bindHeader();

        adapter = new InterestDetailAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        // Requests by the investment's own id, while the header click uses projectId.
        ApiRequests.getInvestDetail(loader, investBean.id, new InvestCallback());
    }

    private void bindHeader() {
        if (null == investBean) {
            goBack();
            return;
        }

        titleView.setText(investBean.projectTitle);
        // An interest of 8.5 gives "8.50%"; the doubled percent sign prints a literal one.
        interestView.setText(String.format(Locale.getDefault(), "%.2f%%", investBean.userInterest));
        // A duration of 90 gives "90天".
        durationView.setText(investBean.duration + "天");
        endTimeView.setText(investBean.projectEndTimeFormat() + "到期");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks from any other view id fall through and do nothing.
            case R.id.project_head:
                // The target is a fragment class, so it is started through
                // startFragmentFromIntent, with the title and project id under "_TITLE" and "_ID".
                Intent intent = new Intent(context, ProjectDetailFragment.class);
                intent.putExtra("_TITLE", investBean.projectTitle);
                intent.putExtra("_ID", investBean.projectId);
                startFragmentFromIntent(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        loader.cancelTask();
    }

    /**
     * The adapter turns the one investment detail into its purchase, accrual and repayment rows.
     */
    private class InvestCallback extends HttpRequestTask.DefaultCallback<InvestDetailBean> {

        @Override
        public void onSuccess(InvestDetailBean result) {
            // Each successful response goes whole to the adapter, which builds the rows.
            adapter.setInvestDetail(result);
        }
    }
}
