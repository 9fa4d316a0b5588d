/*
 * Shows the bond details of one investment, chosen by the id passed in the arguments: project
 * name, rate with any added rate, term, buy and due dates, amount, interest and a status label.
 * onLoad sends the detail request and uses a second request task after the first call. The
 * response is kept in detailBean so the contract row can open its url. Statuses map to labels as
 * in BondDetail, except that status 4 reads as accruing interest.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.InvestDetailBean;
import cn.branolix.app.net.task.ExecResult;

import com.luki.x.task.AsyncResult;

import unnamed.HttpRequestTask;
import unnamed.ApiRequests;
import unnamed.DateFormatUtil;
import unnamed.PageNavigator;

/**
 * 债权详情页面
 * 
 */
public class BondDetailsFragment  extends BaseActionbarFragment {

	private TextView projectNameText;
	private TextView paymentDescText;

	private TextView interestText;
	private TextView durationText;
	private TextView buyTimeText;
	private TextView expireTimeText;
	private TextView amountText;
	private TextView profitText;

	private RelativeLayout contractLayout;

	private HttpRequestTask<InvestDetailBean> detailRequest;
	private HttpRequestTask<InvestDetailBean> refreshRequest;

	/**
	 * Stays 0 when the argument is missing.
	 */
	private long investDetailId;

	/**
	 * Set at the end of the first onLoad call, before any response arrives, so every later call
	 * uses the refresh task.
	 */
	private boolean dataLoaded;
	private InvestDetailBean detailBean;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bond_details, container, false);
	}

	@Override
	protected void initArguments() {
		super.initArguments();
	}

	@Override
	protected void initView(View view) {

		projectNameText = (TextView) view.findViewById(R.id.personal_project_name);
		paymentDescText = (TextView) view.findViewById(R.id.personal_payment_back_desc);
		interestText = (TextView) view.findViewById(R.id.personal_project_interest);
		durationText = (TextView) view.findViewById(R.id.personal_project_duration);
		buyTimeText = (TextView) view.findViewById(R.id.tv_buy_time);
		expireTimeText = (TextView) view.findViewById(R.id.tv_Expire_time);
		amountText = (TextView) view.findViewById(R.id.tv_amount);
		profitText = (TextView) view.findViewById(R.id.tv_Profit);

		contractLayout = (RelativeLayout) view.findViewById(R.id.re_right_contract);

		// Does nothing until a response has arrived, because detailBean stays null until then.
		contractLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailBean != null) {
					PageNavigator.openWeb(activity, detailBean.url);
				}
			}
		});

	}

	@Override
	protected String getTitle() {
		return "债权详情";
	}

	@Override
	protected void parseArguments(Bundle bundle) {
		// Read before the base call; the id is needed only when onLoad sends the request.
		investDetailId = bundle.getLong("investDetailId", 0);
		super.parseArguments(bundle);
	}

	@Override
	protected void onLoad() {
		// Both tasks are created anew on every call; dataLoaded only chooses which one sends the
		// request.
		detailRequest = new HttpRequestTask<>(activity);
		refreshRequest = new HttpRequestTask<>(activity);

		ApiRequests.getInvestDetail(dataLoaded ? refreshRequest : detailRequest,investDetailId,new HttpRequestTask.DefaultCallback<InvestDetailBean>(){
			@Override
			public void onSuccess(InvestDetailBean bean){
				detailBean = bean;
				showDetail(bean);
			}

			@Override
			public void handleResult(AsyncResult<ExecResult<InvestDetailBean>> result) {
				super.handleResult(result);
			}
		});

		dataLoaded = true;
	}

	private void showDetail(InvestDetailBean result) {
		profitText.setText(result.interest + "元");
		amountText.setText(result.amount + "元");
		buyTimeText.setText(DateFormatUtil.formatDate(result.addTime));

		expireTimeText.setText(DateFormatUtil.formatDate(result.dueTime));

		projectNameText.setText(result.projectTitle);
		String additionalRate = result.additionalRate;
		// A null or empty added rate shows only the base rate; otherwise rate 8 with added 1 gives
		// 8%(已加1%).
		if (TextUtils.isEmpty(additionalRate)) {
			interestText.setText(result.rate + "%");
		} else {
			interestText.setText(result.rate + "%" + "(已加" + result.additionalRate + "%)");
		}
		// Statuses 0 and 1 clear the term; other statuses show days with a day unit, so 30 gives
		// 30天.
		if (result.status == 0 || result.status == 1) {
			durationText.setText("");
		} else {
			durationText.setText(String.valueOf(result.days)+ "天");
		}
		String investment = "";
		// Any status outside 0 to 5 leaves the label empty.
		if (result.status == 0 || result.status == 1 || result.status == 5) {
			investment = "待计息";
		} else if (result.status == 3) {
			investment = "已回款";
		} else if (result.status == 4) {
			investment = "计息中";
		} else if (result.status == 2) {
			investment = "回款中";
		}
		paymentDescText.setText(investment);

	}
}
