package uk.co.senab.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * The pager of the photo album pages. While a PhotoView is pinch-zoomed, ViewPager can be handed a
 * pointer it no longer tracks and throws IllegalArgumentException ("pointerIndex out of range");
 * this pager ignores that event instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the intercept path is guarded. Returning false leaves the event to the child view.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
