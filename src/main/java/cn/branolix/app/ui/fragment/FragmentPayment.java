/*
 * Shows a list of payment methods for the pay key passed in the arguments and hands the chosen
 * method back to the previous screen. The adapter is built from payKey in initView, so
 * parseArguments must have stored "paykey" before then. Choosing an entry returns the bean and
 * closes the screen.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.PayWayInfoBean;
import cn.branolix.app.view.XListView;

import unnamed.PayWayAdapter;

public class FragmentPayment extends BaseActionbarFragment {

    private XListView listView;
    private PayWayAdapter adapter;
    private String payKey;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = (XListView) view.findViewById(R.id.xListView);
        // The adapter gets payKey once, at construction; if "paykey" was missing from the
        // arguments, it receives null.
        adapter = new PayWayAdapter(payKey);
        adapter.bindListView(listView);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        // Pull-to-refresh is turned on or off from hasMoreData() once, right after the adapter is
        // created; it is not re-evaluated later.
        listView.setPullRefreshEnable(adapter.hasMoreData());
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh goes through onLoad, which sets the adapter back to page 1.
                onLoad();
            }

            @Override
            public void onLoadMore() {

            }
        });

        adapter.setOnPayWayClickListener(new PayWayAdapter.OnPayWayClickListener() {
            @Override
            public void onClick(PayWayInfoBean payWayInfoBean) {
                // The chosen bean travels under the key "payWayInfoBean" with NO_REQUEST_CODE, and
                // goBack() then leaves this screen.
                Bundle data = new Bundle();
                data.putSerializable("payWayInfoBean", payWayInfoBean);
                setResult(BaseFragment.NO_REQUEST_CODE, data);
                goBack();
            }
        });
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        payKey = arguments.getString("paykey");
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        adapter.setPageIndex(1);
    }

    @Override
    protected String getTitle() {
        return "选择支付方式";
    }
}
