/*
 * Shows a paged list for one calendar month, with its header bound to an InvestCalendar passed in
 * the arguments. parseArguments reads the arguments and creates the adapter, and initView uses
 * that adapter, so parseArguments must have run first. Pull-to-refresh resets the page to 1, and
 * load-more takes the next page from the adapter. Both end in onLoad, which asks the adapter for
 * the page in pageIndex.
 */
package cn.branolix.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.InvestCalendar;
import cn.branolix.app.view.XListView;

import unnamed.CalendarMonthListAdapter;
import unnamed.CalendarMonthListBinding;

public class CalendarMonthListFragment extends BaseActionbarFragment {

    private CalendarMonthListBinding binding;
    private InvestCalendar calendar;
    private XListView listView;

    private CalendarMonthListAdapter adapter;
    private int pageIndex = 1;
    private String title;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.calendar_month_list, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView(View content) {
        super.initView(content);
        listView = (XListView) content.findViewById(R.id.xListView);

        // Pull-to-refresh and load-more are both switched on or off by the same adapter flag.
        listView.setPullRefreshEnable(adapter.isPullEnabled());
        listView.setPullLoadEnable(adapter.isPullEnabled());
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                load();
            }

            @Override
            public void onLoadMore() {
                // The adapter tracks which page comes next, so load-more asks it instead of
                // counting here.
                pageIndex = adapter.getPageIndex();
                load();
            }
        });

        adapter.setListView(listView);
        listView.setAdapter(adapter);
        // Starts the first load as soon as the list is attached.
        listView.autoRefresh();

        binding.setCalendar(calendar);
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {
        super.parseArguments(savedInstanceState);
        String time = savedInstanceState.getString("currentTime");

        // With no "repaymentBean" argument, an empty InvestCalendar is used so the binding never
        // gets null.
        calendar = savedInstanceState.getSerializable("repaymentBean") == null ? new InvestCalendar() : (InvestCalendar) savedInstanceState.getSerializable("repaymentBean");
        title = savedInstanceState.getString("_TITLE");
        // The "currentTime" argument goes only to the adapter, which is built with it.
        adapter = new CalendarMonthListAdapter(time);
        adapter.setArguments(getArguments());
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // pageIndex is set by the list listener just before load(), so this fetches either page 1
        // or the adapter's next page.
        adapter.loadPage(pageIndex);
    }

    @Override
    protected String getTitle() {
        return title;
    }
}
