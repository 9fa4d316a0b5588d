/*
 * Shows the outcome of a recharge. parseArguments reads the amount, time, outcome flag and failure
 * message, and both initView and initArguments branch on rechargeResult, so the arguments must be
 * parsed first. "完成" opens the main screen at index 3 and closes this page. The success button
 * opens the recharge records, and the failure button goes back to retry.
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
import unnamed.PageNavigator;
import unnamed.RechargeRecordFragment;
import unnamed.ToastUtils;

/**
 * Shows the recharge outcome: success shows the amount and the time, failure the server message,
 * chosen by the "rechargeResult" argument.
 */
public class RechargeResultFragment extends BaseActionbarFragment implements View.OnClickListener {
    /**
     * Defaults to 0 when the argument is absent, and it is then shown as formatted zero.
     */
    private int amount;
    private String timestamp;
    private boolean rechargeResult;
    private String failReason;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_result, container, false);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        // openRechargeResult puts the amount, an int, under "_SER_DATA".
        amount = bundle.getInt("_SER_DATA", 0);
        // The time string is shown exactly as passed, with no formatting.
        timestamp = bundle.getString("timstamp");
        rechargeResult = bundle.getBoolean("rechargeResult");
        failReason = bundle.getString("rechargefailreason");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        View failView = view.findViewById(R.id.withdraws_fail);
        View successView = view.findViewById(R.id.recharge_succ);
        view.findViewById(R.id.bt_withdraws).setOnClickListener(this);
        view.findViewById(R.id.bt_fail_withdraws).setOnClickListener(this);
        // Only one of the two panels is visible. Success fills the amount and time, and failure
        // fills the server message.
        if (rechargeResult) {
            ((TextView) view.findViewById(R.id.tv_rechrage_money)).setText(ToastUtils.formatMoney(amount) + "元");
            ((TextView) view.findViewById(R.id.tv_payment_time)).setText(timestamp);
            failView.setVisibility(View.GONE);
            successView.setVisibility(View.VISIBLE);
        } else {
            failView.setVisibility(View.VISIBLE);
            successView.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_fial)).setText(failReason);
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The title follows the same flag as the panels, so both always agree.
        setTitle(rechargeResult ? "充值成功" : "充值失败");
        setRightLayoutVisible(true);
        setRightTextAction("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rechargeResult) {
                    AnalyticsEvents.trackRechargeSucceedFinish(context);
                }
                // Back to the Mine tab, where the balance is loaded again.
                PageNavigator.openMainAtIndex(context, 3);
                // goBack runs after the main screen is opened, so this page does not stay in the
                // back stack.
                goBack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_withdraws:
                AnalyticsEvents.trackWatchRechargeRecord(context);
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromResult", true);
                PageNavigator.openStoneList(context, "充值记录", RechargeRecordFragment.class, bundle);
                break;
            case R.id.bt_fail_withdraws:
                // 重新充值
                goBack();
                break;
            default:
                break;
        }
    }
}
