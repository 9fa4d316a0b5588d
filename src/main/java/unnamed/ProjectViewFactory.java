/*
 * Contract for building list views from project data: one method makes an item view from a
 * recyclable convertView and a map of countdown tasks keyed by string, another a category view
 * with tag beans, plus a release hook.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;
import cn.branolix.app.view.CountDownView;

import java.util.Map;

public interface ProjectViewFactory {
    /**
     * 产生条目的界面
     */
    View createItemView(View convertView, ViewGroup parent, ProjectBean projectbean, Map<String, CountDownView.CountDownTask> countDownViews);

    /**
     * 产生分类的界面
     */
    View createCategoryView(View convertView, ViewGroup parent, ProjectBean projectbean, ProjectCategoryBean[] tags);

    void release();

}
