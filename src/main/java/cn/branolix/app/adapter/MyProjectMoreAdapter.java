/*
 * Shows a paged list of the user's investment records, fetched through one lazily created Async
 * task, and opens the buy detail page for the tapped record.
 */
package cn.branolix.app.adapter;

import cn.branolix.app.R;
import cn.branolix.app.Skip;
import cn.branolix.app.bean.InvestListBean;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;

import java.util.List;

@MobClickName("投资记录")
public class MyProjectMoreAdapter extends BaseInjectAdapter<InvestListBean> {

    private Async<List<InvestListBean>> mQueryInvestDetailTask;


    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_mine_more_item;
    }

    @Override
    protected void onGetData(int pageIndex) {
        // Created once on the first fetch and reused for every later page.
        if (mQueryInvestDetailTask == null) {
            mQueryInvestDetailTask = new Async<>(xListView.getContext());
        }
        Task.queryAllInvestDetail(mQueryInvestDetailTask, pageIndex, listener);
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        InvestListBean bean = getItem(position);
        Skip.toBuyDetail(xListView.getContext(), bean);

    }

}
