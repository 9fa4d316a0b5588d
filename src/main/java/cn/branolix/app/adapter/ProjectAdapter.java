/*
 * Shows a paged list of investment projects, one row per ProjectBean. addAll marks projects with
 * status above 2 as finished, gives each unfinished project that has not started a countdown task,
 * sorts the list and hands it to the base adapter. getItemView reads that finished mark and the
 * task map to pick the grey or the live style and to attach countdowns. onGetData loads further
 * pages through one reused request task, and tapping a row opens the project's detail page and
 * saves a statistic record.
 */
package cn.branolix.app.adapter;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.view.CountDownView;
import cn.branolix.app.view.IncreaseProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.CountDownFormatter;
import unnamed.HttpRequestTask;
import unnamed.LabelAnnotation;
import unnamed.ProjectComparator;
import unnamed.ProjectDataCallback;
import unnamed.ApiRequests;
import unnamed.PageNavigator;

/**
 * Project adapter
 */
@LabelAnnotation(label = "已售罄")
public class ProjectAdapter extends BaseInjectAdapter<ProjectBean> {

    /**
     * Value that addAll writes into ProjectBean.termType to mark a finished project, replacing
     * whatever termType the bean had; getItemView compares against it to choose the grey style.
     */
    private final int TYPE_FINISH = 3000;
    private HttpRequestTask<List<ProjectBean>> mMoreProjectTask;
    /**
     * Countdown task for each project that has not started yet, keyed by the bean itself; addAll
     * rebuilds it on every call and getItemView looks tasks up with the same bean objects from the
     * list.
     */
    private Map<ProjectBean, CountDownView.CountDownTask> mCountDownTaskList = new HashMap<ProjectBean, CountDownView.CountDownTask>();

    class ViewHolder {
        TextView titleView;
        TextView interestView;
        TextView statusView;
        TextView tagView;
        TextView durationView;
        TextView priceView;
        TextView remainView;
        ImageView imageView;
        IncreaseProgressBar progressBar;
        View maskView;
        CountDownView countDownView;
    }

    @Override
    public void addAll(List<? extends ProjectBean> mData) {
        // A null list is treated as empty, so the old countdown tasks are still stopped and the
        // base adapter receives an empty list.
        if (mData == null) {
            mData = new ArrayList<ProjectBean>();
        }
        if(mCountDownTaskList == null){
            mCountDownTaskList = new HashMap<ProjectBean, CountDownView.CountDownTask>();
        }
        // Tasks from the previous data set are stopped before the map is cleared, so they no
        // longer drive countdowns for beans that are not shown.
        for(ProjectBean bean : mCountDownTaskList.keySet()){
            mCountDownTaskList.get(bean).setStopped(true);
        }
        mCountDownTaskList.clear();
        for (ProjectBean projectBean : mData) {
            // Status above 2 counts as finished: status 3 sets termType to 3000 and gets no
            // countdown task even if its start time is still ahead. Only unfinished projects whose
            // currentSystemTime is before startTime get a task, and that task targets only that
            // bean.
            if (projectBean.status > 2) {
                projectBean.termType = TYPE_FINISH;
            } else if (projectBean.currentSystemTime < projectBean.startTime) {
                // 倒计时加入定时任务
                CountDownView.CountDownTask countDownTask = new CountDownView.CountDownTask();
                countDownTask.addTargets(new CountDownView.CountDownTarget[]{projectBean});
                mCountDownTaskList.put(projectBean, countDownTask);
            }
        }
        // The list passed in is sorted in place before the base adapter stores it.
        Collections.sort(mData, new ProjectComparator(this));
        notifyDataSetChanged();
        super.addAll(mData);
    }

	@Override
	public void onInitData(Bundle savedInstanceState) {

	}

	@Override
	protected int defaultLayoutResId() {
		return R.layout.item_list_project;
	}

