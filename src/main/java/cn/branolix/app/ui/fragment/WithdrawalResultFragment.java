/*
 * Shows the outcome of a withdrawal from the Bundle it was opened with: the success flag picks
 * which of two panels is visible and which title shows, and the amount and failure reason fill
 * them. Its buttons open the withdrawal records, go back to retry, or return to the main screen.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;

import unnamed.AnalyticsEvents;
import unnamed.ListPageSource;
import unnamed.PageNavigator;
import unnamed.ToastUtils;

public class WithdrawalResultFragment extends BaseActionbarFragment implements View.OnClickListener {
    private TextView amountText;
    private double amount;
    private String timestamp;
    private boolean rechargeResult;
    private String failReason;
    private TextView failReasonText;
    private View failView;
    private View successView;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdraws_result, container, false);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        // A missing amount reads as 0; a missing rechargeResult reads as false, so the failure
        // panel is shown.
        amount = bundle.getDouble("_SER_DATA", 0);
        timestamp = bundle.getString("timstamp");
        rechargeResult = bundle.getBoolean("rechargeResult");
        failReason = bundle.getString("rechargefailreason");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        failView = view.findViewById(R.id.withdraws_fail);
        successView = view.findViewById(R.id.recharge_succ);
        view.findViewById(R.id.bt_withdraws).setOnClickListener(this);
        view.findViewById(R.id.bt_fail_withdraws).setOnClickListener(this);
        failReasonText = (TextView) view.findViewById(R.id.tv_fial);
        amountText = (TextView) view.findViewById(R.id.tv_rechrage_money);
        if (rechargeResult) {
            // The amount text is set only on success, formatted by ToastUtils.formatMoney with a
            // yuan suffix.
            amountText.setText(ToastUtils.formatMoney(amount) + "元");
            failView.setVisibility(View.GONE);
            successView.setVisibility(View.VISIBLE);
        } else {
            // 提现失败
            failView.setVisibility(View.VISIBLE);
            successView.setVisibility(View.GONE);
            failReasonText.setText(failReason);
        }


    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The title depends on rechargeResult, so it relies on parseArguments having filled that
        // field already.
        if (rechargeResult) {
            setTitle("提现成功");

        } else {

            setTitle("提现失败");

        }
        setRightLayoutVisible(true);// 交易完成
        setRightTextAction("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done opens the main screen at tab index 3 and then closes this page.
                PageNavigator.openMainAtIndex(context, 3);
                goBack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_withdraws:
                // 提现记录
                Bundle bundle = new Bundle();
                // Marks the record list as opened from the result page; the analytics event is
                // sent only after a successful withdrawal.
                bundle.putBoolean("fromResult", true);
                if (rechargeResult)
                    AnalyticsEvents.trackWatchWithdrawalRecord(context);
                PageNavigator.openStoneList(context, "提现记录", ListPageSource.class, bundle);
                break;
            case R.id.bt_fail_withdraws:
                // 重新提现
                goBack();
                break;
            default:
                break;
        }
    }
}
