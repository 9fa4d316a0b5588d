/*
 * Lists ended investments one page at a time, sorted by the order stored under
 * "Expiredsortpostion" (default 2). loadPage builds two new HttpRequestTasks on every call and
 * uses the one made with the extra flag only for the first request, since loaded becomes true
 * afterwards. An empty page ends paging through onComplete and, on page 1, clears the list. An
 * error resets page to 1 and clears the list. The empty layout's button opens the main screen at
 * index 1.
 */
package unnamed;

import android.view.View;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestmentBean;
import cn.branolix.app.bean.InvestmentDetile;

import com.luki.x.task.AsyncResult;

/**
 * 账户中心——投资管理——已到期
 */
@Alias(value = "已回款")
public class InvestmentExpiredFragment extends BaseListFragment<InvestmentBean, ExpiredLayoutBinding> {
    private HttpRequestTask<InvestmentDetile> loader;
    private HttpRequestTask<InvestmentDetile> pagedLoader;
    /**
     * False at first, so only the very first request goes through loader.
     */
    private boolean loaded = false;
    private PreferenceStore sortPreferences = PreferenceStore.getDefault();

    @Override
    protected void loadPage(int pageIndex) {
        // Both tasks are recreated on each call rather than kept between pages.
        pagedLoader = new HttpRequestTask<>(listView.getContext());
        loader = new HttpRequestTask<>(listView.getContext(), true);
        // The sort preference is read on every request, so a changed order applies from the next
        // page.
        ApiRequests.getEndedInvestments(loaded ? pagedLoader : loader, String.valueOf(pageIndex), sortPreferences.get("Expiredsortpostion", 2), new HttpRequestTask.DefaultCallback<InvestmentDetile>() {
            @Override
            public void onSuccess(InvestmentDetile investmentDetile) {
                if (investmentDetile != null && investmentDetile.records.size() > 0) {
                    setListData(investmentDetile.records);
                } else {
                    onComplete();
                    if (page == 1) {
                        setListData(null);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // page is reset before the list is cleared, so the next load starts from the first
                // page.
                page = 1;
                setListData(null);
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                // Both the refresh and load-more indicators are stopped here.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
        loaded = true;
    }

    @Override
    public void onItemClick(int position) {
        PageNavigator.openInvestDetailById(listView.getContext(), ((InvestmentBean) getItem(position)).id);
        AnalyticsEvents.trackInvestDetails(listView.getContext(), ((InvestmentBean) getItem(position)).id); // 自动跟踪统计、详情
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_expired_layout;
    }

    @Override
    protected int getViewType() {
        return 11;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.fragment_no_holdon_layout;
    }

    @Override
    protected void setupEmptyView(View empytView) {
        if (empytView != null) {
            // The button is looked up and used without a check, so the empty layout has to contain
            // bt_goon.
            empytView.findViewById(R.id.bt_goon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.openMainAtIndex(listView.getContext(), 1);
                }
            });
        }
    }
}
