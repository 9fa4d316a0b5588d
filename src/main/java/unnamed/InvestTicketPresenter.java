/*
 * Fetches the coupon list for a project and keeps its records for later queries. queryTickets
 * reports success through the view's onStart, and onStop after repeated failures.
 * getTicketDetails, findTicketDetail and hasTickets read the records it stored, so they reflect
 * nothing until a fetch has succeeded.
 */
package unnamed;

import android.content.Context;

import cn.branolix.app.bean.TicketBean;
import cn.branolix.app.bean.TicketDetailBean;

import java.util.List;

public class InvestTicketPresenter extends BasePresenter<ActionCallback> {
    private static final String TAG = "InvestPresenter";

    private Context context;
    private HttpRequestTask<TicketBean> ticketLoader;
    /**
     * Null until the first successful fetch; replaced by each later success.
     */
    private List<TicketDetailBean> ticketDetails;

    public InvestTicketPresenter(ActionCallback view, Context context) {
        super(view);
        this.context = context;
        this.ticketLoader = new HttpRequestTask<TicketBean>(this.context, true);

    }

    public List<TicketDetailBean> getTicketDetails() {
        return ticketDetails;
    }

    /**
     * 开始执行任务,查询投资是否要加载优惠券
     *
     * @param projectId 项目id
     */
    public void queryTickets(final long projectId, final long amount) {
        ApiRequests.getCouponListByProject(ticketLoader, String.valueOf(projectId), new HttpRequestTask.DefaultCallback<TicketBean>() {
            // The counter lives in this callback, and each retry reissues the request with this
            // same callback. The limit is therefore counted over the whole run of retries.
            private static final int MAX_FAILURES = 3;
            private int failureCount = 0;

            @Override
            public void onSuccess(TicketBean data) {
                failureCount = 0;
                ticketDetails = data.records;
                InvestTicketPresenter.this.view.onStart();
            }

            @Override
            public void onError(int code, String msg) {
                // With MAX_FAILURES of 3, failures one and two reissue the request and the third
                // calls onStop, so at most three attempts are made. The reset lets a later use of
                // this callback start fresh.
                failureCount++;
                if (failureCount < MAX_FAILURES) {
                    ApiRequests.getCouponListByProject(ticketLoader, String.valueOf(projectId), this);
                } else {
                    InvestTicketPresenter.this.view.onStop();
                    failureCount = 0;
                }
            }
        });
    }

    /**
     * 根据投资金额匹配可用的优惠券
     */
    public int findTicketDetail(long amount) {
        // Delegates matching of the amount to TicketChooseHelper and returns its count.
        return TicketChooseHelper.countMatched(amount, ticketDetails);
    }

    public boolean hasTickets() {
        return ticketDetails != null && ticketDetails.size() > 0;
    }
}
