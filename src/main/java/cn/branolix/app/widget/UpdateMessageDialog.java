/*
 * Builds a centered, full-width update dialog from a fixed layout with an optional title and
 * image, a message, and one or two buttons. The constructor looks up the views and points both
 * buttons at this dialog's own click handler. That handler dismisses the dialog and then notifies
 * any registered OnOclickDismiss. A non-null listener given to setButton1 or setButton2 replaces
 * that handler for its button, so the dismiss callback no longer fires for it.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.net.task.DialogUtils;
import cn.branolix.app.view.XTextView;

/**
 * Dialog对话框，布局结构：
 * <ul>
 * <li>标题……可选</li>
 * <li>信息……必选</li>
 * <li>按钮……必选，一或二</li>
 * </ul>
 * */
public class UpdateMessageDialog extends DialogUtils.ProgressDialog implements View.OnClickListener {
    public TextView vTitle;// 标题
    public TextView vButton1;// 按钮1,也是第一个按钮
    public TextView vButton2;// 按钮2
    public ImageView vImg;
    public XTextView vMessage;
    private View vDivider;
    public LinearLayout dialog_background;
    public LinearLayout dialog_line;

    // 对话框点击监听器
    private OnOclickDismiss onOclickDismiss;

    public void setOnOclickDismiss(OnOclickDismiss onOclickDismiss) {
        this.onOclickDismiss = onOclickDismiss;
    }

    public UpdateMessageDialog(Context context) {
        super(context);

        getWindow().setLayout( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog__update_version);
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        vTitle = (TextView) findViewById(R.id.dialog_title);
        vButton1 = (TextView) findViewById(R.id.dialog_button1);
        vButton2 = (TextView) findViewById(R.id.dialog_button2);
        vImg = (ImageView) findViewById(R.id.dialog_image);
        vMessage = (XTextView) findViewById(R.id.dialog_message);
        vDivider = findViewById(R.id.dialog_divider);

        dialog_background = (LinearLayout)findViewById(R.id.dialog_background);
        dialog_line = (LinearLayout)findViewById(R.id.dialog_line);

        // This gives both buttons a default close-and-notify action, which setButton1 or
        // setButton2 can overwrite.
        vButton1.setOnClickListener(this);
        vButton2.setOnClickListener(this);
    }



    /**
     * 设置btn1按钮标题和处理事件
     *
     * @param text 按钮标题
     * @param listener 处理事件，当为null，则保留默认的关闭事件
     * */
    public void setButton1(String text, View.OnClickListener listener) {
        vButton1.setText(text);
        if (listener != null) {
            // This replaces the default close action, so this listener must dismiss the dialog
            // itself if it should close.
            vButton1.setOnClickListener(listener);
        }
    }

    /**
     * 设置btn1按钮标题字体颜色
     *
     * @param color 颜色
     * */
    public void setButton1TextColor(int color){
        vButton1.setTextColor(color);
    }



    /**
     * 设置btn2按钮标题和处理事件，使用或者不使用取决于您是否设置它。
     * 当您设置了btn2，会显示分割线/按钮2，以及将btn1的背景设置成左按钮样式。
     *
     * @param text 按钮标题
     * @param listener 处理事件，当为null，则保留默认的关闭事件
     * */
    public void setButton2(String text, View.OnClickListener listener) {
        vButton2.setText(text);
        // Button 1 gets a left-corner background because button 2 now sits beside it.
        vButton1.setBackgroundResource(R.drawable.dialog_corner_left);
        vDivider.setVisibility(View.VISIBLE);
        vButton2.setVisibility(View.VISIBLE);
        if (listener != null) {
            vButton2.setOnClickListener(listener);
        }
    }

    public void setButton1Content(String content,Context con){
        vButton1.setText(content);
        vButton1.setTextColor(con.getResources().getColor(R.color.color_FFF52735));
    }

    /**
     * This expects a View visibility constant such as View.GONE, not a boolean flag.
     */
    public void setTitleGone(int isGone){
        vTitle.setVisibility(isGone);
    }

    /**
     * 设置内容信息
     *
     * @param msg 内容
     * */
    public void setContent(String msg) {
        // The text goes to the parent's setMessage as well as to the visible vMessage view.
        super.setMessage(msg);
        vMessage.setText(msg);
    }

    /**
     * 设置内容信息
     *
     * @param msg 带格式的内容
     * */
    public void setContent(Spanned msg) {
        super.setMessage(msg);
        vMessage.setText(msg);
    }

    public void setImage(int imgId) {
        vImg.setImageResource(imgId);
        vImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // This does not call super, so only the layout's title view changes.
        vTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so the callback runs after it has already closed.
        dismiss();
        if (onOclickDismiss != null) {
            onOclickDismiss.onClick();
        }
    }

    public static interface OnOclickDismiss {
        public void onClick();
    }

}
