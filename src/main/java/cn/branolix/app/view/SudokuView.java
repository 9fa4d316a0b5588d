/*
 * A three-by-three gesture-password grid drawn in code. Measuring makes the view square, and every
 * size change lays out the nine centers and the circle radius. A touch down clears the grid and
 * starts a pattern. Each move adds any point whose circle the finger enters, and lifting the
 * finger hands the listener the digits. showError turns the selection red and posts a one-second
 * clear. Drawing reads the shared selection list to outline every circle, fill the chosen ones,
 * join them in order and, while the finger is down, run a line to it.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture password grid: nine points, numbered 1 to 9 row by row. A finger drawn across them
 * joins each point it reaches once; when it lifts, the listener gets the points in the order drawn
 * (for example "1236").
 */
public class SudokuView extends View {

    private static final int COLOR_NORMAL = 0xFFC8C8C8;
    private static final int COLOR_SELECTED = 0xFF4A82E1;
    private static final int COLOR_ERROR = 0xFFF52735;
    /** How long a wrong pattern stays red before the grid clears itself. */
    private static final long ERROR_DURATION = 1000;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Index i is point i + 1, in row i / 3 and column i % 3.
     */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private float radius;

    /**
     * Point indexes in the order they were drawn, each at most once.
     */
    private final List<Integer> selected = new ArrayList<>();
    private float fingerX;
    private float fingerY;
    private boolean drawing;
    private boolean error;
    private OnLockFinishListener onLockFinishListener;

    /**
     * A single runnable instance lets removeCallbacks cancel a clear that is still pending.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public SudokuView(Context context) {
        super(context);
        init();
    }

    public SudokuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SudokuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        circlePaint.setStrokeWidth(3);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(8);
    }

    public void setOnLockFinishListener(OnLockFinishListener listener) {
        this.onLockFinishListener = listener;
    }

    /**
     * Clears the drawn pattern, ready for the next one.
     */
    public void reset() {
        // Cancelling the pending clear stops a showError timer from wiping a pattern drawn after
        // it.
        removeCallbacks(resetRunnable);
        selected.clear();
        drawing = false;
        error = false;
        invalidate();
    }

    /**
     * Shows the drawn pattern as wrong for a moment, then clears it.
     */
    public void showError() {
        error = true;
        drawing = false;
        invalidate();
        // Removing before posting makes repeated calls restart the full second instead of stacking
        // clears.
        removeCallbacks(resetRunnable);
        postDelayed(resetRunnable, ERROR_DURATION);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // When one side measures zero, the other side is used, so the view does not collapse to
        // nothing.
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 300 by 300 view, the cells are 100, so point index 0 sits at (50, 50), index 5 at
        // (250, 150), and the radius is 30.
        float cell = Math.min(w, h) / 3f;
        // Any extra length on the longer side is split evenly, which centers the grid.
        float left = (w - cell * 3) / 2;
        float top = (h - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2;
            centerY[i] = top + cell * (i / 3) + cell / 2;
        }
        radius = cell * 0.3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The finger's position is stored on every event so the trailing line in onDraw follows
        // it.
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new pattern starts over whatever the last one left on the grid.
                reset();
                drawing = true;
                selectPointAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // A fast move event carries the samples in between. Testing each one keeps a
                    // quick swipe from skipping a circle it passed through.
                    for (int h = 0; h < event.getHistorySize(); h++) {
                        selectPointAt(event.getHistoricalX(h), event.getHistoricalY(h));
                    }
                    selectPointAt(fingerX, fingerY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    // A gesture that touched no circle reports nothing. Index plus one gives the
                    // digits, so indexes 0, 1, 2 and 5 give "1236". The pattern stays drawn until
                    // the caller resets it, shows an error, or the next touch down.
                    if (!selected.isEmpty() && onLockFinishListener != null) {
                        StringBuilder builder = new StringBuilder();
                        for (int point : selected) {
                            builder.append(point + 1);
                        }
                        onLockFinishListener.onLockFinish(builder);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is cleared without telling the listener.
                reset();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void selectPointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            // A sample selects at most one point: the first by index whose circle holds it and
            // that is not already chosen. A point the line crosses without a sample inside its
            // circle is not joined.
            if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
                selected.add(i);
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The error flag colors both the chosen circles and the lines joining them.
        int activeColor = error ? COLOR_ERROR : COLOR_SELECTED;
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            circlePaint.setColor(on ? activeColor : COLOR_NORMAL);
            circlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
            if (on) {
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX[i], centerY[i], radius / 3, circlePaint);
            }
        }
        linePaint.setColor(activeColor);
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
        }
        // The line to the finger is drawn only while a pattern is in progress, so it disappears on
        // lift or on error.
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, linePaint);
        }
    }

    public interface OnLockFinishListener {
        void onLockFinish(StringBuilder builder);
    }
}
