/*
 * Lists income records page by page, with a header that shows total interest and a footer that
 * shows a no-income notice. The first request goes through a task built with extra flags; every
 * later request uses the plain task. Each response recolors and reformats the total, then passes
 * the page list to finishLoadData. getHeader and getFooter must run before a response arrives,
 * because onSuccess writes to vTotal and noIncome.
 */
package cn.branolix.app.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.Skip;
import cn.branolix.app.bean.AllIncomeBean;
import cn.branolix.app.bean.InvestListBean;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;
import cn.branolix.app.view.XListView;
import cn.branolix.app.widget.IncomeDialog;

import java.util.ArrayList;
import java.util.List;

@MobClickName("收入列表")
public class IncomeAdapter extends BaseInjectAdapter<InvestListBean> {

    private Async<AllIncomeBean> mAllInterestDetailTask;
    private Async<AllIncomeBean> mAllInterestDetailCoverTask;
    private TextView noIncome, vTotal, tvincomeSumer;
    /**
     * True only until the first onGetData call, so only the first request uses the cover task.
     */
    private boolean isShowCover = true;

    @Override
    protected void onGetData(int pageIndex) {
        if (mAllInterestDetailTask == null) {
            mAllInterestDetailTask = new Async<AllIncomeBean>(xListView.getContext());
            // Both tasks are created together, on the first call only.
            mAllInterestDetailCoverTask = new Async<AllIncomeBean>(xListView.getContext(), true, false);
        }

        Task.allInterestDetail(isShowCover ? mAllInterestDetailCoverTask : mAllInterestDetailTask, pageIndex, new Async.TaskBack<AllIncomeBean>() {
            @Override
            public void onSuccess(AllIncomeBean bean) {
                if (bean != null) {
                    String content = "";
                    // allInterest must parse as a double, or parseDouble throws
                    // NumberFormatException. Example: 0 gives red text and shows the no-income
                    // notice; 12.5 gives red text and hides it; -3 gives green text and leaves the
                    // notice as it was.
                    if (Double.parseDouble(bean.allInterest) >= 0) {
                        content = "<FONT COLOR='#FF0000'>" + getContent(Double.parseDouble(bean.allInterest)) + "</FONT>";
                        if (Double.parseDouble(bean.allInterest) > 0) {
                            noIncome.setVisibility(View.GONE);
                        } else {
                            noIncome.setVisibility(View.VISIBLE);
                            noIncome.setText("暂无收益");
                        }
                    } else {
                        content = "<FONT COLOR='#329801'>" + getContent(Double.parseDouble(bean.allInterest)) + "</FONT>";
                    }
                    vTotal.setText(Html.fromHtml(content));
                    // The page list goes to finishLoadData only when the bean is non-null.
                    finishLoadData(bean.ddbList);
                }
            }
        });

        // Cleared right after the request is sent, not in the callback, so even a failed first
        // request switches later pages to the plain task.
        isShowCover = false;
    }

    /**
     * Truncates the double's string form to at most four decimals and drops a lone ".0". For
     * example, 12.345678 becomes "12.3456", 5.0 becomes "5", and 3.25 is left unchanged.
     */
    private String getContent(double getDouble){
        String content = getDouble + "";
        int nIndex = content.lastIndexOf(".");
        if(nIndex > 0){
            int nCount = content.length() - nIndex - 1;
            if(nCount >= 4){
                // nIndex + 5 keeps the point and four digits; the rest is cut off, not rounded.
                content = content.substring(0, nIndex + 5);
            }else if(nCount == 1 && content.charAt(nIndex + 1) == '0'){
                content = content.substring(0, nIndex);
            }
        }
        return content;
    }

    @Override
    public void onItemClick(int position) {
        InvestListBean bean = getItem(position);
        // id is overwritten with investDetailId before navigation; a value of -1 means there is no
        // detail page, so the tap does nothing more.
        bean.id = bean.investDetailId;
        if (bean.investDetailId != -1) {
            Skip.toBuyDetail(xListView.getContext(), bean);
        }
    }

    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_income_item;
    }

    /**
     * Stores vTotal, which each data response updates; tapping the summary text opens an
     * IncomeDialog.
     */
    public List<View> getHeader(final XListView xListView) {
        View header = View.inflate(xListView.getContext(), R.layout.fragment_income_header, null);
        vTotal = (TextView) header.findViewById(R.id.income_total);
        tvincomeSumer= (TextView) header.findViewById(R.id.tv_income_summry);
        tvincomeSumer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IncomeDialog incomeDialog=new IncomeDialog(xListView.getContext());
                incomeDialog.show();
            }
        });
        List<View> headers = new ArrayList<View>();
        headers.add(header);
        return headers;
    }

    public List<View> getFooter(XListView xListView) {
        View header = View.inflate(xListView.getContext(), R.layout.fragment_income_footer, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        // Stored for onGetData, which shows or hides it according to the total.
        noIncome = (TextView) header.findViewById(R.id.tv_no_income);
        List<View> headers = new ArrayList<View>();
        headers.add(header);
        return headers;
    }

}
