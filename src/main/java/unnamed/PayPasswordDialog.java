/*
 * Shows a bottom-anchored, full-width pay-password dialog. Its PasswordEditText accepts only
 * digits and is typed through a KeyboardHelper tied to this dialog. A filled entry reaches the
 * PasswordCompleteListener under the rule kept by onPasswordFull and clearPassword. The back arrow
 * and the system back key both post InvestEvent(1) on RxBus. The forgot-password text posts
 * InvestEvent(0) and opens the pay-password modification page, and all three paths dismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.view.NumberKeyboard.PasswordEditText;

public class PayPasswordDialog extends Dialog implements View.OnClickListener, PasswordEditText.PasswordFullListener {
    private PasswordEditText passwordEdit;
    private final ImageView backButton;
    private final TextView forgetPasswordText;
    private PasswordCompleteListener passwordListener;
    private boolean completed;
    private Activity activity;

    public void setPasswordListener(PasswordCompleteListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    public void clearPassword() {
        // A cleared field starts a new entry, so the next full password reaches the listener.
        completed = false;
        passwordEdit.getText().clear();
    }

    public static interface PasswordCompleteListener {
        void onPasswordComplete(String password);
    }


    public PayPasswordDialog(Activity activity, String title) {
        super(activity, R.style.Theme_Light_Dialog);

        this.activity = activity;

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Removing the decor padding lets the content reach the window edges, which the
        // MATCH_PARENT width below depends on.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // The layout is inflated with no parent, so the window attributes set above control its
        // size.
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.paypassword_dialog, null);

        setContentView(dialogView);
        passwordEdit = (PasswordEditText) dialogView.findViewById(R.id.password_edit_text);

        backButton = (ImageView) dialogView.findViewById(R.id.iv_back);
        forgetPasswordText = (TextView) dialogView.findViewById(R.id.tv_froget_pws);

        forgetPasswordText.setOnClickListener(this);
        backButton.setOnClickListener(this);

        passwordEdit.setOnPasswordFullListener(this);
        // DigitsKeyListener(false, false) allows neither a sign nor a decimal point, so only the
        // characters 0 to 9 are accepted.
        passwordEdit.setKeyListener(new DigitsKeyListener(false, false));
        bindKeyboard();

    }

    private void bindKeyboard() {
        final KeyboardHelper keyboardHelper = new KeyboardHelper(activity, this);
        keyboardHelper.attachEditText(passwordEdit);

        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field is re-attached on every touch, and returning false lets it still
                // handle the touch normally.
                keyboardHelper.attachEditText(passwordEdit);
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two listed are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                RxBus.getInstance().post(new InvestDialog.InvestEvent(1));
                dismiss();
                break;
            case R.id.tv_froget_pws:
                RxBus.getInstance().post(new InvestDialog.InvestEvent(0));
                PageNavigator.openModifyPayPassword(activity);
                dismiss();
                break;
        }
    }

    /**
     * completed is set by the entry passed to the listener and cleared by clearPassword; a full
     * entry while it is set only clears it. With no listener, the flag is only reset.
     */
    @Override
    public void onPasswordFull(String password) {
        if (passwordListener != null && !completed) {
            passwordListener.onPasswordComplete(password);
            completed = true;
        } else {
            completed = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same event as the back arrow is posted, so observers treat the arrow and the back
        // key alike.
        RxBus.getInstance().post(new InvestDialog.InvestEvent(1));
        dismiss();
    }
}
