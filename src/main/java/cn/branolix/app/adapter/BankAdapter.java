/*
 * Lists the user's bound bank cards in rows that slide open to show an unbind label. The whole
 * list is fetched in one request whatever the page. One failure code is sent to the owning
 * ManagerCardFragment's empty state, so setFragment must be called before loading.
 */
package cn.branolix.app.adapter;

import cn.branolix.app.R;
import cn.branolix.app.bean.BankResultBean;
import cn.branolix.app.ui.fragment.personal.ManagerCardFragment;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;

public class BankAdapter extends BaseInjectAdapter<BankResultBean.BankBean> {

    private ManagerCardFragment fragment;
    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_personal_bank_item;
    }
    /**
     * Both tasks are created from the list's context on first use and reused after that.
     */
    private HttpRequestTask<List<BankResultBean.BankBean>> mQueryBindBankCardTask;
    private HttpRequestTask<BankResultBean> mReleaseBindBankCardTask;


    @Override
    protected void onGetData(int pageIndex) {
        if (mQueryBindBankCardTask == null) {
            mQueryBindBankCardTask = new HttpRequestTask<>(xListView.getContext(), true);
        }
        ApiRequests.getBindBankCards(mQueryBindBankCardTask,listener);
    }

    @Override
    protected void onFailed(int code, String msg) {
        // Code 21016 shows the fragment's empty state in place of the default failure handling;
        // every other code goes to the default handling.
        if(code == 21016){
            fragment.showEmpty();
        }else {
            super.onFailed(code,msg);
        }
    }

    @Override
    public void onDeleteItem(int position) {
        super.onDeleteItem(position);
        if (mReleaseBindBankCardTask == null) {
            mReleaseBindBankCardTask = new HttpRequestTask<>(xListView.getContext(),true);
        }


    }

    @Override
    public boolean canDeleteItem(int position) {
        return true;
    }

    @Override
    protected CharSequence getDeleteText(int position) {
        return "解绑";
    }


    public void setFragment(ManagerCardFragment managerCardFragment) {
        fragment = managerCardFragment;
    }
}
