/*
 * A row of password boxes drawn on a canvas. The width is split evenly into totalNumber boxes, six
 * by default, inside one outer border. The first currentNumber boxes each get a centered dot. Each
 * setter redraws, so the caller only has to report how many digits are typed.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of boxes for a pay password: one box per digit, a dot in each box already typed.
 */
public class PasswordView extends View {

    private static final int BORDER_COLOR = 0xFFDDDDDD;
    private static final int DOT_COLOR = 0xFF222222;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int totalNumber = 6;
    private int currentNumber;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(BORDER_COLOR);
        dotPaint.setColor(DOT_COLOR);
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
        invalidate();
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A count of zero or below draws nothing, and this also avoids dividing by zero below.
        if (totalNumber <= 0) {
            return;
        }
        // A view 600 wide and 100 tall with six boxes gives boxes 100 wide and a dot radius of 100
        // / 8 = 12.5.
        float boxWidth = (float) getWidth() / totalNumber;
        float height = getHeight();
        float radius = Math.min(boxWidth, height) / 8;
        // The outline is inset by one pixel so the two-pixel stroke is not cut off at the view's
        // edges.
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, borderPaint);
        for (int i = 0; i < totalNumber; i++) {
            if (i > 0) {
                canvas.drawLine(boxWidth * i, 0, boxWidth * i, height, borderPaint);
            }
            // The current count is not clamped: a count above the total fills every box, and zero
            // or below fills none.
            if (i < currentNumber) {
                canvas.drawCircle(boxWidth * i + boxWidth / 2, height / 2, radius, dotPaint);
            }
        }
    }
}
