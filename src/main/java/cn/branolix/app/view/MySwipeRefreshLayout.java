package cn.branolix.app.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A swipe-to-refresh layout that takes the pull only while the page lets it
 * ({@link #setCanScroll}), and reports the pull's course to its {@link OnRefreshListener}.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean canScroll = true;
    private boolean pulling;
    private OnRefreshListener refreshListener;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This takes this class's own listener and wraps it. The refresh callback clears pulling
     * before the listener runs, so the up that follows reports no cancel.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pulling = false;
                if (refreshListener != null) {
                    refreshListener.onRefreshTriggered();
                }
            }
        });
    }

    /**
     * Whether a pull may start a refresh now (the page is at its top).
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the page is not at its top, touches go to the children. A pull already under way
        // keeps going even if canScroll turns false.
        if (!canScroll && !pulling) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The first move of a gesture, outside a refresh, marks a pull start, so onPullIdle fires
        // once per gesture.
        if (action == MotionEvent.ACTION_MOVE && !pulling && !isRefreshing()) {
            pulling = true;
            if (refreshListener != null) {
                refreshListener.onPullIdle();
            }
        }
        // Super runs before the up is checked, so isRefreshing already tells whether the release
        // started a refresh.
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Let go short of the refresh distance: no refresh came of the pull.
            if (pulling && !isRefreshing() && refreshListener != null) {
                refreshListener.onPullCancel();
            }
            // Cleared on every up or cancel, so the next gesture reports again.
            pulling = false;
        }
        return handled;
    }

    public interface OnRefreshListener {
        /** The pull reached the refresh distance: load again. */
        void onRefreshTriggered();

        /** A pull began. */
        void onPullIdle();

        /** The pull ended without a refresh. */
        void onPullCancel();
    }
}
