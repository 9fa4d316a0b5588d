/*
 * Draws a masked PIN field as maxLength boxed cells with one filled dot per entered character,
 * instead of the EditText's own text. Each onDraw recomputes the cell width from the current view
 * width, then paints the border, the dividers and the dots in that order with one shared Paint.
 * appendText and deleteLast edit the text while keeping it within maxLength. The full-length
 * callback is raised from drawDots and re-armed by onTextChanged, so it fires once per text value,
 * on the first draw after the text reaches maxLength.
 */
package cn.branolix.app.view.NumberKeyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import cn.branolix.app.R;

public class PasswordEditText extends EditText {

    /**
     * Shared by all three draw steps; each step sets its own color, and border and dots also set
     * the style, because values carry over between steps and between frames.
     */
    private Paint paint;
    private PasswordFullListener listener;
    private boolean fullNotified;   //当前文本是否已回调
    private int cellWidth;          //每个格子的宽度
    /**
     * Not read from attributes; it sets the number of cells, the number of dividers (one fewer)
     * and the limit in appendText.
     */
    private int maxLength = 6;      //密码最大长度
    private int borderColor = Color.parseColor("#666666");
    private int borderWidth = 1;
    private int cornerRadius = 0;
    private int dividerColor = borderColor;
    private int dividerWidth = 1;
    private int dotColor = dividerColor;
    private int dotRadius = 6;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        // Attribute values replace the field defaults; dimension defaults are converted from dp
        // here, so the dimension fields hold dp values before this call and pixels after it.
        readAttributes(context, attrs);
        setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Input shows only as the drawn dots, with no cursor.
        setCursorVisible(false);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        // Attributes are read by index within the PasswordEditText styleable; an unset dimension
        // falls back to the dp default converted to pixels, truncated to int.
        dividerWidth = (int) typedArray.getDimension(4, dpToPx(dividerWidth));
        dotRadius = (int) typedArray.getDimension(1, dpToPx(dotRadius));
        borderWidth = (int) typedArray.getDimension(6, dpToPx(borderWidth));
        // A radius of 0 selects the plain rectangle branch in drawBorder.
        cornerRadius = (int) typedArray.getDimension(7, 0);
        borderColor = typedArray.getColor(5, borderColor);
        dividerColor = typedArray.getColor(3, dividerColor);
        // An unset dot color takes the divider color just read, not the field's own default.
        dotColor = typedArray.getColor(2, dividerColor);
        typedArray.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿效果
        paint.setDither(true);//防抖动
    }

    /**
     * dp转成px
     */
    private int dpToPx(int dp) {
        //将dip或dp值转换为px值，保证尺寸大小不变
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dividers take their widths first and the rest is split evenly, with integer division
        // dropping any remainder; e.g. width 606, maxLength 6, dividerWidth 6 gives (606 - 30) / 6
        // = 96.
        cellWidth = (getWidth() - (maxLength - 1) * dividerWidth) / maxLength;

        drawBorder(canvas);
        drawDividers(canvas);
        drawDots(canvas);
    }

    //绘制边框
    private void drawBorder(Canvas canvas) {
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setStrokeWidth(borderWidth);//线宽

        // Inset by borderWidth on every side so the stroke, which is centered on the rectangle
        // edge, stays inside the view.
        RectF rectF = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);

        if (cornerRadius == 0) {
            canvas.drawRect(rectF, paint);
        } else {
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }

    //绘制小点
    private void drawDots(Canvas canvas) {
        final int length = getText().length();
        paint.setColor(dotColor);
        paint.setStyle(Paint.Style.FILL);//实心

        for (int i = 0; i < length; i++) {
            // The center is the cell's middle, shifted by the border and by the dividers before
            // it; with cellWidth 96 and dividerWidth 6, dot 1 sits at borderWidth + 96 + 48 + 6.
            int cx = i * cellWidth + borderWidth + cellWidth / 2 + i * dividerWidth;
            canvas.drawCircle(cx, getHeight() / 2, dotRadius, paint);
        }
        //长度到了回调
        if (length >= maxLength && listener != null && !fullNotified) {
            fullNotified = true;
            // The reported password is the trimmed text.
            listener.onPasswordFull(getText().toString().trim());
        }
    }

    //绘制分隔线
    private void drawDividers(Canvas canvas) {
        paint.setStrokeWidth(dividerWidth);
        paint.setColor(dividerColor);
        for (int i = 0; i < maxLength - 1; i++) {
            // Divider i sits right after cell i + 1; with cellWidth 96 and dividerWidth 6 the
            // first one is at borderWidth + 102.
            int startX = borderWidth + (i + 1) * cellWidth + (i + 1) * dividerWidth;
            int startY = borderWidth;
            int stopX = startX;
            int stopY = getHeight() - borderWidth;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    /**
     * 添加一个字符
     */
    public void appendText(String text) {
        String str = getText().toString().trim() + text;
        // Text that would pass maxLength is dropped whole: with 6 characters present nothing
        // changes, and a multi-character string is added only if all of it fits.
        if (str.length() <= maxLength) {
            setText(str);
        }
    }

    /**
     * 删除最后一个字符
     */
    public void deleteLast() {
        String str = getText().toString().trim();
        // Empty trimmed text means there is nothing to delete, so the call does nothing.
        if (!TextUtils.isEmpty(str)) {
            setText(str.substring(0, str.length() - 1));
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Any text change re-arms the callback, so deleting a digit and typing another reports the
        // new full password.
        fullNotified = false;
    }

    public void setOnPasswordFullListener(PasswordFullListener listener) {
        this.listener = listener;
    }

    public interface PasswordFullListener {
        void onPasswordFull(String password);
    }
}
