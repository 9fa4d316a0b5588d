/*
 * Builds the project tab from two separate requests. One loads projects grouped by category and
 * flattens them into a single adapter list, where each project keeps its category index for the
 * sticky headers. The other fills the footer with the counts of sold-out and repaid projects. The
 * callbacks use refreshLayout, adapter and soldView, so initView must have created them before
 * onLoad runs. Pull-to-refresh goes through load(), and onDestroyView cancels both loaders and
 * releases the adapter.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;
import cn.branolix.app.bean.ProjectSlodOut;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;
import unnamed.ProjectAdapter;
import unnamed.ProjectListAdapter;

/**
 * The project tab: the projects on sale, under a sticky header per category, and below them the
 * count of sold-out and repaid projects, which opens the sold products.
 */
public class ProjectListFragment extends BaseActionbarFragment {

	/**
	 * Page size sent with the project request. onLoad passes it only with the fixed arguments 0
	 * and 1 and never asks for another page.
	 */
	private static final int PAGE_SIZE = 20;

	private SwipeRefreshLayout refreshLayout;
	private StickyListHeadersListView listView;
	private TextView soldView;
	private ProjectAdapter adapter;
	private ProjectListAdapter itemActions = new ProjectListAdapter();
	private HttpRequestTask<List<ProjectCategoryBean>> projectLoader;
	private HttpRequestTask<ProjectSlodOut> soldLoader;

	@Override
	protected String getTitle() {
		return "理财";
	}

	@Override
	protected void initArguments() {
		super.initArguments();
		setLeftImageVisible(false);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_project_list, container, false);
	}

	@Override
	protected void initView(View view) {
		projectLoader = new HttpRequestTask<>(context);
		soldLoader = new HttpRequestTask<>(context);
		refreshLayout = findView(R.id.project_list_refresh);
		listView = findView(R.id.project_list);
		// The footer is inflated against the wrapped inner list so it gets that list's layout
		// params; false leaves adding it to addFooterView.
		View footer = LayoutInflater.from(context).inflate(R.layout.fragment_project_list_footer, listView.getWrappedList(), false);
		soldView = (TextView) footer.findViewById(R.id.project_list_sold);
		listView.addFooterView(footer);
		adapter = new ProjectAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer row sits past the adapter's count and has its own click listener, so
				// only project rows are passed on.
				if (position < adapter.getCount()) {
					itemActions.onItemClick(parent, view, position, adapter.getProjectItem(position));
				}
			}
		});
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.openSold(context);
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				load();
			}
		});
		// The loading view stays up until the first successful project load hides it.
		showLoading();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		ApiRequests.getProjectList(projectLoader, 0, 1, PAGE_SIZE, new HttpRequestTask.DefaultCallback<List<ProjectCategoryBean>>() {
			@Override
			public void onSuccess(List<ProjectCategoryBean> categories) {
				showProjects(categories);
				hideLoading();
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onError(int code, String message) {
				super.onError(code, message);
				refreshLayout.setRefreshing(false);
				// A failure replaces the page only while no project is shown; with projects
				// already listed, the old list stays and only the spinner stops.
				if (adapter.getCount() == 0) {
					showLoadFailed(null);
				}
			}
		});
		// The counts request stands on its own; on failure it keeps the default callback and the
		// footer text is left as it was.
		ApiRequests.getRepaymentAndSoldOut(soldLoader, new HttpRequestTask.DefaultCallback<ProjectSlodOut>() {
			@Override
			public void onSuccess(ProjectSlodOut sold) {
				soldView.setText(getString(R.string.core_project_sold, sold.soldOut, sold.repayment));
			}
		});
	}

	/**
	 * Puts the projects of all categories in one list; each project's group is the index of its
	 * category.
	 */
	private void showProjects(List<ProjectCategoryBean> categories) {
		List<ProjectBean> projects = new ArrayList<ProjectBean>();
		// Example: categories [A with 3 projects, B with null, C with 2] give 5 projects with
		// groups 0,0,0,2,2. B keeps its slot in the array passed to setData, so the group indexes
		// still point at the right category.
		for (int i = 0; i < categories.size(); i++) {
			if (categories.get(i).investList == null) {
				continue;
			}
			for (ProjectBean project : categories.get(i).investList) {
				project.group = i;
				projects.add(project);
			}
		}
		adapter.setData(projects, categories.toArray(new ProjectCategoryBean[categories.size()]));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both loaders are cancelled so that no callback touches the views of a destroyed layout.
		projectLoader.cancelTask();
		soldLoader.cancelTask();
		adapter.release();
	}
}
