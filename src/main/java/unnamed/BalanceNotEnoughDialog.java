/*
 * Tells the user the available balance is short and offers to recharge the missing amount. The
 * amount string is kept as given: it is formatted for display and passed unchanged to the recharge
 * page when OK is tapped, while cancel just closes.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.branolix.app.R;

/**
 * <pre>
 *     desc   : 余额不足提示
 * </pre>
 */
public class BalanceNotEnoughDialog extends DialogUtils.ProgressDialog implements View.OnClickListener {
    private TextView tv_desc;
    private String Amount;
    private Context context;

    public BalanceNotEnoughDialog(Context context, String Amount) {
        super(context);
        this.context = context;
        this.Amount = Amount;
        setupViews();
    }


    private void setupViews() {
        setContentView(R.layout.dialog_balance_not_dialog);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);

        // Amount must parse as a double; a non-numeric string throws NumberFormatException and
        // null throws NullPointerException, both inside the constructor.
        tv_desc.setText(Html.fromHtml("当前可用余额不足，还需充值"
                + "<FONT COLOR='#F52735'>" + ToastUtils.formatAmount(Double.parseDouble(Amount)) + "</FONT>"
                + "元"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:

                dismiss();
                break;
            case R.id.dialog_ok:

                PageNavigator.openRechargeWithMoney(context, Amount);
                dismiss();
                break;
        }
    }
}
