/*
 * Runs the recharge flow around one header binding that holds the shared state. onLoad fetches the
 * bound card and the pay way list into that binding, and submit reads both back to check the card,
 * then the pay way, then the amount, in that order. When all checks pass, submit creates the order
 * and passes its number and mobile to RechargeCodeDialog. Returning from the bind-card page
 * reloads through onLoad, and returning from the pay way picker replaces the shown pay way.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.BankInfo;
import cn.branolix.app.bean.PayWayInfoBean;
import cn.branolix.app.bean.RechargeInfo;
import cn.branolix.app.view.XListView;

import com.luki.x.inject.content.InjectAdapter;

import java.util.List;

import unnamed.AnalyticsEvents;
import unnamed.ApiRequests;
import unnamed.AppConfig;
import unnamed.BindingCardDialog;
import unnamed.CallServiceDialog;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;
import unnamed.RechargeCodeDialog;
import unnamed.RechargeHeaderBinding;
import unnamed.RechargeRecordFragment;
import unnamed.ToastUtils;

/**
 * Recharge screen: the header holds the bound card, the pay way and the amount, and the list under
 * it only hosts that header. Submitting creates the recharge order and opens the SMS code dialog,
 * which verifies it and opens the result page.
 */
public class RechargeFragment extends BaseActionbarFragment implements View.OnClickListener {

    /**
     * Request code for the bind-card page and BindingCardDialog, as on the withdrawal screen.
     */
    private final static int requestCode2 = 10;
    /**
     * Request code for the FragmentPayment picker; onFragmentResult matches it before reading
     * "payWayInfoBean" from the result.
     */
    private final static int payWayRequestCode = 12;

