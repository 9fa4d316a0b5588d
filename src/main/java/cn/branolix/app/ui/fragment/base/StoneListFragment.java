/*
 * Hosts a paged, pull-to-refresh list whose adapter class arrives in the arguments. parseArguments
 * creates that adapter by reflection and lets it restore its state from the arguments. initView
 * then wires the adapter into the XListView, adds the extra header and footer views it supplies,
 * and starts an automatic refresh. The refresh and load-more listeners choose a page index, and
 * onLoad pushes that index back into the adapter, so the fragment and adapter share paging state.
 * The adapter class also decides the page name, whether the action bar stays, the analytics events
 * and the back navigation.
 */
package cn.branolix.app.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.view.XListView;

import java.util.List;

import unnamed.AbandonedCouponItem;
import unnamed.Alias;
import unnamed.AnnouncementAdapter;
import unnamed.AvailableTicketAdapter;
import unnamed.IncomeListFragment;
import unnamed.InvestRecordFragment;
import unnamed.ListPageController;
import unnamed.ListPageSource;
import unnamed.PageNavigator;
import unnamed.ProjectListFragment2;
import unnamed.RechargeRecordFragment;
import unnamed.SystemMessageFragment;
import unnamed.UsedTicketAdapter;

/**
 * T must be a BaseAdapter, so it can back the list view, and also a ListPageController, which
 * supplies paging state and extra views.
 */
public class StoneListFragment<T extends BaseAdapter & ListPageController> extends BaseActionbarFragment {

    public T adapter;
    private Class<T> adapterClass;
    private String title;
    private XListView listView;

    private ViewGroup headerLayout;
    private ViewGroup footerLayout;
    private int pageIndex;
    private boolean fromResult;

    @Override
    protected String getPageName() {
        // The page name comes from the Alias annotation on the adapter class, so every adapter
        // class used here needs that annotation.
        return adapterClass.getAnnotation(Alias.class).value();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void parseArguments(Bundle bundle) {

        fromResult = bundle.getBoolean("fromResult",false);
        super.parseArguments(bundle);

        // The class is passed as a Serializable under LIST_ADAPTER; the double cast only satisfies
        // generics and checks nothing at runtime.
        this.adapterClass = (Class<T>) (Class<?>) bundle.getSerializable("LIST_ADAPTER");
        this.title = bundle.getString("_TITLE");
        try {
            // The adapter class needs a public no-argument constructor; if creation throws, the
            // stack trace is printed and adapter stays null.
            adapter = adapterClass.newInstance();
            ((ListPageController) adapter).restoreState(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTitle() {
        return this.title;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(View rootView) {

        // Only the six adapter classes listed in isSpecialAdapter keep the action bar; every other
        // adapter hides it.
        if (!isSpecialAdapter()) {
            hideActionBar();
        }

        headerLayout = (ViewGroup) findView(R.id.list_header_layout);
        footerLayout = (ViewGroup) findView(R.id.list_footer_layout);
        this.listView = (XListView) findView(R.id.xListView);


        listView.setPullLoadEnable(((ListPageController) adapter).isLoading());
        listView.setPullRefreshEnable(((ListPageController) adapter).hasMoreData());
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Only these four adapter classes report analytics, and refresh and load-more
                // report different codes.
                if (adapterClass == SystemMessageFragment.class ||
                        adapterClass == AbandonedCouponItem.class ||
                        adapterClass == AvailableTicketAdapter.class ||
                        adapterClass == UsedTicketAdapter.class) {
                    StatisticBean.onEvent("28", "3");
                }
                // A refresh always restarts from page 1, whatever page the adapter has reached.
                pageIndex = 1;
                load();
            }

            @Override
            public void onLoadMore() {
                if (adapterClass == SystemMessageFragment.class ||
                        adapterClass == AbandonedCouponItem.class ||
                        adapterClass == AvailableTicketAdapter.class ||
                        adapterClass == UsedTicketAdapter.class) {
                    StatisticBean.onEvent("28", "4");
                }
                // Load-more reuses the page index the adapter tracks, then loads with it.
                pageIndex = ((ListPageController) adapter).getPageIndex();
                load();
            }
        });

        ((ListPageController) adapter).bindListView(listView);


        List<View> views = ((ListPageController) adapter).createFooterViews(headerLayout);
        // A null or empty list adds nothing. Views from the first and third calls go into
        // headerLayout and footerLayout; the other two become list header and footer rows.
        if (views != null && !views.isEmpty()) {
            for (View view : views) {
                headerLayout.addView(view);
            }
        }
        views = ((ListPageController) adapter).getHeaderViews(listView);
        if (views != null && !views.isEmpty()) {
            for (View view : views) {
                listView.addHeaderView(view);
            }
        }

        views = ((ListPageController) adapter).createHeaderViews(footerLayout);
        if (views != null && !views.isEmpty()) {
            for (View view : views) {
                footerLayout.addView(view);
            }
        }
        views = ((ListPageController) adapter).getFooterViews(listView);
        if (views != null && !views.isEmpty()) {
            for (View view : views) {
                listView.addFooterView(view);
            }
        }

        // Header and footer rows are added before setAdapter, which older ListView versions
        // require.
        listView.setAdapter(adapter);

        this.listView.autoRefresh();
    }


    /**
     * Copies the page index chosen by the last refresh or load-more into the adapter, for example
     * 1 after a pull to refresh.
     */
    @Override
    protected void onLoad() {
        super.onLoad();
        ((ListPageController) adapter).setPageIndex(pageIndex);
    }

    public XListView getListView() {
        return listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ListPageController) adapter).reload();
    }

    /**
     * Compares exact classes with equals, so a subclass of a listed type does not count as
     * special.
     */
    private boolean isSpecialAdapter() {
        Class<?>[] elementtype = new Class[]{IncomeListFragment.class, InvestRecordFragment.class,
                ProjectListFragment2.class, ListPageSource.class, RechargeRecordFragment.class,
                AnnouncementAdapter.class};
        for (Class<?> clazz : elementtype) {
            if (clazz.equals(adapter.getClass())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean handleBackPressed() {
        // Back opens the main screen at index 3 only when fromResult is set and the adapter is
        // ListPageSource or RechargeRecordFragment; the normal back handling runs in every case.
        if (fromResult && (adapterClass == ListPageSource.class||adapterClass == RechargeRecordFragment.class))
            PageNavigator.openMainAtIndex(context, 3);
        return super.handleBackPressed();
    }

}
