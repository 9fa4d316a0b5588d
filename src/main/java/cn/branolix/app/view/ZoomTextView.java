package cn.branolix.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A one-line text view that shrinks its text until it fits its width, for amounts that grow long;
 * it never grows past the size it was given.
 */
public class ZoomTextView extends XTextView {

    /**
     * Floor in pixels: text that is still too wide at 8 px stays at 8 px and does not fit.
     */
    private static final float MIN_TEXT_SIZE_PX = 8;

    private float maxTextSize;
    private final Paint measurePaint = new Paint();

    public ZoomTextView(Context context) {
        super(context);
        // The size from the layout or theme is the upper bound. fitText's own setTextSize calls
        // never change it.
        maxTextSize = getTextSize();
    }

    public ZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public ZoomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // getWidth() is 0 before the first layout, so nothing happens here; onSizeChanged fits the
        // text once a width is known.
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(w);
        }
    }

    private void fitText(int width) {
        // maxTextSize is still 0 while the super constructor sets the first text.
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        float size = maxTextSize;
        // Measuring on a copy keeps the view's paint at its size until the final size is chosen.
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // Starts from the maximum every time, so shorter text grows back. Example: 300 px wide at
        // 40 px in a 200 px space gives 26 px (195 px wide).
        while (size > MIN_TEXT_SIZE_PX && measurePaint.measureText(text) > available) {
            size -= 1;
            measurePaint.setTextSize(size);
        }
        // Skipped when unchanged, because setTextSize asks for a new layout.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
