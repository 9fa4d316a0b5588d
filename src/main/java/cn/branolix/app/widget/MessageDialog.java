/*
 * Builds a message dialog with a title, text, optional image and one or two buttons. All views are
 * found in the constructor, so the public views and setters work before show(). Both buttons start
 * with this class as their listener, which dismisses the dialog and then calls the OnOclickDismiss
 * callback if one is set. A listener passed to setButton1 or setButton2 replaces that default.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.net.task.DialogUtils;
import cn.branolix.app.view.XTextView;

public class MessageDialog extends DialogUtils.ProgressDialog implements View.OnClickListener {

    /**
     * 主标题
     */
    public TextView vTitle;

    /**
     * 文本内容
     */
    public XTextView vMessage;

    /**
     * 按钮
     */
    public TextView vButton1, vButton2;

    /**
     * 显示的图
     */
    public ImageView vImg;
    public LinearLayout dialog_background;
    /**
     * 分割线
     */
    private View vDivider;
    private OnOclickDismiss onOclickDismiss;
    public LinearLayout dialog_line;
    /**
     * The callback runs after dismiss, from either button, unless that button's listener was
     * replaced.
     */
    public void setOnOclickDismiss(OnOclickDismiss onOclickDismiss) {
        this.onOclickDismiss = onOclickDismiss;
    }

    public MessageDialog(Context context) {
        super(context);

        getWindow().setLayout(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_message);

        vTitle = (TextView) findViewById(R.id.dialog_title);
        vButton1 = (TextView) findViewById(R.id.dialog_button1);
        vButton2 = (TextView) findViewById(R.id.dialog_button2);
        vImg = (ImageView) findViewById(R.id.dialog_image);
        vMessage = (XTextView) findViewById(R.id.dialog_message);

        vDivider = findViewById(R.id.dialog_divider);
        dialog_background = (LinearLayout) findViewById(R.id.dialog_background);
        dialog_line = (LinearLayout) findViewById(R.id.dialog_line);

        vButton1.setOnClickListener(this);
        vButton2.setOnClickListener(this);
    }

    /**
     * A null listener keeps the default dismiss behaviour; a non-null one replaces it, so the
     * dialog stays open unless that listener dismisses it.
     */
    public void setButton1(String text, View.OnClickListener onClick) {
        vButton1.setText(text);
        if (onClick != null) {
            vButton1.setOnClickListener(onClick);
        }
    }

    public void setButton2(String text, View.OnClickListener onClick) {
        vButton2.setText(text);
        // Switches button 1 to the left-rounded background and shows the divider, since a second
        // button now sits beside it.
        vButton1.setBackgroundResource(R.drawable.dialog_corner_left);
        vDivider.setVisibility(View.VISIBLE);
        vButton2.setVisibility(View.VISIBLE);

        if (onClick != null) {
            vButton2.setOnClickListener(onClick);
        }
    }

    public void setButton1Content(String content,Context con) {
        vButton1.setText(content);
        vButton1.setTextColor(con.getResources().getColor(R.color.color_FFF52735));
    }

    /**
     * The argument goes straight to setVisibility, so pass View.GONE, View.VISIBLE or
     * View.INVISIBLE.
     */
    public void setTitleGone(int isGone) {
        vTitle.setVisibility(isGone);
    }
    public void setContent(String content) {
        // Sets the base dialog's message as well as the visible XTextView.
        super.setMessage(content);
        vMessage.setText(content);
    }

    public void setContent(Spanned ssb) {
        super.setMessage(ssb);
        vMessage.setText(ssb);
    }

    public void setImage(int res) {
        vImg.setImageResource(res);
        vImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence text) {
        // Only the custom title view changes; the base setTitle is not called.
        vTitle.setText(text);
    }


    @Override
    public void onClick(View v) {
        dismiss();
        if(onOclickDismiss!=null){
            onOclickDismiss.onClick();
        }
    }
    public interface OnOclickDismiss{
        public void onClick();
    }
}
