/*
 * Backs a sticky-header project list. setData sorts the projects by group index, records where
 * each group begins and restarts the countdown tasks for countdown projects. Rows and headers are
 * built by the IProjectListAdapter made in the constructor; this class only sets their divider
 * line and top margins. The category array given to setData is indexed by each bean's group in
 * getView and getHeaderView, so every group must be a valid index into it.
 */
package cn.branolix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;
import cn.branolix.app.extra.IProjectListAdapter;
import cn.branolix.app.utils.ProjectUtils;
import cn.branolix.app.utils.ReflectUtils;
import cn.branolix.app.utils.UIUtils;
import cn.branolix.app.view.CountDownView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProjectListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private List<ProjectBean> mData = new ArrayList<>();

    /**
     * Running countdown tasks keyed by project title; the same map is handed to every row view.
     */
    private Map<String, CountDownView.CountDownTimeTask> mCountDownTaskList = new HashMap<>();
    private Context context;
    private IProjectListAdapter iProjectListAdapter;

    public ProjectListAdapter(Context context) {
        this.context = context;
        iProjectListAdapter =  ReflectUtils.newInstance(context, new ProjectUtils(), null);
    }

    /**
     * mSectionData must be non-null, since its length sizes mSectionIndices before anything else
     * runs.
     */
    public void setData(List<ProjectBean> beans,ProjectCategoryBean[] mSectionData) {
        mSectionIndices = new int[mSectionData.length];
        this.mSectionData = mSectionData;
        if(beans == null){
            beans = new ArrayList<>();
        }
        // Every earlier task is cancelled and forgotten before the new list's tasks are started.
        for (String key : mCountDownTaskList.keySet()) {
            mCountDownTaskList.get(key).cancel(true);
        }
        mCountDownTaskList.clear();
        for (ProjectBean bean : beans) {
            if (ProjectUtils.isCountdown(bean)) {//判断是否为倒计时产品
                CountDownView.CountDownTimeTask countDownTask = new CountDownView.CountDownTimeTask();
                countDownTask.execute(new CountDownView.ICountDown[]{bean});
                mCountDownTaskList.put(bean.title, countDownTask);
            }
        }

        // Collections.sort is stable, so projects keep their incoming order inside each group.
        Collections.sort(beans, new Comparator<ProjectBean>() {
            @Override
            public int compare(ProjectBean lhs, ProjectBean rhs) {
                return lhs.group - rhs.group;
            }
        });

        //拼凑mSectionIndices
        int position = 1;
        // Slot 0 keeps its default 0, the start of the first group; each group change at position
        // i fills the next slot. E.g. groups 0, 0, 1, 2, 2 give 0, 2, 3.
        if (beans.size() > 1) {
            for (int i = 1; i < beans.size(); i++) {
                ProjectBean bean = beans.get(i);
                ProjectBean last = beans.get(i - 1);
                if (bean.group != last.group) {
                    mSectionIndices[position++] = i;
                }
            }
        }
        this.mData= beans;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ProjectBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ProjectBean bean = getItem(position);
        View view  = iProjectListAdapter.getView(convertView, parent, bean, mCountDownTaskList);
        ProjectUtils.ViewHolder holder = (ProjectUtils.ViewHolder) view.getTag();
        View bootomline = holder.bootomline;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.item.getLayoutParams();
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) holder.ivTag.getLayoutParams();
        String categoryName = mSectionData[bean.group].categoryName;

        String categoryNameBefore = mSectionData[getItem(position > 0 ? position - 1 : position).group].categoryName;
        // The line is hidden on the first row and on the first row of each category, e.g.
        // categories A, A, B show it only on the second row.
        if (position == 0 || !categoryName.equals(categoryNameBefore)) {
            bootomline.setVisibility(View.GONE);
        } else {
            bootomline.setVisibility(View.VISIBLE);
        }
        // Both margins are set on every bind, so a recycled convertView never keeps a different
        // top margin.
        params.topMargin = UIUtils.dp2px(context, 0.0F);
        p.topMargin = UIUtils.dp2px(context, 0.0F);
        return view;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ProjectBean bean = getItem(position);
        View headerView = iProjectListAdapter.getHeaderView(convertView, parent,bean,mSectionData);
        ProjectUtils.HeaderHolder holder = (ProjectUtils.HeaderHolder) headerView.getTag();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.frameLayout.getLayoutParams();
        int categoryId = mSectionData[bean.group].categoryId;
        // Headers of the category with id 0 get a -50dp top margin, shifting them up by 50dp; all
        // other headers get 0.
        if (categoryId == 0) {
            params.topMargin = UIUtils.dp2px(context, -50.0F);
        } else {
            params.topMargin = UIUtils.dp2px(context, 0.0F);
        }
        return headerView;
    }

    private ProjectCategoryBean[] mSectionData;

    public int[] mSectionIndices;

    @Override
    public ProjectCategoryBean[] getSections() {
        return mSectionData;
    }

    @Override
    public int getPositionForSection(int section) {
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range sections are clamped, e.g. section 7 with three slots returns slot 2.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first group start past the position and returns the slot before it. With slots
        // 0, 2, 3, position 1 gives 0 and position 4 falls through to 2.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public long getHeaderId(int position) {
        // Using the group as header id makes the sticky header change where the sort in setData
        // groups change.
        return mData.get(position).group;
    }
}
