/*
 * Shows the user's custody bank account: a header with the formatted real name and the custody
 * bank name, above a pull-to-refresh list driven by BankAccountAdapter. The adapter asks for
 * reloads and reports the custody bank through its listener. Pull-down refresh and the adapter's
 * own requests both go through onLoad, which reloads the adapter's current page. Closing by back
 * press or by destroy sets a result with NO_REQUEST_CODE.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.UserBean;
import cn.branolix.app.view.XListView;

import unnamed.BankAccountAdapter;
import unnamed.ToastUtils;

/**
 * 银行存管账户
 * 
 */
public class BankDepositoryAccountFragment extends BaseActionbarFragment implements View.OnClickListener {

	private XListView listView;

	private BankAccountAdapter adapter;
	private UserBean userBean;
	private TextView custodyBankText;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_account, container, false);
	}

	@Override
	protected void parseArguments(Bundle bundle) {
		super.parseArguments(bundle);
		// May be null, and initView then leaves the name blank.
		userBean = (UserBean) bundle.getSerializable("_SER_DATA");
	}

	@Override
	protected String getTitle() {
		return "银行存管账户";
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		listView = (XListView) view.findViewById(R.id.xListView);

		// Inflated against listView without attaching, so the list's layout params apply; it is
		// attached later as a header row.
		View headerView = LayoutInflater.from(activity).inflate(R.layout.fragment_bank_crad_mange_header, listView, false);
		TextView userName = (TextView) headerView.findViewById(R.id.user_name);
		custodyBankText = (TextView) headerView.findViewById(R.id.tv_custody_bank);

		if (userBean != null) {
			userName.setText(ToastUtils.formatRealName(userBean.realName));
		}

		listView.addHeaderView(headerView);

		adapter = new BankAccountAdapter(context);
		// The adapter reports back through this listener: a refresh request reruns onLoad, and the
		// custody bank name fills the header.
		adapter.setListener(new BankAccountAdapter.Listener() {
			@Override
			public void onRefreshRequested() {
				onLoad();
			}

			@Override
			public void onCustodyBankLoaded(String custodyBank) {
				custodyBankText.setText(custodyBank);
			}
		});
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener(){

			@Override
			public void onLoadMore() {
			}

			@Override
			public void onRefresh() {
				onLoad();
			}
		});
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

	}

	@Override
	public void onDestroy() {
		// The result is set here and on back press, so it is set whichever way the page closes.
		setResult(NO_REQUEST_CODE, null);
		super.onDestroy();
	}

	@Override
	protected boolean handleBackPressed() {
		setResult(NO_REQUEST_CODE, null);
		return super.handleBackPressed();
	}

	@Override
	protected void onLoad() {
		// adapter is null until initView runs, so an earlier call only does the base load.
		if (adapter != null) {
			// Reloads the page the adapter is already on, not the first page.
			adapter.loadPage(adapter.getPageIndex());
		}
		super.onLoad();
	}
}
