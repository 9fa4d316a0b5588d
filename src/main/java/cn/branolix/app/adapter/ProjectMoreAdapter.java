/*
 * Shows a paged, refreshable list of projects for the status passed in the init bundle, builds
 * each row with ProjectUtils and opens the project detail on tap.
 */
package cn.branolix.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.R;
import cn.branolix.app.Skip;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;
import cn.branolix.app.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

@MobClickName("已售罄")
public class ProjectMoreAdapter extends BaseInjectAdapter<ProjectBean> {

    private Async<List<ProjectBean>> mMoreProjectTask;
    private int status;
    private Context context;

    @Override
    public void addAll(List<? extends ProjectBean> items) {
        // A null page is treated as an empty one before it reaches the base adapter.
        if (items == null) {
            items = new ArrayList();
        }
        super.addAll(items);

    }

    @Override
    public void onInitData(Bundle bundle) {
        // A missing "_TYPE" key gives status 0; the value is sent with every page request.
        status = bundle.getInt("_TYPE");
    }

    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_project_list_item;
    }

    @Override
    protected void onGetData(int pageIndex) {
        if (mMoreProjectTask == null) {
            mMoreProjectTask = new Async<>(xListView.getContext());
        }
        Task.moreProject(mMoreProjectTask,status, pageIndex, listener);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // The context is captured from the first row built and later used by onItemClick, so
        // clicks rely on a row view having been created first.
        if (context == null) {
            context = parent.getContext();
        }
        return new ProjectUtils().getView(convertView,parent,getItem(position),null);
    }

    @Override
    public boolean pullLoadEnable() {
        return true;
    }

    @Override
    public boolean pullRefreshEnable() {
        return true;
    }

    @Override
    public void onItemClick(int position) {
        ProjectBean bean = getItem(position);
        Skip.toProjectDetail(context, bean);
        StatisticBean.onEvent("27", "1", bean.id);

    }
}
