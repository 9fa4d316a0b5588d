/*
 * Shows a paged list of capital records with a filter panel laid over it. A CapitalListFragment
 * object serves as the list adapter and data holder: parseArguments creates it, and initView binds
 * it to the XListView and starts the first load. filterType stores the chosen type id, and
 * choosing a different value resets the holder's state, reloads the list and hides the panel.
 * Pull-to-refresh sets pageIndex to 1 and load-more takes the holder's page index, and both then
 * pass the value on in onLoad. parseArguments must run before initView, because initView
 * dereferences recordPresenter.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.view.XListView;

import unnamed.AnalyticsEvents;
import unnamed.CapitalListFragment;
import unnamed.CapitalPopupAdapter;

public class FragmentCapital extends BaseActionbarFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout filterLayout;
    private TextView allButton;
    private GridView filterGrid;
    private View alphaView;
    private XListView listView;

    /**
     * Page number handed to the list holder in onLoad, where 1 is the first page.
     */
    private int pageIndex = 1;
    private CapitalListFragment recordPresenter;
    // 0 means no filter
    private int filterType;
    /**
     * Parallel arrays: the grid cell at position i shows typeNames[i] and filters by typeIds[i],
     * so both arrays must keep the same length and order.
     */
    private String[] typeNames = {"收入", "充值", "回款", "奖励", "支出", "投资", "提现"};
    private int[] typeIds = {6, 1, 2, 3, 7, 4, 5};

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.capital_popup, container, false);
        filterLayout = (LinearLayout) view.findViewById(R.id.layout_View);
        allButton = (TextView) view.findViewById(R.id.tv_all);
        filterGrid = (GridView) view.findViewById(R.id.gridView);
        alphaView = view.findViewById(R.id.view_alpha);
        // Tapping the dimmed backdrop closes the panel without changing the filter.
        alphaView.setOnClickListener(this);
        allButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        setRightTextAction("筛选条件", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.trackFilterCondition(context);
                showFilterPanel();
            }
        });
    }

    private void showFilterPanel() {
        // The right action text is blanked while the panel is open and restored by
        // hideFilterPanel.
        rightTextView.setText("");
        filterLayout.setVisibility(View.VISIBLE);
        // The All button is highlighted only when no type is chosen; otherwise it takes the grey
        // style and the grid adapter marks the chosen cell from filterType.
        if (filterType == 0) {
            allButton.setBackgroundResource(R.drawable.button_selector1);
            allButton.setTextColor(ContextCompat.getColor(context, R.color.color_F52735));
        } else {
            allButton.setBackgroundResource(R.drawable.btn_white_grey_radius);
            allButton.setTextColor(ContextCompat.getColor(context, R.color.color_FF666666));
        }
        // A new adapter is built on every opening, so the grid reflects the current filterType.
        filterGrid.setAdapter(new CapitalPopupAdapter(context, filterType, typeIds,
                typeNames));
        filterGrid.setOnItemClickListener(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = (XListView) view.findViewById(R.id.xListView);
        listView.setBackgroundColor(activity.getResources().getColor(R.color.tab_top_bg));
        listView.setPullLoadEnable(recordPresenter.isLoading());
        listView.setPullRefreshEnable(recordPresenter.hasMoreData());
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1.
                pageIndex = 1;
                onLoad();
            }

            @Override
            public void onLoadMore() {
                // Load-more takes the next page number from the list holder itself.
                pageIndex = recordPresenter.getPageIndex();
                onLoad();
            }
        });
        recordPresenter.bindListView(listView);
        listView.setAdapter(recordPresenter);
        // Starts the first load through the listener's onRefresh.
        listView.autoRefresh();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        recordPresenter = new CapitalListFragment();
        recordPresenter.restoreState(getArguments());
        // filterType is still 0 here, so the list starts unfiltered.
        recordPresenter.setEmptyMode(filterType);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        recordPresenter.setPageIndex(pageIndex);
    }

    @Override
    protected String getTitle() {
        return "资金记录";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recordPresenter.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                // Choosing the filter already in effect does nothing, and the panel stays open;
                // only the backdrop or a different choice closes it.
                if (filterType != 0) {
                    filterType = 0;
                    refreshRecords();
                }
                break;
            case R.id.view_alpha:
                hideFilterPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The grid position indexes typeIds: position 0 gives id 6 and position 1 gives id 1.
        if (filterType != typeIds[position]) {
            filterType = typeIds[position];
            refreshRecords();
        }
    }

    private void refreshRecords() {
        // The filter is set first and the holder's state is reset with an empty Bundle before
        // reload, so the reload starts from scratch under the new filter.
        recordPresenter.setEmptyMode(filterType);
        recordPresenter.restoreState(new Bundle());
        listView.reload();
        hideFilterPanel();
    }

    private void hideFilterPanel() {
        filterLayout.setVisibility(View.GONE);
        rightTextView.setText("筛选条件");
    }
}
