/*
 * Robolectric tests of CommonActivity as a host for fragment screens. open builds the activity
 * with the screen class and a title in the intent extras and runs it through setup. One test
 * checks that the hosted screen gets its arguments and a view and that back closes the activity;
 * the other opens a second screen for a result and checks that closing it returns the result code,
 * request code and data to the first screen.
 */
package cn.branolix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.branolix.app.ui.fragment.base.EmptyFragment;
import cn.branolix.app.ui.fragment.base.LoadingFragment;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    /** A screen that keeps the result it gets back. */
    public static class ResultScreen extends BaseFragment {
        /**
         * Filled only by onFragmentResult: index 0 holds the result code, index 1 the request
         * code.
         */
        int[] codes;
        Bundle data;

        @Override
        protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
            codes = new int[]{resultCode, requestCode};
            this.data = data;
        }
    }

    private CommonActivity open(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        intent.putExtra("_CLASS", screen);
        intent.putExtra("_TITLE", "title");
        // setup runs the activity through create, start and resume, so the hosted screen's view
        // exists before any check.
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void hostsTheScreenOfTheIntentInTheApp() {
        CommonActivity activity = open(LoadingFragment.class);

        assertTrue(RuntimeEnvironment.getApplication() instanceof StoneApp);
        assertSame(activity, StoneApp.getTopActivity());
        // The tests read the screen in front through the value initViews returns.
        BaseFragment screen = activity.initViews();
        assertTrue(screen instanceof LoadingFragment);
        assertEquals("title", screen.getArguments().getString("_TITLE"));
        assertTrue(screen.isViewCreated());

        // With a single screen on the stack, back finishes the whole activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedScreenHandsItsResultToTheScreenThatOpenedIt() {
        CommonActivity activity = open(ResultScreen.class);
        ResultScreen opener = (ResultScreen) activity.initViews();

        // 11 is the request code the opener expects back in codes[1].
        opener.startFragmentFromIntentForResult(new Intent(activity, EmptyFragment.class), 11);
        BaseFragment opened = activity.initViews();
        assertTrue(opened instanceof EmptyFragment);
        Bundle data = new Bundle();
        data.putString("card", "6222");
        // The result code sent is NO_REQUEST_CODE, which the test expects unchanged in codes[0],
        // apart from the request code 11.
        opened.setResult(BaseFragment.NO_REQUEST_CODE, data);
        activity.onBackPressed();
        // Drains the main looper so any posted delivery of the result has run before the checks.
        ShadowLooper.idleMainLooper();

        assertSame(opener, activity.initViews());
        assertEquals(BaseFragment.NO_REQUEST_CODE, opener.codes[0]);
        assertEquals(11, opener.codes[1]);
        assertEquals("6222", opener.data.getString("card"));
        // Here back only closed the second screen; the activity stays open with the opener in
        // front.
        assertTrue(!activity.isFinishing());
    }
}
