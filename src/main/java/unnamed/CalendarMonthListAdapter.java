package unnamed;

import android.os.Bundle;

import cn.branolix.app.R;
import cn.branolix.app.bean.CalendarMarkBean;
import cn.branolix.app.bean.CalendarMarkItemBean;
import cn.branolix.app.view.XListView;

/**
 * The projects of one month of the financial calendar (ApiRequests.getFinancialCalendar), in the
 * rows the calendar page shows them in (fragment_mine_item2).
 */
public class CalendarMonthListAdapter extends BaseListFragment<CalendarMarkItemBean, MineItem2Binder> {

    private final String time;
    private HttpRequestTask<CalendarMarkBean> loader;

    /**
     * @param time the month, as the calendar request takes it
     */
    public CalendarMonthListAdapter(String time) {
        super(R.layout.fragment_mine_item2);
        this.time = time;
    }

    public void setArguments(Bundle arguments) {
        restoreState(arguments);
    }

    public void setListView(XListView listView) {
        bindListView(listView);
    }

    public boolean isPullEnabled() {
        // Pulling for more is on only while hasMoreData says more rows may follow.
        return hasMoreData();
    }

    @Override
    protected int getViewType() {
        return 7;
    }

    /**
     * The request answers the whole month (100 rows) at once.
     */
    @Override
    protected int getPageSize() {
        return 100;
    }

    @Override
    public void loadPage(int pageIndex) {
        if (loader == null) {
            // The list view's context serves the request, so the list must be set through
            // setListView before the first load.
            loader = new HttpRequestTask<>(listView.getContext());
        }
        // pageIndex is not passed on; each load asks for the whole month given by time.
        ApiRequests.getFinancialCalendar(loader, time, new HttpRequestTask.DefaultCallback<CalendarMarkBean>() {
            @Override
            public void onSuccess(CalendarMarkBean result) {
                setListData(result.project4FinancialCalendarList);
            }

            @Override
            public void handleResult(com.luki.x.task.AsyncResult result) {
                // Both indicators stop before the result is handled, on success and on failure
                // alike.
                listView.stopRefresh();
                listView.stopLoadMore();
                super.handleResult(result);
            }
        });
    }
}
