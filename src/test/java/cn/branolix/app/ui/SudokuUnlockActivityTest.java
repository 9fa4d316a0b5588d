/*
 * Robolectric tests drive the gesture-pattern screen with synthetic touch strokes. A pattern set
 * in mode 5 must be drawn twice. It is then saved in a 32-character form that does not hold its
 * digits, and it unlocks a screen opened in mode 3. Each test opens screens through open, which
 * records every controller so the teardown can destroy them. Results are read from the hint text,
 * the finishing state and the next started activity. A second test checks that recreating the
 * mode-5 screen keeps its mode.
 */
package cn.branolix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.branolix.app.R;
import cn.branolix.app.view.SudokuView;
import unnamed.Constants;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SudokuUnlockActivityTest {

    /**
     * Every controller that open creates, in order. The teardown walks this list, and the recreate
     * test takes its first entry, whose controller then holds the recreated activity.
     */
    private final List<ActivityController<SudokuUnlockActivity>> opened = new ArrayList<>();

    @Before
    public void noServer() {
        // Points any request at port 1 on the local host, where these tests start no server.
        Constants.baseUrl = "http://127.0.0.1:1/";
        // Sets up the default store, which the pattern test later reads through getDefault to find
        // the saved pattern.
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeTheUnlockScreens() {
        for (ActivityController<SudokuUnlockActivity> controller : opened) {
            // Runs each activity through the rest of its lifecycle so none outlives its test.
            controller.pause().stop().destroy();
        }
    }

    private SudokuUnlockActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SudokuUnlockActivity.class);
        intent.putExtra("_TYPE", mode);
        // setup runs create, start and resume before the activity is handed back.
        opened.add(Robolectric.buildActivity(SudokuUnlockActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** Draws the points (1 to 9, row by row) on the activity's grid with one finger. */
    private static void draw(SudokuUnlockActivity activity, int... points) {
        SudokuView view = (SudokuView) activity.findViewById(R.id.sudoku_unlock);
        // Each point is centred in its cell. Point p sits in column (p - 1) % 3 and row (p - 1) /
        // 3, so point 6 lands 2.5 cells across and 1.5 cells down.
        float cell = view.getWidth() / 3f;
        long down = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        for (int i = 0; i < points.length; i++) {
            float x = cell * ((points[i] - 1) % 3) + cell / 2;
            float y = cell * ((points[i] - 1) / 3) + cell / 2;
            // All events share the stroke's down time and step 20 ms apart; only the first is
            // ACTION_DOWN.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
            if (i == points.length - 1) {
                // The finger lifts 10 ms after the last point, at the same spot, which ends the
                // stroke.
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String hint(SudokuUnlockActivity activity) {
        return ((TextView) activity.findViewById(R.id.sudoku_hint)).getText().toString();
    }

    @Test
    public void aPatternSetInTheSettingsUnlocksTheNextStartAndAWrongOneIsRefused() {
        SudokuUnlockActivity settings = open(5);
        draw(settings, 1, 2, 3, 6);
        assertEquals("请再次绘制手势密码", hint(settings));
        draw(settings, 1, 2, 3, 6);
        assertTrue(settings.isFinishing());
        String stored = PreferenceStore.getDefault().get("SUDOKO_PWD", "");
        // The saved pattern is 32 characters long and does not contain the drawn digits in plain
        // order.
        assertEquals(32, stored.length());
        assertFalse(stored.contains("1236"));

        SudokuUnlockActivity unlock = open(3);
        draw(unlock, 7, 8, 9, 6);
        assertEquals("手势密码错误，请重新绘制", hint(unlock));
        assertFalse(unlock.isFinishing());
        // A wrong pattern starts nothing.
        assertNull(shadowOf(unlock).getNextStartedActivity());

        draw(unlock, 1, 2, 3, 6);
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
        // Unlocking leaves the saved pattern as it was.
        assertEquals(stored, PreferenceStore.getDefault().get("SUDOKO_PWD", ""));
    }

    @Test
    public void theSettingsScreenStaysInItsModeWhenRecreated() {
        open(5);
        ActivityController<SudokuUnlockActivity> settings = opened.get(0);
        settings.recreate();
        SudokuUnlockActivity recreated = settings.get();

        draw(recreated, 1, 2, 3, 6);
        // One stroke after the recreate still gets the second-draw hint, which shows the screen
        // came back in mode 5 and not as an unlock screen.
        assertEquals("请再次绘制手势密码", hint(recreated));
        assertEquals(View.GONE, recreated.findViewById(R.id.sudoku_logout).getVisibility());
    }
}
