/*
 * Shows the user's bank cards in an XListView with both pull gestures turned off. initView hands
 * the BankAdapter this fragment and the list, so the adapter can work with them directly. onLoad
 * asks the adapter for page 1. The public showEmpty reveals the empty-state view, whose button
 * opens the main screen at tab index 1.
 */
package cn.branolix.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.adapter.BankAdapter;
import cn.branolix.app.view.XListView;

import unnamed.PageNavigator;

/**
 * 银行卡详情
 */
public class ManagerCardFragment extends BaseActionbarFragment {

	private XListView cardList;
	private BankAdapter cardAdapter;
	private View emptyView,buyButton;



	@Override
	protected String getTitle() {
		return "银行卡详情";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_manager_card,container,false);
	}

	@Override
	protected void initView(View parent) {
		cardList = findView(R.id.xListView);
		emptyView = findView(R.id.manager_card_empty);
		buyButton = findView(R.id.manager_card_goto_buy);

		// With both gestures off, the list holds only what getData(1) loads.
		cardList.setPullLoadEnable(false);
		cardList.setPullRefreshEnable(false);
		cardAdapter = new BankAdapter();
		// The adapter gets the fragment and the list before it is attached, so both are set by the
		// time onLoad runs.
		cardAdapter.setFragment(this);
		cardAdapter.setXListView(cardList);
		cardList.setAdapter(cardAdapter);
		buyButton.setOnClickListener(new GotoBuyClickListener());
	}

	public void showEmpty(){
		// Only shows the empty view; nothing in this class hides it again.
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLoad() {
		// Always requests page 1, because paging by pull is disabled.
		cardAdapter.getData(1);
	}

	/**
	 * With no card yet, the button leads to the project list to make a first investment.
	 */
	private class GotoBuyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			PageNavigator.openMainAtIndex(context, 1);
		}
	}
}
