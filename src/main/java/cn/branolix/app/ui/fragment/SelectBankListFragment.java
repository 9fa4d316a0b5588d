/*
 * Lists the user's banks for selection. The adapter decides which ones count as bound by using a
 * checker supplied here. A footer offers two links: one to a screen of supported banks and one to
 * bank-card binding. Pull-to-refresh reloads the adapter's current page, and load-more does
 * nothing. A result with request code 10 and NO_REQUEST_CODE is handed back to this screen's
 * caller before the screen closes.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.HistoryBankInfo;
import cn.branolix.app.view.XListView;

import unnamed.BankListAdapter;
import unnamed.PageNavigator;

public class SelectBankListFragment extends BaseActionbarFragment implements View.OnClickListener {

    private XListView listView;
    private BankListAdapter bankAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    protected void initView(View content) {
        super.initView(content);

        listView = (XListView) findView(R.id.xListView);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                load();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // Builds the adapter with the hosting activity and the mode value 2.
        bankAdapter = new BankListAdapter(activity, 2);
        bankAdapter.setBindChecker(new BankListAdapter.BindChecker() {
            @Override
            public boolean isBound(HistoryBankInfo bank) {
                // A bank counts as bound if any entry in its userBankInfoList has bindStatus 1. An
                // empty list gives false, and the loop stops at the first match.
                boolean disabled = false;
                for (int i = 0; i < bank.userBankInfoList.size(); i++) {
                    if (bank.userBankInfoList.get(i).bindStatus == 1) {
                        disabled = true;
                        break;
                    }
                }
                return disabled;
            }
        });


        listView.setAdapter(bankAdapter);
        // Starts the first refresh right after the adapter is set, so the list fills on open.
        listView.startRefresh();

        // The footer is inflated with no parent, and both of its links are handled by this
        // fragment's onClick.
        View footer = LayoutInflater.from(context).inflate(R.layout.fragment_select_footer, null);
        footer.findViewById(R.id.tv_surport_bank).setOnClickListener(this);
        footer.findViewById(R.id.tv_add_band_bank_card).setOnClickListener(this);

        listView.removeFooterView(footer);
        listView.addFooterView(footer);
    }


    @Override
    protected String getTitle() {
        return "选择银行卡";
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // The null check covers a load that arrives before initView has created the adapter.
        if (bankAdapter != null) {
            // Reloads the adapter's own current page rather than resetting to page 1.
            bankAdapter.loadPage(bankAdapter.getPageIndex());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_band_bank_card:
                PageNavigator.openBankBinding(context);
                break;
            case R.id.tv_surport_bank:
                Bundle bundle = new Bundle();
                // Opens the supported-banks screen with an empty title and an empty bundle.
                PageNavigator.openFragment(context, BankSurFragment.class, "", bundle);
                break;
        }
    }

    @Override
    protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
        // Result code 10 on NO_REQUEST_CODE passes the result up to the caller and closes this screen
        // too.
        if (requestCode == 10 && resultCode == NO_REQUEST_CODE) {
            setResult(NO_REQUEST_CODE, null);
            goBack();
        }
        // The base handling still runs after this screen has passed the result up.
        super.onFragmentResult(resultCode, requestCode, data);
    }
}
