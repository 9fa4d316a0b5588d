/*
 * Contract for building list rows and category headers for project entries; getView also receives
 * a map of countdown tasks, presumably keyed by string, for the row's timer.
 */
package cn.branolix.app.extra;

import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;
import cn.branolix.app.view.CountDownView;

import java.util.Map;

public interface IProjectListAdapter {
    public View getView(View convertView, ViewGroup parent, ProjectBean project, Map<String, CountDownView.CountDownTask> mCountTaskMap);
    public View getHeaderView(View convertView, ViewGroup parent, ProjectBean projectBean, ProjectCategoryBean[] projectCategoryBeans);
}
