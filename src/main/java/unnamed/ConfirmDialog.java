package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.branolix.app.R;

/**
 * A message with a negative (left) and a positive (right) button; each button runs the listener
 * given with it, which decides whether the dialog closes.
 */
public class ConfirmDialog extends DialogUtils.ProgressDialog {

    private final TextView negativeButton;
    private final TextView positiveButton;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_message);
        // The title is hidden, so only the message is shown.
        findViewById(R.id.dialog_title).setVisibility(View.GONE);
        negativeButton = (TextView) findViewById(R.id.dialog_button1);
        positiveButton = (TextView) findViewById(R.id.dialog_button2);
    }

    /**
     * Leaves the button's visibility as the layout sets it.
     */
    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        // Showing the positive button also shows its divider; nothing in this class hides them
        // again.
        positiveButton.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_divider).setVisibility(View.VISIBLE);
    }
}
