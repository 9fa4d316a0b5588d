/*
 * Shows projects grouped into categories in a sticky-header list. setData cancels the countdown
 * tasks of the previous data and starts one for each pre-sale project. It then sorts the projects
 * by group and records in sectionStarts where each group begins. getView and getHeaderView hand
 * drawing to an item renderer, passing it the countdown tasks and the category array. A bus
 * subscription made in the constructor refreshes the list on each RefreshEvent, and release drops
 * that subscription and releases the renderer.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;
import cn.branolix.app.view.CountDownView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProjectAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private List<ProjectBean> projects = new ArrayList<ProjectBean>();
    /**
     * Keyed by project title, so a later pre-sale project with the same title replaces the earlier
     * entry.
     */
    private Map<String, CountDownView.CountDownTask> countDownTasks = new HashMap<String, CountDownView.CountDownTask>();
    private Context context;
    /**
     * Indexed by ProjectBean.group in getView, so every group value must be a valid index into
     * this array.
     */
    private ProjectCategoryBean[] categories;
    private ProjectViewFactory itemRenderer;
    /**
     * Start position of each section, with one slot per category; slot 0 stays 0, and later slots
     * fill in the order the group changes.
     */
    public int[] sectionStarts;
    private Subscription busSubscription;

    public ProjectAdapter(Context context) {
        this.context = context;
        this.itemRenderer = ExtraClassLoader.createExtended(context, new ProjectListAdapter(), null);
        // The subscription is kept so release can end it; until then the bus holds a path to this
        // adapter.
        this.busSubscription = RxBus.getInstance().toObservable(RefreshEvent.class)
                .subscribe(new Action1<RefreshEvent>() {
                    @Override
                    public void call(RefreshEvent refresh) {
                        notifyDataSetChanged();
                    }
                });
    }

    public void setData(List<ProjectBean> projects, ProjectCategoryBean[] categories) {
        // Reallocated on each call, so section starts from earlier data never carry over.
        sectionStarts = new int[categories.length];
        this.categories = categories;
        // A null list counts as empty; a non-null list is sorted in place and kept, so the
        // caller's list is reordered.
        if (projects == null) {
            projects = new ArrayList<ProjectBean>();
        }
        // Old countdowns are cancelled before new ones start, so tasks for projects that are no
        // longer shown stop running.
        for (String key : countDownTasks.keySet()) {
            countDownTasks.get(key).cancel(true);
        }
        countDownTasks.clear();
        for (ProjectBean project : projects) {
            if (ProjectListAdapter.isPreSale(project)) {
                //等待发售的项目
                CountDownView.CountDownTask task = new CountDownView.CountDownTask();
                task.start(project);
                countDownTasks.put(project.projectTitle, task);
            }
        }
        // Sorts ascending by group; Collections.sort is stable, so projects keep their incoming
        // order within a group.
        Collections.sort(projects, new Comparator<ProjectBean>() {
            @Override
            public int compare(ProjectBean o1, ProjectBean o2) {
                return compareByGroup(o1, o2);
            }

            private int compareByGroup(ProjectBean o1, ProjectBean o2) {
                return o1.group - o2.group;
            }
        });
        if (projects.size() > 1) {
            // j starts at 1 because the first section always begins at 0; for example, groups
            // [0,0,1,2,2] give sectionStarts [0,2,3].
            for (int i = 1, j = 1; i < projects.size(); i++) {
                ProjectBean p1 = projects.get(i);
                ProjectBean p2 = projects.get(i - 1);
                if (p1.group != p2.group) {
                    sectionStarts[j++] = i;
                }
            }
        }
        if (projects.size() > 1) {
            for (int i = 1, j = 1; i < projects.size(); i++) {
                ProjectBean p1 = projects.get(i);
                ProjectBean p2 = projects.get(i - 1);
                if (p1.group != p2.group) {
                    sectionStarts[j++] = i;
                }
            }
        }
        this.projects = projects;
        this.notifyDataSetChanged();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    public ProjectBean getProjectItem(int position) {
        return projects.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getProjectItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectBean project = getProjectItem(position);
        convertView = itemRenderer.createItemView(convertView, parent, project, countDownTasks);

        ProjectListAdapter.ItemViewHolder vh = (ProjectListAdapter.ItemViewHolder) convertView.getTag();
        View bottomLine = vh.bottomLine;

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) vh
                .itemLayout.getLayoutParams();

        // Compares the category titles of this row and the one above; at position 0 the row is
        // compared with itself.
        String currentModuleTitle = categories[project.group].moduleTitle;
        String lastModuleTitle = categories[getProjectItem(position > 0 ? position - 1
        : position).group].moduleTitle;
        // The first row, and the first row under each new title, hide their bottom line.
        if (position == 0 || !currentModuleTitle.equals(lastModuleTitle)) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        // Set on every bind so a recycled row also gets a zero top margin.
        p.topMargin = ToastUtils.dpToPx(context, 0);



        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ProjectBean project = getProjectItem(position);
        // The renderer receives this row's project together with the full category array to build
        // the header.
        convertView = itemRenderer.createCategoryView(convertView, parent, project, categories);

        ProjectListAdapter.HeaderViewHolder vh = (ProjectListAdapter.HeaderViewHolder) convertView.getTag();
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) vh
                .container.getLayoutParams();


        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal group share one sticky header; this relies on setData having sorted by
        // group so each group forms one run.
        return projects.get(position).group;
    }

    public ProjectCategoryBean[] getCategories() {
        return categories;
    }

    @Override
    public Object[] getSections() {
        return getCategories();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Clamps the index into range: with 3 sections, index 7 reads slot 2 and -1 reads slot 0.
        if (sectionStarts.length == 0) {
            return 0;
        }
        if (sectionIndex >= sectionStarts.length) {
            sectionIndex = sectionStarts.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionStarts[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // With starts [0,2,3], position 1 returns 0 because slot 1 is the first start past it, and
        // position 4 returns 2 because no start lies past it.
        for (int i = 0; i < sectionStarts.length; i++) {
            if (position < sectionStarts[i]) {
                return i - 1;
            }
        }
        return sectionStarts.length - 1;
    }

    public void release() {
        // The check stops an already ended subscription from being unsubscribed again on a
        // repeated call.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        if (itemRenderer != null) {
            itemRenderer.release();
        }
    }

    /**
     * An empty marker type; posting one on RxBus refreshes each ProjectAdapter that has not yet
     * been released.
     */
    public static class RefreshEvent {

    }
}
