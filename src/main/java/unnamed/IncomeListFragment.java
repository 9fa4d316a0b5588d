/*
 * Shows the accumulated income list, with a header that holds the total and a footer that appears
 * when there is no income. loadPage sends each page through one of two HttpRequestTasks. It clears
 * loaded after the first call, so the first request goes through pagedLoader and every later one
 * through loader. handleResult stops both list indicators. The header and footer read totalIncome,
 * which onPrepare takes from the saved state. Tapping a row opens its investment detail when the
 * row has a dueDetailId.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.AllIncomeBean;
import cn.branolix.app.bean.IncomeBean;
import cn.branolix.app.view.XListView;

import com.luki.x.task.AsyncResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 累计收益
 */
@Alias(value = "累计收益")
public class IncomeListFragment extends BaseListFragment<IncomeBean, IncomeItemBinding> {

    private HttpRequestTask<AllIncomeBean> loader;
    private HttpRequestTask<AllIncomeBean> pagedLoader;
    /**
     * Starts true, so the first request goes through pagedLoader; loadPage clears it after that
     * call.
     */
    private boolean loaded = true;
    private TextView noIncomeText;
    private TextView totalIncomeText;
    private double totalIncome;

    private ImageView summaryIcon;

    @Override
    protected void loadPage(int pageIndex) {
        // Both tasks are created together on the first load and reused afterwards.
        if (loader == null) {
            loader = new HttpRequestTask<>(listView.getContext());
            pagedLoader = new HttpRequestTask<>(listView.getContext(), true, false);
        }
        ApiRequests.getAllInterestDetail(loaded ? pagedLoader : loader, pageIndex, new HttpRequestTask.DefaultCallback<AllIncomeBean>() {
            @Override
            public void onSuccess(AllIncomeBean allIncomeBean) {
                // A null response leaves the list as it is; only handleResult stops the indicators.
                if (allIncomeBean != null) {
                    setListData(allIncomeBean.list);
                }
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                // The indicators are stopped here rather than in onSuccess, so they also stop when
                // no data is set.
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
        loaded = false;
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
        // savedInstanceState is read without a null check, so onPrepare expects a bundle here; a
        // missing "totalIncome" key yields 0.
        this.totalIncome = savedInstanceState.getDouble("totalIncome");
    }

    private String formatAmount(double amount) {
        // Works on the string form of the double: four or more decimals are cut, not rounded, to
        // four, and a single decimal is dropped with its point, e.g. 1.234567 gives "1.2345" and
        // 12.0 gives "12", while two or three decimals are kept.
        String finalAmount = amount + "";
        int indexOf = finalAmount.lastIndexOf(".");
        if (indexOf > 0) {
            int count = finalAmount.length() - indexOf - 1;
            if (count >= 4) {
                finalAmount = finalAmount.substring(0, indexOf + 5);
            } else if (count == 1) {
                finalAmount = finalAmount.substring(0, indexOf);
            }
        }
        return finalAmount;
    }

    @Override
    public void onItemClick(int position) {
        IncomeBean item = (IncomeBean) getItem(position);
        // Rows whose dueDetailId is 0 do nothing when tapped.
        if (item.dueDetailId != 0) {
            PageNavigator.openInvestDetailById(listView.getContext(), item.dueDetailId);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_income_item;
    }

    @Override
    protected int getViewType() {
        return 9;
    }

    @Override
    public List<View> getHeaderViews(final XListView list) {
        View view = View.inflate(list.getContext(), R.layout.fragment_income_header, null);
        totalIncomeText = (TextView) view.findViewById(R.id.income_total);
        summaryIcon = (ImageView) view.findViewById(R.id.iv_income_summry);
        summaryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap of the summary icon.
                IncomeDialog incomeDialog = new IncomeDialog(list.getContext());
                incomeDialog.show();
            }
        });
        String stringTotal;
        // Zero and positive totals are shown in red and negative totals in green, through Html
        // font tags.
        if (totalIncome >= 0) {
            stringTotal = "<FONT COLOR='#FF0000'>" + ToastUtils.formatMoney(totalIncome) + "</FONT>";
        } else {
            stringTotal = "<FONT COLOR='#329801'>" + ToastUtils.formatMoney(totalIncome) + "</FONT>";
        }
        totalIncomeText.setText(Html.fromHtml(stringTotal));
        List<View> headers = new ArrayList<>();
        headers.add(view);
        return headers;
    }

    @Override
    public List<View> getFooterViews(XListView list) {
        View footerView = View.inflate(list.getContext(), R.layout.fragment_income_footer, null);
        noIncomeText = (TextView) footerView.findViewById(R.id.tv_no_income);
        LinearLayout layout_foot = (LinearLayout) footerView.findViewById(R.id.layout_foot);
        // The footer and its "暂无收益" text appear only when totalIncome is zero or less.
        if (totalIncome > .0) {
            noIncomeText.setVisibility(View.GONE);
            layout_foot.setVisibility(View.GONE);
        } else {
            layout_foot.setVisibility(View.VISIBLE);
            noIncomeText.setVisibility(View.VISIBLE);
            noIncomeText.setText("暂无收益");
        }
        List<View> footers = new ArrayList<>();
        footers.add(footerView);
        return footers;
    }
}
