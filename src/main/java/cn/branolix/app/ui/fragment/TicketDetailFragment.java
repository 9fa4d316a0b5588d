/*
 * Coupon detail screen: a pull-to-refresh list with a data-bound header for the ticket, a
 * background chosen by couponType, and a footer shown when a load finds nothing. parseArguments
 * reads the ticket from "_SER_DATA". initView then binds it to the header and the adapter, so the
 * ticket must be present by then. Paging is handed to TicketListAdapter through setPageIndex. Load
 * results come back as LoadEvent over RxBus and decide the footer; that subscription is taken in
 * initView and dropped in onDestroyView.
 */
package cn.branolix.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.view.XListView;

import unnamed.AnalyticsEvents;
import unnamed.RxBus;
import unnamed.TicketDetailsHeaderBinding;
import unnamed.TicketListAdapter;
import rx.Subscription;
import rx.functions.Action1;

public class TicketDetailFragment extends BaseActionbarFragment {

    private TicketListAdapter adapter;
    private TicketDetailBean ticket;
    private XListView listView;
    /**
     * Starts at 1; it is reset to 1 on refresh and whenever the fragment becomes visible again.
     */
    private int pageIndex = 1;
    private TicketDetailsHeaderBinding headerBinding;
    private int ticketsSize;
    private Subscription loadEventSubscription;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticket_details, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = (XListView) view.findViewById(R.id.xListView);
        listView.setBackgroundColor(activity.getResources().getColor(R.color.tab_top_bg));
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // The list is passed as parent only for layout parameters; the root is attached below with
        // addHeaderView.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_ticket_details_header, listView, false);
        View conponentList = headerBinding.getRoot();
        listView.addHeaderView(conponentList);
        headerBinding.setTicketDetail(ticket);
        adapter = new TicketListAdapter(ticket, context);
        adapter.bindListView(listView);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is stopped right after asking the adapter for page 1, not
                // when the load event arrives.
                pageIndex = 1;
                adapter.setPageIndex(pageIndex);
                listView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // Reads the adapter's current page and writes it back; moving to the next page is
                // left to the adapter.
                pageIndex = adapter.getPageIndex();
                adapter.setPageIndex(pageIndex);
                listView.stopLoadMore();
            }
        });
        // Types 1, 2 and 3 each pick a background; any other value keeps the layout's default.
        if (ticket.couponType == 1) {
            headerBinding.reBackgoud.setBackgroundResource(R.drawable.hike_bg);
        } else if (ticket.couponType == 2) {
            headerBinding.reBackgoud.setBackgroundResource(R.drawable.cash_back_bg);
        } else if (ticket.couponType == 3) {
            headerBinding.reBackgoud.setBackgroundResource(R.drawable.coupon_orange_bg);
        }
        headerBinding.rightImage.setVisibility(View.GONE);
        subscribeEvents();

        AnalyticsEvents.trackCouponsProductDetailsSpaced(context);
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        ticket = (TicketDetailBean) arguments.getSerializable("_SER_DATA");
        ticketsSize = arguments.getInt("TICKETS_SIZE", 1);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        adapter.setPageIndex(pageIndex);
    }

    @Override
    protected String getTitle() {
        return "券详情";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from page 1 each time the fragment is shown again.
        if (!hidden) {
            pageIndex = 1;
            adapter.setPageIndex(pageIndex);
        }
    }

    @Override
    public void onDestroyView() {
        // The null check makes repeated calls harmless, and the reset lets the next initView
        // subscribe anew.
        if (loadEventSubscription != null) {
            loadEventSubscription.unsubscribe();
            loadEventSubscription = null;
        }
        super.onDestroyView();
    }

    private void subscribeEvents() {
        // The subscription is made on every initView and is unsubscribed in onDestroyView.
        loadEventSubscription = RxBus.getInstance().toObservable(TicketListAdapter.LoadEvent.class).subscribe(new Action1<TicketListAdapter.LoadEvent>() {
            @Override
            public void call(TicketListAdapter.LoadEvent event) {
                // A positive count drops the empty footer; zero or less shows it with the event's
                // code.
                if (event.count > 0) {
                    removeFooter();
                } else {
                    showEmptyFooter(event.code);
                }
            }
        });
    }

    /**
     * Non-null only while the empty footer is attached, which stops it being added twice.
     */
    private View footerView;

    private void showEmptyFooter(int code) {
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.fragment_ticket_details_footer, listView, false);
            TextView tv = (TextView) footerView.findViewById(R.id.tv_content);
            // This code also puts the adapter into its empty state; the footer text is set for
            // every code.
            if (code == 10001) {
                adapter.showEmptyState();
            }
            tv.setText("暂无适用标的");
            listView.addFooterView(footerView);
        }
    }

    private void removeFooter() {
        if (footerView != null) {
            listView.removeFooterView(footerView);
            // Cleared so a later empty result inflates and adds a fresh footer.
            footerView = null;
        }
    }
}
