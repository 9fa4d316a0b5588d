/*
 * Lists the purchase records of one project as a paged list fragment. onPrepare reads the project
 * id from the arguments, so it must run before any page is loaded. Each loadPage call sends that
 * id and the page number through one shared request task. A non-null result hands its
 * buyListDTOList to the list, and handleResult stops the list's refresh and load-more indicators.
 */
package unnamed;

import android.os.Bundle;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestBaseBean;
import cn.branolix.app.bean.InvestLogBean;
import cn.branolix.app.net.task.ExecResult;

import com.luki.x.task.AsyncResult;

@Alias(value = "购买记录")
public class InvestRecordFragment extends BaseListFragment<InvestLogBean, ProjectDetailInvestLogItemBinder> {

    private long projectId;
    private HttpRequestTask<InvestBaseBean> loader;

    @Override
    protected void onPrepare(Bundle args) {
        super.onPrepare(args);
        // Defaults to 0 when the argument is absent; that 0 is then sent to the server unchanged.
        projectId = args.getLong("_ID", 0L);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_project_detail_invest_log_item;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.fragment_buylist_empty;
    }

    /**
     * The row binding's variable for its InvestLogBean.
     */
    @Override
    protected int getViewType() {
        return 10;
    }

    @Override
    protected int getPageSize() {
        return 10;
    }

    @Override
    protected void loadPage(int page) {
        if (loader == null) {
            // Created lazily on the first load and reused for every later page; listView must
            // already exist by then.
            loader = new HttpRequestTask<InvestBaseBean>(listView.getContext());
        }
        ApiRequests.getProjectBuyList(loader, projectId, page, new HttpRequestTask.DefaultCallback<InvestBaseBean>() {
            public void onSuccess(InvestBaseBean result) {
                if (result != null) {
                    setListData(result.buyListDTOList);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }

            @Override
            public void handleResult(AsyncResult<ExecResult<InvestBaseBean>> result) {
                // The indicators are stopped here rather than in onSuccess, which does nothing for
                // a null result, so the spinners still stop in that case.
                super.handleResult(result);
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });

    }

}