	@Override
    protected void onGetData(int nextPage) {
        // The request task is created once from the list view's context and reused for every later
        // page.
        if (null == mMoreProjectTask) {
            mMoreProjectTask = new HttpRequestTask<List<ProjectBean>>(xListView.getContext());
        }
        ApiRequests.requestProjects(mMoreProjectTask, nextPage, new ProjectDataCallback(this));
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated without attaching it to the parent, and its child views are cached
		// in the row's tag. A recycled row first drops the countdown task it was bound to for the
		// project it showed before.
		if(null == convertView){
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_list_project, parent, false);
			convertView.setTag(viewHolder);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.project_item_title);
			viewHolder.interestView = (TextView) convertView.findViewById(R.id.project_item_interest);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.project_item_status);
			viewHolder.durationView = (TextView) convertView.findViewById(R.id.project_item_duration);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.project_item_price);
			viewHolder.remainView = (TextView) convertView.findViewById(R.id.project_item_remain);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.project_item_icon);
			viewHolder.maskView = convertView.findViewById(R.id.project_item_over_status);
			viewHolder.tagView = (TextView) convertView.findViewById(R.id.project_item_tag);
			viewHolder.countDownView = (CountDownView) convertView.findViewById(R.id.project_item_remain_time);
			viewHolder.progressBar = (IncreaseProgressBar) convertView.findViewById(R.id.project_item_progressbar);
		}else {
			// 数据重置，清除countDownView
			viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.countDownView.clearTask();
		}
        ProjectBean projectBean = getItem(position);
		viewHolder.titleView.setText(projectBean.title);
		// Interest is shown with two decimals in the default locale, e.g. 8.5 becomes 8.50.
		viewHolder.interestView.setText(String.format(Locale.getDefault(), "%.2f", projectBean.userInterest));
		viewHolder.durationView.setText(String.format(Locale.getDefault(), "%s", projectBean.duration));
		// 设置倒计时时间格式化
		viewHolder.countDownView.setTextFormatter(new CountDownFormatter(this));
		// 防止空白
		viewHolder.countDownView.setText("--");
		// Only a project that starts later gets its task from the map; otherwise any task is
		// cleared and the row keeps the placeholder text.
		if (projectBean.startTime > projectBean.currentSystemTime) {
            viewHolder.countDownView.bindTask(mCountDownTaskList.get(projectBean));
        }else{
            viewHolder.countDownView.clearTask();
        }
        Resources resources = parent.getContext().getResources();
		// Finished projects get the mask, grey text and a grey bar that is then hidden. Other
		// projects hide the mask with INVISIBLE, which keeps its space in the layout.
		if (projectBean.termType == TYPE_FINISH) {
			viewHolder.maskView.setVisibility(View.VISIBLE);
			viewHolder.titleView.setTextColor(0xFFCCCCCC);
			viewHolder.durationView.setTextColor(0xFFCCCCCC);
			viewHolder.priceView.setTextColor(0xFFCCCCCC);
			viewHolder.remainView.setTextColor(0xFFCCCCCC);
			viewHolder.interestView.setTextColor(0xFFCCCCCC);
			viewHolder.statusView.setTextColor(0xFFCCCCCC);
			viewHolder.tagView.setTextColor(0xFFCCCCCC);
			viewHolder.progressBar.setProgressDrawable(resources.getDrawable(R.drawable.progressbar_drawable_gray));
			viewHolder.progressBar.setProgressWithOutAnim(projectBean.percent);
			viewHolder.progressBar.setVisibility(View.GONE);
			// 新手标
			if (projectBean.newPreferential > 0) {
				viewHolder.imageView.setImageResource(R.drawable.ic_project_newbie_gray);
			} else {
				viewHolder.imageView.setImageDrawable(new ColorDrawable(0x00000000));
			}
			// 半价标icon 代替新手标
			if (projectBean.buyTimes > 0) {
				// This runs after the newbie check, so a project with newPreferential 1 and
				// buyTimes 2 shows the half icon.
				viewHolder.imageView.setImageResource(R.drawable.ic_project_half_gray);
			}
		} else {
			viewHolder.maskView.setVisibility(View.INVISIBLE);

			viewHolder.titleView.setTextColor(0xFF000000);
			viewHolder.durationView.setTextColor(0xFF333333);
			viewHolder.priceView.setTextColor(0xFF999999);
			viewHolder.remainView.setTextColor(0xFF333333);
			viewHolder.interestView.setTextColor(0xFFE62022);
			viewHolder.statusView.setTextColor(0xFF999999);
			viewHolder.tagView.setTextColor(0xFFE62022);
			// 进度条
			viewHolder.progressBar.setProgressDrawable(resources.getDrawable(R.drawable.progressbar_drawable_yellow));
			viewHolder.progressBar.setProgressWithOutAnim(projectBean.percent);
			// 是否显示进度条
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			// 是定时器刷新造成的数据刷新, 使用无动画模式
			if (projectBean.isShowProgressed) {
				// isShowProgressed is false only on a bean's first bind, so the first display uses
				// setProgress and later redraws of the same bean use the setter without animation.
				viewHolder.progressBar.setProgressWithOutAnim(projectBean.percent);
			} else {
				viewHolder.progressBar.setProgress(projectBean.percent);
			}
            // 新手标
			if (projectBean.newPreferential > 0) {
				viewHolder.imageView.setImageResource(R.drawable.ic_project_newbie);
			} else {
				viewHolder.imageView.setImageDrawable(new ColorDrawable(0x00000000));
			}
            // 半价标icon 代替新手标
			if (projectBean.buyTimes > 0) {
				viewHolder.imageView.setImageResource(R.drawable.ic_project_half);
			}
		}
        // 标记此项目已经显示进度
        projectBean.isShowProgressed = true;
		return convertView;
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
        ProjectBean projectBean = getItem(position);
		// Opens the detail page from the list view's context with the project's title and id, then
		// saves a statistic record with fixed codes and the project id.
		PageNavigator.openProjectDetail(xListView.getContext(), projectBean.title, projectBean.id);
		StatisticBean.save("27", "1", projectBean.id);
	}

}
