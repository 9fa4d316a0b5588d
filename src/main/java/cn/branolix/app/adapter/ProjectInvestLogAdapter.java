/*
 * Shows the paged purchase log of a single project: onInitData reads the project id from the
 * bundle, and each onGetData call requests one page for that id through a single reused Async
 * task.
 */
package cn.branolix.app.adapter;

import android.os.Bundle;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestLogBean;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;

import java.util.List;

@MobClickName("购买记录")
public class ProjectInvestLogAdapter extends BaseInjectAdapter<InvestLogBean> {

    private Async<List<InvestLogBean>> mProjectInvestLogTask;

    private long mProjectId;

    @Override
    protected void onInitData(Bundle bundle) {
        super.onInitData(bundle);
        // A missing "_ID" key yields 0, and onInitData must run before onGetData, otherwise the
        // request is made with id 0.
        mProjectId = bundle.getLong("_ID", 0L);
    }

    @Override
    public int getEmptyRes() {
        return R.drawable.empty_invest_log;
    }

    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_project_detail_invest_log_item;
    }

    @Override
    protected void onGetData(int pageIndex) {
        if (mProjectInvestLogTask == null) {
            mProjectInvestLogTask = new Async<>(xListView.getContext());
        }
        Task.projectInvestLog(mProjectInvestLogTask, mProjectId, pageIndex, listener);
    }

}
