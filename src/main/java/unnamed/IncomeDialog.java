/*
 * Centered one-button dialog that explains what the cumulative income total includes. The
 * explanatory text is fixed in code rather than taken from a resource, and the single button only
 * dismisses.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.R;

public class IncomeDialog extends DialogUtils.ProgressDialog {
    private TextView titleView;
    private TextView button1;
    public IncomeDialog(Context context) {
        super(context);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_income);
        titleView = (TextView) findViewById(R.id.dialog_title);
        button1 = (TextView) findViewById(R.id.dialog_button1);



        // Changing this explanation means editing this literal; it is not localized through
        // resources.
        titleView.setText("累计收益总额包括定期产品已收收益（包含加息券），使用抵用券、返现券和活动获得的奖励，以及示例钱包（已下线）的过往收益。");

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
