/*
 * Stacks its children vertically and lets the user drag the content up by as much as the first
 * child's height, so the first child works as a header that collapses. onInterceptTouchEvent
 * decides whether a gesture belongs to this layout or to a nested child that can still scroll.
 * onTouchEvent scrolls by each drag step, clamped to the range from 0 to scrollHeight. On release,
 * a fast fling or a snap to the nearer edge runs through the Scroller and is stepped frame by
 * frame in computeScroll. Every change in scroll position is reported to an optional listener.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

    /**
     * Upper limit, in milliseconds, for any fling, snap or smooth-scroll animation.
     */
    private static final int MAX_SETTLE_DURATION = 600;
    /**
     * Minimum fling speed in dp per second. initScroller converts it to pixels.
     */
    private static final int MIN_FLING_VELOCITY_DP = 200;

    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private Scroller scroller;

    private static final int INVALID_POINTER = -1;
    private int activePointerId = INVALID_POINTER;
    private float initialMotionX;
    private float initialMotionY;
    private float lastMotionX;
    private float lastMotionY;
    private boolean isBeingDragged;
    private boolean unableToDrag;
    private VelocityTracker velocityTracker;

    /**
     * Scroll range, from 0 to scrollHeight. It is set in onLayout and is 0 unless there are at
     * least two children.
     */
    private int scrollHeight;
    private OnScrollChangeListener scrollListener;

    public ScrollLayout(Context context) {
        super(context);
        initScroller(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // For example, a density of 2 gives 400 px/s. Slower releases snap instead of flinging.
        minFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured against this layout's own specs, so a child below the header can
        // be as tall as the whole layout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        if (getChildCount() > 1) {
            // The first child's height is the scroll range only when a second child exists; with
            // one child scrolling is disabled.
            scrollHeight = getChildAt(0).getMeasuredHeight();
        } else {
            scrollHeight = 0;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            // Children are stacked top to bottom from paddingTop. The right edge is the left
            // padding plus the measured width.
            child.layout(paddingLeft, paddingTop, paddingLeft + child.getMeasuredWidth(), paddingTop + height);
            paddingTop += height;
        }

        // After a size change, any partial scroll jumps to the fully collapsed position so the
        // offset fits the new header height.
        if (changed) {
            restoreScroll();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        int index = MotionEventCompat.getActionIndex(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                unableToDrag = false;
                // A press during a running animation stops it and takes the gesture as a drag
                // straight away.
                isBeingDragged = !scroller.isFinished();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    isBeingDragged = true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Once a drag has started, every further move is intercepted.
                if (isBeingDragged) {
                    return true;
                }

                // Once the gesture has been given to the children, it stays theirs until the next
                // down.
                if (unableToDrag) {
                    return false;
                }

                int pointerIndex = findPointerIndexSafely(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, pointerIndex);
                final float dx = x - lastMotionX;
                final float adx = Math.abs(dx);
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float dy = y - lastMotionY;
                final float ady = Math.abs(dy);
                int deltaY = (int) dy;


                // Hands the gesture to children when this layout is at an edge and the move points
                // past it, or when a child under the finger can scroll that way. The one exception
                // is at scrollY 0 with the finger moved up since the press: the layout claims the
                // gesture so the header collapses.
                if (dy != 0 && (canScrollDelta(deltaY) || canScroll(this, false, deltaY, (int) x, (int) y))) {
                    lastMotionX = x;
                    lastMotionY = y;
                    unableToDrag = true;
                    if (getScrollY() == 0 && lastMotionY - initialMotionY < 0) {
                        return true;
                    }
                    return false;
                }

                // A mostly horizontal move, with more than twice as much x travel as y travel, is
                // given up so horizontal children can handle it.
                if (adx > touchSlop && adx * 0.5f > ady) {
                    unableToDrag = true;
                } else if (ady > touchSlop) {
                    isBeingDragged = true;
                    requestParentDisallow(true);
                    // Starting from the slop boundary keeps the slop distance out of the first
                    // scroll step. For example, with an initial y of 100, a slop of 16 and the
                    // finger at 130, lastMotionY becomes 116.
                    lastMotionY = dy > 0 ? initialMotionY + touchSlop : initialMotionY - touchSlop;
                    lastMotionX = x;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                int actionPointerId = MotionEventCompat.getPointerId(ev, index);
                // A newly pressed finger becomes the tracked pointer.
                activePointerId = actionPointerId;
                lastMotionX = MotionEventCompat.getX(ev, index);
                lastMotionY = MotionEventCompat.getY(ev, index);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP: {
                onPointerUp(ev);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                // Releasing while intercepting still settles a partial scroll onto the nearer
                // edge.
                snapToEdge(getScrollY());
                break;
            }
        }
        return isBeingDragged;
    }

    /**
     * Hit-tests the children from topmost to bottommost, converting the point into each child's
     * coordinates, and recurses. It returns true if any view under the point can scroll vertically
     * in the direction of the move. checkV is false for the first call, so this layout itself is
     * never counted.
     */
    protected boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dy, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // The sign is flipped because a downward finger move (positive dy) scrolls content toward
        // its top, which is negative.
        return checkV && ViewCompat.canScrollVertically(v, -dy);
    }

    /**
     * Returns true only when the layout rests exactly at one edge and deltaY would push past it. A
     * position in between, or a scrollHeight of 0, gives false.
     */
    protected boolean canScrollDelta(int deltaY) {
        if (scrollHeight == 0) {
            return false;
        }

        if (getScrollY() == 0) {
            return deltaY > 0;
        } else if (getScrollY() == scrollHeight) {
            return deltaY < 0;
        }
        return false;
    }

    private void requestParentDisallow(boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is fed to the velocity tracker so the speed on release is available.
        initVelocityTracker(ev);
        int action = MotionEventCompat.getActionMasked(ev);
        int pointerIndex = MotionEventCompat.getActionIndex(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                scroller.abortAnimation();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                int actionPointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                lastMotionY = MotionEventCompat.getY(ev, pointerIndex);
                activePointerId = actionPointerId;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = findPointerIndexSafely(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float y = MotionEventCompat.getY(ev, activePointerIndex);
                final float dy = y - lastMotionY;
                final float ady = Math.abs(dy);
                if (!isBeingDragged) {
                    if (ady > touchSlop) {
                        isBeingDragged = true;
                        // The parent is stopped from intercepting on every move until the drag
                        // starts, not only when the slop is crossed.
                        requestParentDisallow(true);
                        lastMotionY = dy > 0 ? initialMotionY + touchSlop : initialMotionY - touchSlop;
                        lastMotionX = x;
                    }
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (isBeingDragged) {
                    int deltaY = (int) dy;
                    if (scrollWithinBounds(deltaY)) {
                        // scrollY is the reverse of finger travel, so the sign is flipped. For
                        // example, a finger moving down 20 px lowers scrollY by 20.
                        scrollBy(0, -deltaY);
                    }
                    lastMotionY = y;
                    lastMotionX = x;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(ev);
                // Re-reads y for the remaining active pointer so the next move does not jump by
                // the distance between the fingers.
                lastMotionY = MotionEventCompat.getY(ev, findPointerIndexSafely(ev, activePointerId));
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Velocity is measured in pixels per second and capped at the system's maximum
                // fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float vy = velocityTracker.getYVelocity();
                fling(vy);
                recycleVelocityTracker();
                break;
            }
        }
        return true;
    }

    private int findPointerIndexSafely(MotionEvent ev, int pointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, pointerId);
        // If the tracked pointer has gone, the first pointer is used instead.
        if (index == -1) {
            return 0;
        }
        return index;
    }

    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            // If the lifted finger was the tracked one, tracking moves to the other of the first
            // two pointers.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            lastMotionX = MotionEventCompat.getX(ev, newPointerIndex);
            lastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
        }
    }

    /**
     * A downward fling (positive velocity) animates to 0 and an upward fling animates to
     * scrollHeight. Nothing happens if the layout is already at that edge. A slower release snaps
     * to the nearer edge.
     */
    private void fling(float velocity) {
        int scrollY = getScrollY();

        if (Math.abs(velocity) > minFlingVelocity) {
            if (velocity > 0) {
                if (scrollY > 0) {
                    scroller.startScroll(0, scrollY, 0, -scrollY, computeDuration(scrollY, velocity));
                    invalidate();
                }
            } else {
                if (scrollY < scrollHeight) {
                    scroller.startScroll(0, scrollY, 0, scrollHeight - scrollY, computeDuration(scrollHeight - scrollY, velocity));
                    invalidate();
                }
            }
        } else {
            snapToEdge(scrollY);
        }
    }

    private void snapToEdge(int scrollY) {
        // Already at an edge, so no animation is needed.
        if (scrollY == 0 || scrollY == scrollHeight) {
            return;
        }

        // Ties go to the bottom. For example, with a scrollHeight of 300, a scrollY of 150
        // animates to 300 and a scrollY of 149 animates to 0.
        if (scrollY >= scrollHeight / 2) {
            scroller.startScroll(0, scrollY, 0, scrollHeight - scrollY, computeDuration(scrollHeight - scrollY, 0));
        } else {
            scroller.startScroll(0, scrollY, 0, -scrollY, computeDuration(scrollY, 0));
        }
        invalidate();
    }

    /**
     * With no velocity, the time grows with distance as a share of the view height. For example, a
     * height of 1000 and a distance of 200 give 240 ms. With velocity, a sine-eased distance is
     * divided by the speed: 200 px at 2000 px/s gives an eased distance of about 429.5, so 4 × 215
     * = 860 ms, which is capped to 600 ms.
     */
    private int computeDuration(int distance, float velocity) {
        final int height = getHeight();
        final int halfHeight = height / 2;
        final float distanceRatio = Math.min(1f, 1f * Math.abs(distance) / height);
        final float influence = distortion(distanceRatio);
        final float distance1 = halfHeight + halfHeight * influence;

        final float absVelocity = Math.abs(velocity);
        int duration;
        if (absVelocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance1 / absVelocity));
        } else {
            final float pageDelta = (float) Math.abs(distance) / height;
            duration = (int) ((pageDelta + 1) * 200);
        }
        return Math.min(duration, MAX_SETTLE_DURATION);
    }

    // Sine easing of the distance ratio, used to scale the settle duration.
    private float distortion(float t) {
        return (float) Math.sin((float) ((t - 0.5f) * .47123889803846900f));
    }

    /**
     * Returns true when the whole step fits within 0 to scrollHeight. A step that would overshoot
     * clamps to the edge itself and returns false. For example, at scrollY 10, a deltaY of 25
     * calls scrollTo(0, 0).
     */
    private boolean scrollWithinBounds(int deltaY) {
        int scrollY = getScrollY();
        if (deltaY > 0) {
            if (scrollY <= 0) {
                return false;
            } else if (deltaY - scrollY > 0) {
                scrollTo(0, 0);
                return false;
            }
        } else {
            if (scrollY >= scrollHeight) {
                return false;
            } else if (scrollY - deltaY > scrollHeight) {
                scrollTo(0, scrollHeight);
                return false;
            }
        }
        return true;
    }

    private void initVelocityTracker(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);

    }

    public boolean isScrolledFromTop() {
        return getScrollY() > 0;
    }

    public int getScrollHeight() {
        return scrollHeight;
    }

    /**
     * Animates back to 0, and does nothing if already there.
     */
    public void smoothScrollToTop() {
        int scrollY = getScrollY();
        if (scrollY != 0) {
            scroller.startScroll(0, scrollY, 0, -scrollY, computeDuration(scrollY, 0));
            invalidate();
        }
    }

    private void restoreScroll() {
        // Any partial scroll becomes a full collapse, and a scroll of 0 stays as it is.
        if (isScrolledFromTop()) {
            scrollTo(0, scrollHeight);
        }
    }

    /**
     * Animates to the fully collapsed position, and does nothing if already there.
     */
    public void smoothScrollToBottom() {
        int scrollY = getScrollY();
        if (scrollY != scrollHeight) {
            scroller.startScroll(0, scrollY, 0, scrollHeight - scrollY, computeDuration(scrollHeight - scrollY, 0));
            invalidate();
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The listener hears every change in position, including drags, animation frames and
        // clamping jumps.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        this.scrollListener = l;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(ScrollLayout source, int l, int t, int oldl, int oldt);
    }
}
