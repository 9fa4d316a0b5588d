/*
 * Lists the logged-in user's investment records, with a fixed header holding two sort buttons (buy
 * date and expiry date) and a footer text that appears when there are none. The base adapter calls
 * onGetData to fetch data, and onSuccess then updates the header and footer, sorts the list and
 * passes it on. getFixedHeader and getFooter must run before the first onSuccess, because
 * onSuccess uses the buttons, their saved colours and the footer text those methods look up. The
 * last chosen order is kept so that each reload is sorted the same way.
 */
package cn.branolix.app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.InvestListBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.luki.x.task.AsyncResult;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;
import unnamed.UserSession;

@MobClickName("投资记录")
public class MyProjectAdapter extends BaseInjectAdapter<InvestListBean> {

    private HttpRequestTask<List<InvestListBean>> mQueryInvestDetailTask;


    /**
     * Built with the extra true argument and used only while isShowDialog is still true, that is,
     * for requests made before onResult has first run.
     */
    private HttpRequestTask<List<InvestListBean>> mQueryInvestDetailCoverTask;
    private boolean isShowDialog = true;
    private int times = 1;//第一次刷新时，默认选中到期时间
    private TextView noRecord;
    private RadioGroup mRadioGroup;
    private RadioButton rbBugdata;
    private RadioButton rbExpiredate;
    /**
     * Original colour lists saved in getFixedHeader, put back on the buttons after an empty load
     * has greyed them out.
     */
    private ColorStateList rbBugdataColors;
    private ColorStateList rbExpiredateColors;
    /**
     * True when the buy-date button was the last one picked, so later loads sort by buy time
     * instead of expiry.
     */
    private boolean rbBuyHasChecked;

    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_mine_item2;
    }

    @Override
    protected void onGetData(int pageIndex) {
        // Both tasks are created together on the first call and reused afterwards; xListView must
        // already be set, since its context is needed.
        if (mQueryInvestDetailCoverTask == null) {
            mQueryInvestDetailCoverTask = new HttpRequestTask<>(xListView.getContext(), true);
            mQueryInvestDetailTask = new HttpRequestTask<>(xListView.getContext());
        }
        // isShowDialog stays true until onResult first runs, so the first request goes through the
        // cover task and every later one through the plain task.
        ApiRequests.getAllInvestDetails(isShowDialog ? mQueryInvestDetailCoverTask : mQueryInvestDetailTask, pageIndex, listener);
    }

    @Override
    protected void onSuccess(List<InvestListBean> result) {
        // With no user logged in the result is dropped: the views are not touched and
        // super.onSuccess is not called.
        if (UserSession.isLoggedIn()) {
            if (result.size() > 0) {
                noRecord.setVisibility(View.GONE);
                rbBugdata.setClickable(true);
                rbExpiredate.setClickable(true);
                rbBugdata.setTextColor(rbBugdataColors);
                rbExpiredate.setTextColor(rbExpiredateColors);

                // times only counts non-empty loads, so the first load with records takes this
                // branch even after earlier empty ones. setRadioButton has not attached its
                // listener yet at that point, so checking the button here triggers no sort from
                // this class.
                if (times == 1) {
                    rbExpiredate.setChecked(true);
                } else {
                    // Later loads re-apply the order the user last picked.
                    if (rbBuyHasChecked) {
                        sortByBuyTime(result);
                    } else {
                        sortByExpiredata(result);
                    }
                }
                // Each non-empty load replaces the group's listener with one bound to this new
                // list, so tapping a button sorts the latest data.
                setRadioButton(result);
                times++;
            } else {
                noRecord.setText("暂无持有定期产品");
                noRecord.setVisibility(View.VISIBLE);
                // An empty result disables both sort buttons and greys them out. A later non-empty
                // load enables them again and restores their colours.
                rbBugdata.setClickable(false);
                rbExpiredate.setClickable(false);
                rbBugdata.setTextColor(Color.parseColor("#CCCCCC"));
                rbExpiredate.setTextColor(Color.parseColor("#CCCCCC"));
            }
            super.onSuccess(result);
        }
    }

    @Override
    protected void onResult(AsyncResult<ExecResult<List<InvestListBean>>> result) {
        super.onResult(result);
        // Cleared once the first result arrives, so every later onGetData call uses the plain
        // task.
        isShowDialog = false;
    }

    @Override
    public void onItemClick(int position) {
        InvestListBean bean = getItem(position);
        PageNavigator.openInvestDetail(xListView.getContext(), bean);
        StatisticBean.onEvent("43", "1", bean.projectId);
    }

    @Override
    public boolean onItemLongClick(int position) {
        StatisticBean.onEvent("43", "2");
        return super.onItemLongClick(position);
    }

    @Override
    public boolean pullLoadEnable() {
        return false;
    }

    @Override
    public List<View> getFixedHeader(ViewGroup viewGroup) {
        View view = View.inflate(xListView.getContext(), R.layout.fragment_myproject_header, null);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.myRadioGroup);
        rbBugdata = (RadioButton) view.findViewById(R.id.rb_buy_date);
        rbExpiredate = (RadioButton) view.findViewById(R.id.rb_expire_date);
        rbBugdataColors = rbBugdata.getTextColors();
        rbExpiredateColors = rbExpiredate.getTextColors();
        List<View> mFixedVeiw = new ArrayList<View>();
        mFixedVeiw.add(view);
        return mFixedVeiw;

    }

    @Override
    public List<View> getFooter(XListView listView) {
        View view = View.inflate(listView.getContext(), R.layout.fragment_income_footer, null);
        // An empty listener makes the footer clickable, so taps on it are consumed there and do
        // nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        noRecord = (TextView) view.findViewById(R.id.tv_no_income);
        List<View> mFooterVeiw = new ArrayList<View>();
        mFooterVeiw.add(view);
        return mFooterVeiw;
    }

    public void setRadioButton(final List<InvestListBean> result) {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (result != null) {
                    if (checkedId == rbBugdata.getId()) {
                        //购买时间
                        sortByBuyTime(result);
                        rbBuyHasChecked = true;
                    } else if (checkedId == rbExpiredate.getId()) {
                        //到期时间
                        sortByExpiredata(result);
                        rbBuyHasChecked = false;
                    }
                }

            }
        });
    }

    private void sortByExpiredata(List<InvestListBean> result) {
        Collections.sort(result, new Comparator<InvestListBean>() {
            @Override
            public int compare(InvestListBean lhs, InvestListBean rhs) {
                // Ascending by dueDay, e.g. due days 5, 2, 9 become 2, 5, 9. Comparing instead of
                // subtracting yields only -1, 0 or 1 whatever the size of the values.
                return lhs.dueDay > rhs.dueDay ? 1 : lhs.dueDay < rhs.dueDay ? -1 : 0;
            }
        });
        // Sorting makes no network call; finishLoadData hands the reordered list back to the base
        // adapter.
        finishLoadData(result);
    }

    private void sortByBuyTime(List<InvestListBean> result) {
        Collections.sort(result, new Comparator<InvestListBean>() {
            @Override
            public int compare(InvestListBean lhs, InvestListBean rhs) {
                // The swapped signs give descending order: addTime 100 and 300 end up as 300, 100,
                // so the largest addTime comes first.
                return lhs.addTime > rhs.addTime ? -1 : lhs.addTime < rhs.addTime ? 1 : 0;
            }
        });
        finishLoadData(result);
    }
}
