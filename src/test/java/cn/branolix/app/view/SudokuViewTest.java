/*
 * Draws unlock patterns on a 300 x 300 SudokuView by dispatching touch events, and collects what
 * the finish listener receives. Each pattern is a down on its first point, two moves for every
 * following point (first midway, then onto the point) and an up on the last point. showError is
 * called between the two patterns, and the second pattern crosses a point it has already drawn.
 */
package cn.branolix.app.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SudokuViewTest {

    /** Centre of point 1..9 on a 300 x 300 grid (cells of 100). */
    private static float x(int point) {
        // The column is (point - 1) % 3; for example, point 6 gives 5 % 3 = 2 and x = 250.
        return 50 + 100 * ((point - 1) % 3);
    }

    private static float y(int point) {
        // The row is (point - 1) / 3; for example, point 6 gives 5 / 3 = 1 and y = 150.
        return 50 + 100 * ((point - 1) / 3);
    }

    private static void draw(SudokuView view, int... points) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x(points[0]), y(points[0]), 0));
        for (int i = 1; i < points.length; i++) {
            // pass between the points first, then over the next one
            float midX = (x(points[i - 1]) + x(points[i])) / 2;
            float midY = (y(points[i - 1]) + y(points[i])) / 2;
            // Move times rise by 20 ms for each point, with the move onto the point 10 ms after
            // the midway move.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, midX, midY, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20 + 10, MotionEvent.ACTION_MOVE, x(points[i]), y(points[i]), 0));
        }
        int last = points[points.length - 1];
        // The up comes 500 ms after the down, later than any move.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x(last), y(last), 0));
    }

    @Test
    public void aDrawnPatternReachesTheListenerAndTheNextOneStartsAfresh() {
        SudokuView view = new SudokuView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Layout at 300 gives the view the size that x and y assume.
        view.layout(0, 0, 300, 300);
        final List<String> patterns = new ArrayList<>();
        view.setOnLockFinishListener(new SudokuView.OnLockFinishListener() {
            @Override
            public void onLockFinish(StringBuilder builder) {
                patterns.add(builder.toString());
            }
        });

        draw(view, 1, 2, 3, 6, 9);
        view.showError();
        // the finger goes back over point 1 (already drawn) and on to 5
        draw(view, 7, 4, 1, 5, 1);

        // One call per pattern shows that each up finishes exactly one pattern.
        assertEquals(2, patterns.size());
        assertEquals("12369", patterns.get(0));
        // The second result has no digits from the first, so it started afresh after showError;
        // the repeated 1s are not added again.
        assertEquals("7415", patterns.get(1));
    }
}
