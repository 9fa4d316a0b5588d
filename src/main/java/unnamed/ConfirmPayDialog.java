/*
 * Asks the user to confirm a payment. The OK button reports true to an optional PayResultListener,
 * and the cancel button opens the pay-password modification page and reports false; both then
 * dismiss. If no listener is set when a button is clicked, the click only dismisses.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.branolix.app.R;

public class ConfirmPayDialog extends DialogUtils.ProgressDialog implements View.OnClickListener {
    /**
     * Kept so the cancel branch can navigate from the caller's context.
     */
    private Context context;

    public ConfirmPayDialog(Context context) {
        super(context);
        this.context = context;
        setupButtons();
    }

    private void setupButtons() {
        setContentView(R.layout.dialog_pay_password);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ok:
                if (resultListener != null) {
                    resultListener.onResult(true);
                }
                dismiss();
                break;
            case R.id.dialog_cancel:
                // The navigation starts before the listener is told false.
                PageNavigator.openModifyPayPassword(context);
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private PayResultListener resultListener;

    public static interface PayResultListener {
        void onResult(boolean isOk);
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
