/*
 * Builds a centered, full-width message dialog from the dialog_message layout and exposes its
 * title, message, image and button views as fields for callers to restyle. By default both buttons
 * dismiss the dialog and then run the optional ConfirmClickListener. Passing a non-null
 * View.OnClickListener to a setButton method replaces that default for that button, so the
 * replacement must dismiss the dialog itself if needed. The second button and the divider are made
 * visible only by setButton2 or setButton2WithColor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.view.XTextView;

public class MessageDialog extends DialogUtils.ProgressDialog implements View.OnClickListener{
    /**
     * Read at click time, so it can be set or replaced after the dialog is built; while it is
     * null, a default click only dismisses.
     */
    private ConfirmClickListener listener;

    public void setClickListener(ConfirmClickListener listener){
        this.listener = listener;
    }

    public static interface ConfirmClickListener {
        public void onClick();
    }

    public TextView titleView;
    public TextView button1;
    public TextView button2;
    public ImageView imageView;
    public XTextView messageView2;
    private View divider;
    public LinearLayout background;
    public LinearLayout line;

    public MessageDialog(Context context) {
        super(context);
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_message);
        titleView = (TextView) findViewById(R.id.dialog_title);
        button1 = (TextView) findViewById(R.id.dialog_button1);
        button2 = (TextView) findViewById(R.id.dialog_button2);
        imageView = (ImageView) findViewById(R.id.dialog_image);
        messageView2 = (XTextView) findViewById(R.id.dialog_message);
        divider = findViewById(R.id.dialog_divider);
        background = (LinearLayout) findViewById(R.id.dialog_background);
        line = (LinearLayout) findViewById(R.id.dialog_line);
        // This dialog is the default handler for both buttons, which gives dismiss-then-notify
        // unless a setter installs another listener.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    public void setButton1(String text, View.OnClickListener listener) {
        button1.setText(text);
        // A null listener keeps the default handler rather than clearing it.
        if(listener != null) {
            button1.setOnClickListener(listener);
        }
    }

    public void setButton1WithColor(String text,int color, View.OnClickListener listener) {
        button1.setText(text);
        button1.setTextColor(color);
        if(listener != null) {
            button1.setOnClickListener(listener);
        }
    }

    public void setButton2(String text, View.OnClickListener listener) {
        button2.setText(text);
        // Showing the second button also switches button1 to the left-corner background, so
        // button1 must be styled before this call if a different background is wanted.
        button1.setBackgroundResource(R.drawable.dialog_corner_left);
        divider.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
        if(listener != null) {
            button2.setOnClickListener(listener);
        }
    }

    public void setButton2WithColor(String text,int color,View.OnClickListener listener){
        button2.setText(text);
        button2.setTextColor(color);
        button1.setBackgroundResource(R.drawable.dialog_corner_left);
        divider.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
        if(listener != null) {
            button2.setOnClickListener(listener);
        }
    }

    /**
     * Only the text and a fixed color resource change; the click handler stays as it was.
     */
    public void setButton1ColorRes(String text,Context context){
        button1.setText(text);
        button1.setTextColor(context.getResources().getColor(R.color.color_FFF52735));
    }

    public void setTitleVisibility(int visibility){
        titleView.setVisibility(visibility);
    }

    /**
     * Both the base class and messageView2 receive the text, and messageView2 is the view placed
     * in this layout.
     */
    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        messageView2.setText(message);
    }

    /**
     * A separate overload keeps the Spanned type, so the formatting spans reach messageView2.
     */
    public void setMessage(Spanned spanned) {
        super.setMessage(spanned);
        messageView2.setText(spanned);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Super is not called, so the title appears only in titleView.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * The size goes to TextView.setTextSize, which treats it as scaled sp units, and the title is
     * also forced to bold.
     */
    public void setTitleStyled(CharSequence title,int color,int size) {
        titleView.setText(title);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextColor(color);
        titleView.setTextSize(size);
    }

    public void setMessageStyled(String message,int color,int size) {
        super.setMessage(message);
        messageView2.setText(message);
        messageView2.setTextColor(color);
        messageView2.setTextSize(size);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so the listener may show another
        // dialog without this one still on screen.
        dismiss();
        if (listener != null) {
            listener.onClick();
        }
    }
}
