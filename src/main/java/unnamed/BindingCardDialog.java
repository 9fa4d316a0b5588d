/*
 * Shows a centered, full-width dialog with two buttons. The first button only closes it, and the
 * second opens BankBindingFragment for a result and then closes it. The request code is 8 when the
 * constructor's status is 8 and 10 for any other status.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.ui.fragment.BankBindingFragment;

public class BindingCardDialog extends DialogUtils.ProgressDialog {
    private TextView button1;
    private TextView button2;

    public BindingCardDialog(final Context context, final int status) {
        super(context);

        // The window takes the parent's width and wraps its height, and this is set before the
        // content view is attached.
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_binding_card);

        button1 = (TextView) findViewById(R.id.dialog_button1);
        button2 = (TextView) findViewById(R.id.dialog_button2);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, status 8 opens the fragment with request code 8, while status 3 or
                // 0 falls through to request code 10.
                if (status == 8) {
                    PageNavigator.openFragmentForResult(context, BankBindingFragment.class, null, new Bundle(), 8);
                } else {
                    PageNavigator.openFragmentForResult(context, BankBindingFragment.class, null, new Bundle(), 10);
                }
                // The dialog is dismissed only after the fragment has been requested, so the
                // navigation starts from a still-valid context.
                dismiss();
            }
        });
        //防止Dialog被取消，包括点击空白部分
        this.setCancelable(false);
        // Inside this class, the two button handlers are the only calls to dismiss.
        this.setCanceledOnTouchOutside(false);
    }
}
