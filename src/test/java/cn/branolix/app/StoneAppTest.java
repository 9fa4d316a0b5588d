/*
 * Checks when resuming the main screen asks for the gesture unlock: only after the app went to the
 * background, signalled by the UI_HIDDEN memory trim, and only when a gesture password is stored.
 * It runs three pause and resume rounds and looks at what each resume starts.
 */
package cn.branolix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.branolix.app.ui.MainActivity;
import cn.branolix.app.ui.SudokuUnlockActivity;
import unnamed.Constants;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StoneAppTest {

    @Test
    public void backFromTheBackgroundTheGesturePasswordIsAskedOnlyWhenOneIsSet() {
        // Points the app at a local port where no stub server runs.
        Constants.baseUrl = "http://127.0.0.1:1/";
        StoneApp app = (StoneApp) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains whatever the main screen started during setup, so later checks see only what a
        // resume starts.
        shadowOf(main.get()).getNextStartedActivity();

        main.pause();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        main.resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // A stored value under SUDOKO_PWD is what counts here as a set gesture password.
        PreferenceStore.getDefault().put("SUDOKO_PWD", "0F5C9E2C2A1B5A5D6C0B4F1E8A7D3C2B");
        main.pause();
        main.resume();
        // A pause and resume without the trim does not lock, even with a password set.
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.pause();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        main.resume();
        Intent unlock = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SudokuUnlockActivity.class.getName(), unlock.getComponent().getClassName());
        // The resume path starts the unlock screen with _TYPE 4, unlike the 3 the start screen
        // sends.
        assertEquals(4, unlock.getIntExtra("_TYPE", 0));
    }
}
