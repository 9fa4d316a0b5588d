/*
 * Lists supported banks in an expandable list. onLoad fetches them with one request task reused
 * across reloads. showBanks repacks each bank into a BaseBankBean group whose only child is that
 * same bank object. Group clicks report the current expanded state to the adapter and still let
 * the list open or close the group.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.BankSurBean;
import cn.branolix.app.bean.BaseBankBean;
import cn.branolix.app.bean.BaseBankSurBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpRequestTask;
import unnamed.ApiRequests;
import unnamed.BankSurAdapter;

public class BankSurFragment extends BaseActionbarFragment {

	private ExpandableListView expandableList;

	private BankSurAdapter bankAdapter;

	/**
	 * Rebuilt in initView; the adapter holds this same list instance, and showBanks clears and
	 * refills it in place.
	 */
	public  List<BaseBankBean> bankList;

	private HttpRequestTask<BaseBankSurBean> surRequest;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bank_sur, container, false);
	}

	@Override
	protected String getTitle() {
		return "支持银行";
	}

	@Override
	protected void initArguments() {
		super.initArguments();
	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		bankList = new ArrayList<>();
		expandableList = (ExpandableListView) view.findViewById(R.id.expand);
		// Passing null removes the default group arrow.
		expandableList.setGroupIndicator(null);
		bankAdapter = new BankSurAdapter(activity, bankList);
		expandableList.setAdapter(bankAdapter);
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{

				// Read before the list applies the click, so this is the state before the toggle.
				boolean isExpanded = parent.isGroupExpanded(groupPosition);

				bankAdapter.onGroupToggle(groupPosition,isExpanded);

				// Returning false keeps the list's own expand and collapse behaviour.
				return false;
			}
		});
	}

	@Override
	protected void onLoad() {

		super.onLoad();

		// Created on the first load and reused by later reloads.
		if(null == surRequest){
			surRequest = new HttpRequestTask<>(activity,true);
		}

		ApiRequests.getSupportedBanks(surRequest, new HttpRequestTask.DefaultCallback<BaseBankSurBean>() {
			@Override
			public void onSuccess(BaseBankSurBean baseBankSurBean) {
				showBanks(baseBankSurBean);
			}
		} );
	}

	private void showBanks(BaseBankSurBean baseBankSurBean) {
		// A null list leaves the banks already shown; an empty list clears them.
		if (null != baseBankSurBean.bankDTOList) {

			bankList.clear();
			List<BankSurBean> banks = baseBankSurBean.bankDTOList;

			for(int i = 0; i < banks.size(); i ++){
				BankSurBean bankSurBean = banks.get(i);
				// Copies only icon, recommend, name and status, so the limit fields stay null on
				// the group and are held by the child.
				BaseBankBean baseBankBean = new BaseBankBean();
				baseBankBean.iconUrl = bankSurBean.iconUrl;
				baseBankBean.recommend = bankSurBean.recommend;
				baseBankBean.name = bankSurBean.name;
				baseBankBean.status = bankSurBean.status;

				List<BankSurBean> sureBean = new ArrayList<>();
				sureBean.add(bankSurBean);
				baseBankBean.bankSurBeans = sureBean;
				bankList.add(baseBankBean);
			}
			// Passes the same list the adapter was built with, now refilled.
			bankAdapter.setData(bankList);
		}
	}
}
