/*
 * Checks XListView's pull to refresh and its footer load more, using a listener that counts
 * onRefresh and onLoadMore calls. setUp builds a list of three rows with both features on, then
 * measures and lays it out at 480 x 800. Touches go straight to onTouchEvent with chosen y values
 * and times.
 */
package cn.branolix.app.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView listView;
    /**
     * JUnit makes a new instance for each test, so both counters start at 0 in each one.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        listView = new XListView(RuntimeEnvironment.getApplication());
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        listView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
    }

    private void touch(int action, float y, long time) {
        // Down time is 0 for every event; only y changes the pull, and x stays at 100.
        MotionEvent event = MotionEvent.obtain(0, time, action, 100, y, 0);
        event.setLocation(100, y);
        listView.onTouchEvent(event);
    }

    @Test
    public void pullingTheTopDownFarEnoughRefreshesOnceAndAShortPullDoesNot() {
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 100, time);
        touch(MotionEvent.ACTION_MOVE, 130, time + 10);
        touch(MotionEvent.ACTION_UP, 130, time + 20);
        // A 30 pixel pull is too short to refresh.
        assertEquals(0, refreshes);

        touch(MotionEvent.ACTION_DOWN, 100, time + 100);
        // Ten moves of 40 take the finger from 100 to 500, a 400 pixel pull in total.
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, 100 + 40 * i, time + 100 + 10 * i);
        }
        touch(MotionEvent.ACTION_UP, 500, time + 300);
        // Exactly one refresh comes from the long pull and none from the short one.
        assertEquals(1, refreshes);
    }

    @Test
    public void theFooterLoadsMoreUntilTheLastPageCameAndAgainAfterTheListLoadsAgain() {
        // After layout the footer is the last child, and its first child is the tapped load-more
        // area.
        ViewGroup footer = (ViewGroup) listView.getChildAt(listView.getChildCount() - 1);
        View loadMore = footer.getChildAt(0);

        loadMore.performClick();
        assertEquals(1, loads);
        // still loading: a second tap asks for nothing
        loadMore.performClick();
        // A second tap while loading asks for nothing.
        assertEquals(1, loads);

        // This marks the last page, so taps stop loading.
        listView.setNoMoreData();
        // the callers stop the indicator after every answer, the last page's too
        listView.stopLoadMore();
        loadMore.performClick();
        assertEquals(1, loads);
        // The label in the footer's second child now shows the no-more text.
        assertEquals("没有更多了", ((TextView) ((ViewGroup) loadMore).getChildAt(1)).getText().toString());

        // startRefresh calls onRefresh directly.
        listView.startRefresh();
        assertEquals(1, refreshes);
        listView.stopRefresh();
        loadMore.performClick();
        // A tap loads again after the refresh, so the refresh has cleared the last-page mark.
        assertEquals(2, loads);
    }
}
