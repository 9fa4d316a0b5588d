/*
 * Builds and shows dialogs: list and single-choice alerts, one app-wide progress dialog and a
 * one-time blocking upgrade notice. The progress dialog sits in a static field, so showProgress
 * closes any earlier one first and every caller shares that single slot. The nested ProgressDialog
 * fills its message text, or hides it when the text is empty.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;

public class DialogUtils {
    /**
     * The one progress dialog tracked here; null when none has been shown or after
     * dismissProgress.
     */
    private static ProgressDialog progressDialog;

    /**
     * The listener gets the tapped item's index as its which argument; the dialog is already shown
     * when returned.
     */
    public static AlertDialog showListDialog(Context context, int title,
            CharSequence[] items, final DialogInterface.OnClickListener listener) {
        AlertDialog alertDialog =
                new AlertDialog.Builder(context).setTitle(title)
                        .setItems(items, listener).create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * defaultChoice is the index checked at first, and -1 leaves no item checked.
     */
    public static AlertDialog showSingleChoiceDialog(Context context, int title,
            CharSequence[] items, int defaultChoice, DialogInterface.OnClickListener listener) {
        AlertDialog alertDialog =
                new AlertDialog.Builder(context).setTitle(title)
                        .setSingleChoiceItems(items, defaultChoice, listener).create();
        alertDialog.show();
        return alertDialog;
    }

    public static ProgressDialog showProgress(Context context, String message, boolean cancelable) {
        // Closing the old dialog first keeps a single progress dialog on screen and drops the
        // reference to it.
        dismissProgress();
        progressDialog = new ProgressDialog(context, R.style.Dialog);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgress() {
        // Any exception thrown while dismissing is swallowed, so the field below is still cleared.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
        progressDialog = null;
    }

    private static ProgressDialog updateDialog;

    /**
     * Synchronized and guarded by updateDialog, so repeated calls while the notice is up show it
     * once; it is built on the application instance rather than an activity.
     */
    public synchronized static void showUpgradeDialog() {
        if (updateDialog == null) {
            final MessageDialog dialog = new MessageDialog(StoneApp.getInstance());
            dialog.setImage(R.drawable.img_updating);
            dialog.setMessage("星辰财富后台正在进行升级，升级期间App不能操作，请稍等片刻，星辰立马回来，回来之后更精彩！", Gravity.LEFT);
            dialog.setCancelable(false);
            // The dialog cannot be cancelled, so this button is the only way out: it exits the app
            // and clears updateDialog so a later call can show the notice again.
            dialog.setButton1("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoneApp.exitApp();
                    updateDialog=null;
                    dialog.dismiss();
                }
            });
            dialog.show();
            updateDialog = dialog;
        }

    }

    /**
     * Progress dialog with a custom content layout whose message view is looked up on first use.
     */
    public static class ProgressDialog extends Dialog implements TimeConstants {
        private TextView messageView;

        public ProgressDialog(Context context, int theme) {
            super(context, theme);
            setContentView(R.layout.custom_progressdialog);
        }

        public ProgressDialog(Context context) {
            this(context, R.style.Dialog);
        }

        public void setMessage(CharSequence message) {
            setMessage(message, Gravity.CENTER);
        }


        /**
         * A null or empty message sets the view to GONE instead of leaving blank space; nothing
         * happens if the layout has no dialog_message view.
         */
        public void setMessage(CharSequence message, int gravity) {
            if (messageView == null) {
                messageView = (TextView) findViewById(R.id.dialog_message);
            }
            if (messageView != null) {
                messageView.setGravity(gravity);
                if (TextUtils.isEmpty(message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setText(message);
                    messageView.setVisibility(View.VISIBLE);
                }
            }
        }

        public void setMessageColor(CharSequence message, String color) {
            setMessageStyled(message, Gravity.CENTER, color);
        }

        /**
         * Like setMessage, but also colors the text and sets size 14; color must be a string
         * Color.parseColor accepts, such as "#FF0000", or it throws IllegalArgumentException.
         */
        public void setMessageStyled(CharSequence message, int gravity, String color) {
            if (messageView == null) {
                messageView = (TextView) findViewById(R.id.dialog_message);
            }
            if (messageView != null) {
                messageView.setGravity(gravity);
                if (TextUtils.isEmpty(message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setText(message);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setTextColor(Color.parseColor(color));
                    messageView.setTextSize(14);
                }
            }
        }

    }

}
