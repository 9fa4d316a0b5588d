/*
 * Loads one investment by id and shows it in a header above a sticky list. parseArguments takes
 * the id from "_ID", or from an InvestListBean together with its title, so the title bar can show
 * the project name before the load. onLoad fetches the detail, fills the header and hands the same
 * result to the adapter for the timeline. A tap on the header opens the project once the detail
 * has been loaded.
 */
package cn.branolix.app.ui.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.InvestDetailBean;
import cn.branolix.app.bean.InvestListBean;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.InterestDetailAdapter;
import unnamed.PageNavigator;

/**
 * One investment (invest/detail): its project, rate, term, amount and coupon above the timeline of
 * purchase, accrual and repayment. Opened with "_ID" (the investment's id) or with an InvestListBean
 * under "_SER_DATA".
 */
public class InvestDetailFragment extends BaseActionbarFragment implements View.OnClickListener {

    /**
     * Stays 0 when neither argument is given, and the request is then sent with id 0.
     */
    private long investId;
    private String title;
    private InvestDetailBean detail;

    private StickyListHeadersListView listView;
    private TextView titleText, rateText, daysText, amountText, couponText;
    private InterestDetailAdapter adapter;
    private HttpRequestTask<InvestDetailBean> loader;

    @Override
    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        investId = bundle.getLong("_ID", 0L);
        // When both are given, the list bean's id wins over "_ID".
        InvestListBean invest = (InvestListBean) bundle.getSerializable("_SER_DATA");
        if (invest != null) {
            investId = invest.id;
            title = invest.projectTitle;
        }
    }

    @Override
    protected String getTitle() {
        return TextUtils.isEmpty(title) ? "投资详情" : title;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invest_detail, container, false);
    }

    @Override
    protected void initView(View view) {
        listView = (StickyListHeadersListView) view.findViewById(R.id.stickyListView);
        // The header is inflated against the wrapped inner list for its layout params and then
        // added by addHeaderView.
        View header = LayoutInflater.from(context).inflate(R.layout.fragment_invest_detail_header, listView.getWrappedList(), false);
        titleText = (TextView) header.findViewById(R.id.project_tv_title);
        rateText = (TextView) header.findViewById(R.id.project_tv_interest);
        daysText = (TextView) header.findViewById(R.id.project_tv_duration);
        amountText = (TextView) header.findViewById(R.id.invest_amount);
        couponText = (TextView) header.findViewById(R.id.invest_coupon);
        header.findViewById(R.id.project_head).setOnClickListener(this);
        listView.addHeaderView(header);
        adapter = new InterestDetailAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Created once and kept, so later onLoad calls reuse the same task.
        if (loader == null) {
            loader = new HttpRequestTask<>(context, true);
        }
        ApiRequests.getInvestDetail(loader, investId, new HttpRequestTask.DefaultCallback<InvestDetailBean>() {
            @Override
            public void onSuccess(InvestDetailBean result) {
                // Kept for onClick, which needs projectId; it is null until the first success.
                detail = result;
                showDetail();
                adapter.setInvestDetail(result);
            }
        });
    }

    private void showDetail() {
        setTitle(detail.projectTitle);
        titleText.setText(detail.projectTitle);
        // The coupon's extra rate is shown after the project's own, as "8.00%+1.00%".
        boolean hasAdditional = !TextUtils.isEmpty(detail.additionalRate) && Double.parseDouble(detail.additionalRate) > 0;
        // An additionalRate of "0.00" or an empty one shows only the base rate, e.g. "8.00%". A
        // non-empty value must parse as a number.
        rateText.setText(detail.rate + "%" + (hasAdditional ? "+" + detail.additionalRate + "%" : ""));
        daysText.setText(detail.days + "天");
        amountText.setText(detail.amount + "元");
        // An empty coupon title shows "未使用".
        couponText.setText(TextUtils.isEmpty(detail.couponTitle) ? "未使用" : detail.couponTitle);
    }

    @Override
    public void onClick(View v) {
        // Taps before the detail has loaded do nothing.
        if (v.getId() == R.id.project_head && detail != null) {
            PageNavigator.openProjectDetail(context, detail.projectId);
        }
    }
}
