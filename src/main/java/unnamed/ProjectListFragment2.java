/*
 * Base for project lists filtered by a status code that subclasses supply through
 * getProjectStatus. loadPage sends that code and the page number through a lazily created request
 * task and the inherited callback. Rows are drawn by a ProjectListAdapter, and a click opens the
 * project and records a statistics event. The context used for navigation is taken from a row's
 * parent view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.StatisticBean;

import java.util.ArrayList;
import java.util.List;

public abstract class ProjectListFragment2 extends SwipeDeleteListAdapter<ProjectBean> {
    private Context context;
    private HttpRequestTask<List<ProjectBean>> loader;

    @Override
    public void addAll(List<? extends ProjectBean> data) {
        // Null input becomes an empty list, so the base addAll never receives null.
        if (data == null) {
            data = new ArrayList<ProjectBean>();
        }
        super.addAll(data);
    }

    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_project_list_item;
    }

    public abstract int getProjectStatus();

    @Override
    protected void loadPage(int page) {
        if (loader == null) {
            loader = new HttpRequestTask<List<ProjectBean>>(listView.getContext());
        }
        // callback is the inherited one, so results go through the base class's own paging
        // handling.
        ApiRequests.getProjectsByType(loader, getProjectStatus(), page, callback);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (context == null) {
            // Captured once on the first row build, and reused by onItemClick to open the project.
            context = parent.getContext();
        }
        // A new factory is made for each row, and no countdown map is passed.
        ProjectViewFactory factory = new ProjectListAdapter();
        return factory.createItemView(convertView, parent, getItem(position), null);
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public boolean hasMoreData() {
        return true;
    }

    @Override
    public void onItemClick(int position) {
        // Fetches the clicked project before opening it; its projectId is also sent with the
        // event.
        ProjectBean pb = getItem(position);
        PageNavigator.openProject(context, pb);
        StatisticBean.onEvent("27", "1", pb.projectId);
    }
}
