/*
 * Shows a successful purchase result in a data-bound list header, built from the
 * InvestmentResultBean passed in the arguments. The result is set to NO_REQUEST_CODE as soon as
 * the arguments are parsed. The done action and the back key each leave the page in their own way,
 * and the share button opens the invite page with the bean's buttonUrl.
 */
package cn.branolix.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.InvestmentResultBean;
import cn.branolix.app.ui.MainActivity;
import cn.branolix.app.view.XListView;

import com.luki.x.inject.content.InjectAdapter;

import unnamed.AnalyticsEvents;
import unnamed.PageNavigator;
import unnamed.PaySuccessHeaderBinder;

public class BuySuccessFragment extends BaseActionbarFragment implements OnClickListener {
    private XListView listView;

    private InvestmentResultBean result;
    private PaySuccessHeaderBinder headerBinding;

    @Override
    protected void parseArguments(Bundle argument) {
        result = (InvestmentResultBean) argument.getSerializable("_DATA");
        // The result is set here, before any view exists, so it is already in place whichever exit
        // the user takes.
        setResult(NO_REQUEST_CODE, null);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_success, parent, false);
    }

    @Override
    protected void initArguments() {
        setTitle("购买结果");
        setRightLayoutVisible(true);
        setRightTextAction("完成", new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.trackPaySucceedFinish(context);
                // Done logs an analytics event and opens the main screen at index 3; it does not
                // close this page itself.
                PageNavigator.openMainAtIndex(context, 3);
            }
        });
    }

    @Override
    protected void initView(View contentView) {
        listView = (XListView) contentView.findViewById(R.id.xListView);
        titleView = (TextView) contentView.findViewById(R.id.bar_title);
        listView.setPullDownEnable(false);
        listView.setPullRefreshEnable(false);

        // The header is inflated through data binding with the list as parent but not attached.
        // The binding gets both the result bean and this fragment, so the layout can read either.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_pay_success_header, listView, false);

        View headerView = headerBinding.getRoot();

        // 设置购买结果
        headerBinding.setInvestmentResult(result);
        // 设置事件处理器
        headerBinding.setFragment(this);
        // 分享按钮点击事件处理
        headerView.findViewById(R.id.pay_share).setOnClickListener(this);

        listView.addHeaderView(headerView);
        listView.setAdapter(new InjectAdapter());
    }

    @Override
    protected boolean handleBackPressed() {
        // Looks up a live MainActivity by its simple class name and, if one is found, calls
        // inflateTitleBar(4) on it. The host activity then finishes, and true is returned so the
        // back press counts as handled.
        MainActivity mainActivity = (MainActivity) StoneApp.findActivityByName(MainActivity.class.getSimpleName());

        if (mainActivity != null) {
            mainActivity.inflateTitleBar(4);
        }

        activity.finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.pay_share:
            // Without a result bean the share tap does nothing.
            if (result != null) {
                PageNavigator.openInvitePage(context, result.buttonUrl);
            }
            break;
        }
    }
}
