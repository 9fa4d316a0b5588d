/*
 * Shows a paged list of wallet detail entries, with the "_TYPE" argument choosing which entries
 * are fetched. Each page request passes the inherited listener to Task.walletDetail, so results
 * come back through the base adapter's paging flow.
 */
package cn.branolix.app.adapter;

import android.os.Bundle;

import cn.branolix.app.R;
import cn.branolix.app.bean.WalletBean;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;

import java.util.List;

/**  收益明细
 */
@MobClickName(value = "收益")
public class WalletAdapter extends BaseInjectAdapter<WalletBean> {

    private int mType;
    private Async<List<WalletBean>> mWalletDetailTask;

    @Override
    public int getEmptyRes() {
        return R.drawable.empty_wallet_detail;
    }

    @Override
    protected void onInitData(Bundle arguments) {
        super.onInitData(arguments);
        mType = arguments.getInt("_TYPE");
    }

    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_wallet_item;
    }


    @Override
    protected void onGetData(int requestPage) {
        // One Async is created on the first request and reused for every later page; it takes its
        // context from xListView, which must already be set.
        if (mWalletDetailTask == null)
            mWalletDetailTask = new Async<List<WalletBean>>(xListView.getContext());

        Task.walletDetail(mWalletDetailTask, mType, requestPage, listener);
    }
}
