/*
 * Sets up a full-width, centred dialog from the dialog__update_version layout, which the caller
 * fills with a title and buttons before showing it; a touch outside does not close it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.R;

/**
 * Dialog with a title, a message and one or two buttons (left, and right when set); a button
 * without its own listener closes the dialog.
 */
public class TipDialog extends DialogUtils.ProgressDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private View divider;

    public TipDialog(Context context) {
        super(context);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog__update_version);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.dialog_title);
        leftButton = (TextView) findViewById(R.id.dialog_button1);
        rightButton = (TextView) findViewById(R.id.dialog_button2);
        divider = findViewById(R.id.dialog_divider);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        // A null listener falls back to this dialog, whose onClick dismisses it.
        leftButton.setOnClickListener(listener == null ? this : listener);
    }

    /**
     * Shows the second button, on the right of the first.
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener == null ? this : listener);
        rightButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // With two buttons the left one takes the dialog_corner_left background in place of its
        // own.
        leftButton.setBackgroundResource(R.drawable.dialog_corner_left);
    }

    public void setButtonTextColor(int color) {
        leftButton.setTextColor(color);
        rightButton.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // Any button still wired to this dialog closes it.
        dismiss();
    }
}