    private XListView rechargeList;
    private RechargeHeaderBinding headerBinding;
    private HttpRequestTask<BankInfo> bankInfoLoader;
    private HttpRequestTask<List<PayWayInfoBean>> payWayLoader;
    private HttpRequestTask<RechargeInfo> rechargeLoader;
    /**
     * Stays null when the screen is opened without an amount, and the input is then left empty.
     */
    private String rechargeMoney;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge, container, false);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        // Set by openRechargeWithMoney: the amount the balance lacks.
        rechargeMoney = bundle.getString("recharge_money");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // With ADJUST_PAN the window pans to keep the focused amount field above the keyboard
        // instead of resizing the list.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rechargeList = (XListView) view.findViewById(R.id.xlistView);
        // Both pull actions are off because the list hosts only the header and has no rows to
        // refresh or page.
        rechargeList.setPullRefreshEnable(false);
        rechargeList.setPullLoadEnable(false);

        headerBinding = RechargeHeaderBinding.inflate(LayoutInflater.from(context), rechargeList, false);
        headerBinding.btWithdraws.setOnClickListener(this);
        headerBinding.reBandingCard.setOnClickListener(this);
        headerBinding.tvSurpportBank.setOnClickListener(this);
        headerBinding.selectPaymentType.setOnClickListener(this);
        headerBinding.ivIphone.setOnClickListener(this);
        // Example: "123.01" gives ceil 124.0, and the input shows "124". The argument must parse
        // as a decimal number.
        if (!TextUtils.isEmpty(rechargeMoney)) {
            // Recharges are in whole yuan, so the missing amount is rounded up.
            headerBinding.etInput.setText(String.valueOf((int) Math.ceil(Double.parseDouble(rechargeMoney))));
        }

        rechargeList.addHeaderView(headerBinding.getRoot());
        // A ListView shows its header views only once an adapter is set, so an empty adapter is
        // attached.
        rechargeList.setAdapter(new InjectAdapter());
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        setLeftImageVisible(true);
        setTitle("充值");
        setRightLayoutVisible(true);
        setRightTextAction("充值记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.trackRechargeRecord(context);
                PageNavigator.openStoneList(context, "充值记录", RechargeRecordFragment.class, new Bundle());
            }
        });
    }

    @Override
    protected void onLoad() {
        // The loaders are created once and reused, because onLoad runs again after a card is
        // bound.
        if (bankInfoLoader == null) {
            bankInfoLoader = new HttpRequestTask<>(context);
            payWayLoader = new HttpRequestTask<>(context);
            rechargeLoader = new HttpRequestTask<>(context, true);
        }
        ApiRequests.getBankInfo(bankInfoLoader, new HttpRequestTask.DefaultCallback<BankInfo>() {
            @Override
            public void onSuccess(BankInfo data) {
                // The binding keeps the card, and submit later reads it to decide between bind,
                // retry or go on.
                headerBinding.setBankInfo(data);
                headerBinding.ivBankIamge.setImageURL(data.iconUrl);
            }

            @Override
            public void onError(int code, String message) {
                // null tells submit "load failed" apart from "no card bound" (empty bankCardNo).
                headerBinding.setBankInfo(null);
                super.onError(code, message);
            }
        });
        // The list is fetched again on each onLoad, but a pay way already set, whether the default
        // or a picked one, is kept.
        ApiRequests.getPayWayList(payWayLoader, new HttpRequestTask.DefaultCallback<List<PayWayInfoBean>>() {
            @Override
            public void onSuccess(List<PayWayInfoBean> data) {
                // The first pay way is the default until the user picks another.
                if (headerBinding.getPayWayInfo() == null && data != null && !data.isEmpty()) {
                    showPayWay(data.get(0));
                }
            }
        });
    }

    /**
     * Stores the pay way in the binding, where both submit and the picker's "paykey" read it, and
     * loads its logo.
     */
    private void showPayWay(PayWayInfoBean payWay) {
        headerBinding.setPayWayInfo(payWay);
        headerBinding.ivIcon.setImageURL(payWay.logo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_bandingCard:
                // 绑定银行卡
                PageNavigator.openFragmentForResult(context, BankBindingFragment.class, null, new Bundle(), requestCode2);
                break;
            case R.id.tv_surpport_bank:
                // 支持银行列表
                PageNavigator.openWebBack(context, AppConfig.BANK_LIST_URL);
                break;
            case R.id.select_payment_type:
                Bundle bundle = new Bundle();
                // The current key goes to the picker; it is an empty string when no pay way has
                // been set yet.
                bundle.putString("paykey", headerBinding.getPayWayInfo() == null ? "" : headerBinding.getPayWayInfo().key);
                PageNavigator.openFragmentForResult(context, FragmentPayment.class, "选择充值方式", bundle, payWayRequestCode);
                break;
            case R.id.iv_iphone:
                new CallServiceDialog(context).show();
                break;
            case R.id.bt_withdraws:
                AnalyticsEvents.trackRechargeConfirm(context);
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Example with floor 100 and singleLimit 50000: "50" shows the minimum toast, "60000" shows
     * the limit toast, and "200" creates an order of 200. A singleLimit of 0 or below means no
     * upper check.
     */
    private void submit() {
        BankInfo bankInfo = headerBinding.getBankInfo();
        // A non-null card with an empty number means the load succeeded but no card is bound; null
        // means the load failed.
        if (bankInfo != null && TextUtils.isEmpty(bankInfo.bankCardNo)) {
            new BindingCardDialog(context, requestCode2).show();
            return;
        } else if (bankInfo == null) {
            ToastUtils.show("小示例暂未收到您的请求，请重试或联系客服");
            return;
        }
        final PayWayInfoBean payWay = headerBinding.getPayWayInfo();
        if (payWay == null) {
            ToastUtils.show("请选择充值方式");
            return;
        }
        String moneyText = headerBinding.etInput.getText().toString().trim();
        if (TextUtils.isEmpty(moneyText)) {
            ToastUtils.show("请输入充值金额");
            return;
        }
        // Parsing relies on the field taking digits only; a non-numeric text would make
        // parseDouble throw.
        double money = Double.parseDouble(moneyText);
        if (money < payWay.floor) {
            ToastUtils.show("最小充值金额为" + payWay.floor + "元，请重新输入");
            return;
        }
        if (payWay.singleLimit > 0 && money > payWay.singleLimit) {
            ToastUtils.show("充值金额大于单笔限额，请重新输入");
            return;
        }
        // Recharges are in whole yuan (the field takes digits only).
        final int amount = (int) money;
        // amount and payWay are final captures, so the dialog gets the same amount and key that
        // were sent.
        ApiRequests.createRecharge(rechargeLoader, amount, payWay.key, new HttpRequestTask.DefaultCallback<RechargeInfo>() {
            @Override
            public void onSuccess(RechargeInfo data) {
                new RechargeCodeDialog(amount, data.rechargeNo, data.mobile, payWay.key, context).show();
            }
        });
    }

    @Override
    protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
        // A return from binding a card with NO_REQUEST_CODE reloads both the card and the pay
        // ways.
        if (requestCode == requestCode2 && resultCode == NO_REQUEST_CODE) {
            onLoad();
        } else if (requestCode == payWayRequestCode && data != null && data.getSerializable("payWayInfoBean") != null) {
            showPayWay((PayWayInfoBean) data.getSerializable("payWayInfoBean"));
        }
        super.onFragmentResult(resultCode, requestCode, data);
    }
}
