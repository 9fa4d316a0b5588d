/*
 * A ListView with a pull-to-refresh header and a load-more footer. The header's layout height is
 * how far it is pulled open, and the footer's bottom padding is how far it is pulled up.
 * onTouchEvent grows one of them by the finger's travel. On release it starts a refresh or a load,
 * and a Scroller, stepped in computeScroll, springs it back. The refreshing, loadingMore and
 * noMoreData flags decide whether a new load may start. The listener's onRefresh and onLoadMore
 * start the work, and the caller ends it with stopRefresh, stopLoadMore or setNoMoreData. Stopping
 * at the last row also loads more, and expand mode measures every row for lists nested in
 * scrolling pages.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import cn.branolix.app.R;

/**
 * A list with pull-down to refresh and pull-up (or scroll to the end) to load more, reported to its
 * {@link XListViewListener}.
 * <ul>
 * <li>pull refresh: pulling the top down past the header's height and letting go refreshes;</li>
 * <li>pull down: without pull refresh the top still stretches and springs back;</li>
 * <li>pull load: the footer loads the next page when pulled up, tapped or scrolled to, until
 * {@link #setNoMoreData()}.</li>
 * </ul>
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** Pulling moves the header or footer by the finger's distance over this ratio. */
    private static final float OFFSET_RATIO = 1.8f;

    /**
     * -1 means no previous finger position, so the next event sets one instead of producing a
     * jump.
     */
    private float lastY = -1;
    private final Scroller scroller;
    /**
     * Tells computeScroll whether the running animation closes the header or the footer.
     */
    private int scrollBack;
    private XListViewListener listViewListener;

    private final LinearLayout headerView;
    private final LinearLayout headerContent;
    private final TextView headerHint;
    private final ProgressBar headerProgress;
    /**
     * The header's full height: pulling past it makes a release start a refresh.
     */
    private final int headerHeight;
    private int headerState = STATE_NORMAL;
    private boolean pullRefreshEnable = true;
    private boolean pullDownEnable = true;
    private boolean refreshing;
    private boolean recommendPull;

    private final LinearLayout footerView;
    private final LinearLayout footerContent;
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    /**
     * How far the footer must be pulled up before a release loads more.
     */
    private final int footerPullDistance;
    private boolean pullLoadEnable;
    private boolean loadingMore;
    private boolean noMoreData;
    /**
     * Ensures the footer is added only once, however many adapters are set.
     */
    private boolean footerAdded;

    private boolean expand;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        // The list listens to its own scrolling to load more at the end. A later
        // setOnScrollListener call on this list replaces that listener.
        super.setOnScrollListener(this);

        headerHeight = dp(60);
        footerPullDistance = dp(50);

        headerHint = new TextView(context);
        headerHint.setTextColor(Color.GRAY);
        headerProgress = new ProgressBar(context);
        headerContent = row(context, headerProgress, headerHint);
        headerView = new LinearLayout(context);
        // The content is a fixed headerHeight, pinned to the bottom of a parent whose height is
        // the pull, so it slides in from the top as the parent grows.
        headerView.setGravity(Gravity.BOTTOM);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        // A height of zero keeps the header closed until it is pulled or refreshing.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);
        setHeaderState(STATE_NORMAL);

        footerHint = new TextView(context);
        footerHint.setTextColor(Color.GRAY);
        footerProgress = new ProgressBar(context);
        footerContent = row(context, footerProgress, footerHint);
        footerView = new LinearLayout(context);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(STATE_NORMAL);
        // The footer row stays hidden until setPullLoadEnable(true).
        footerContent.setVisibility(GONE);
    }

    private LinearLayout row(Context context, ProgressBar progress, TextView hint) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int size = dp(20);
        row.addView(progress, new LinearLayout.LayoutParams(size, size));
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = dp(8);
        row.addView(hint, hintParams);
        return row;
    }

    private int dp(int value) {
        // Converts dp to pixels: 60 dp at a density of 2 gives 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any header or footer the page added, so it stays last.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // INVISIBLE rather than GONE keeps the header's space, and an ongoing refresh keeps it
        // shown.
        headerContent.setVisibility(enable || refreshing ? VISIBLE : INVISIBLE);
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    /**
     * The home page's pull: the header shows only its spinner, no hint text.
     */
    public void setRecommendPull(boolean recommendPull) {
        this.recommendPull = recommendPull;
        // Applying the current state again updates which of the spinner and hint are visible.
        setHeaderState(headerState);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerContent.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Shows every row at its full height, for a list placed inside a scrolling page.
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expand) {
            // A very large AT_MOST height lets the ListView measure all its rows. The shift keeps
            // the size within the bits a MeasureSpec holds.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows the refreshing header and tells the listener, which loads and then calls
     * {@link #stopRefresh()}.
     */
    public void startRefresh() {
        refreshing = true;
        headerContent.setVisibility(VISIBLE);
        setHeaderState(STATE_LOADING);
        // Opens the header to its full height at once, with no animation.
        setVisibleHeaderHeight(headerHeight);
        reload();
    }

    /**
     * Refreshes as a pull would: shows the header (when pull refresh is on) and tells the listener.
     */
    public void autoRefresh() {
        if (pullRefreshEnable) {
            startRefresh();
        } else {
            // Without pull refresh the data still reloads, but the header stays closed.
            reload();
        }
    }

    /**
     * Loads the list again from its first page, without showing the header; the footer loads
     * more again until {@link #setNoMoreData()}.
     */
    public void reload() {
        // The flag is cleared before the footer is updated, so its hint goes back from "no more"
        // to the normal text.
        noMoreData = false;
        setFooterState(STATE_NORMAL);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    public void stopRefresh() {
        // Only an active refresh is stopped, so extra calls do nothing.
        if (refreshing) {
            refreshing = false;
            headerContent.setVisibility(pullRefreshEnable ? VISIBLE : INVISIBLE);
            setHeaderState(STATE_NORMAL);
            // With refreshing now false, the header springs back to zero height.
            resetHeaderHeight();
        }
    }

    /**
     * Stops the load-more indicator; after {@link #setNoMoreData()} the footer still says so.
     */
    public void stopLoadMore() {
        loadingMore = false;
        setFooterState(STATE_NORMAL);
    }

    /**
     * The last page came: the footer says so and loads nothing until the list loads again.
     */
    public void setNoMoreData() {
        loadingMore = false;
        noMoreData = true;
        setFooterState(STATE_NORMAL);
    }

    /**
     * Called by the adapters for each row they hand out: a recycled row comes back closed.
     */
    public void setupItemView(View row, int position) {
        View front = row.findViewById(R.id.swipelist_frontview);
        if (front != null) {
            // A row slid sideways to show its button is put back in place before the row is
            // reused.
            front.setTranslationX(0);
        }
    }

    private void startLoadMore() {
        // Only one load runs at a time, never during a refresh, never after the last page, and
        // only with pull load on.
        if (!pullLoadEnable || loadingMore || noMoreData || refreshing) {
            return;
        }
        loadingMore = true;
        setFooterState(STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void setHeaderState(int state) {
        headerState = state;
        // The spinner shows while loading, and always on the home page's pull.
        headerProgress.setVisibility(state == STATE_LOADING || recommendPull ? VISIBLE : GONE);
        headerHint.setVisibility(recommendPull ? GONE : VISIBLE);
        if (state == STATE_READY) {
            headerHint.setText("松开刷新数据");
        } else if (state == STATE_LOADING) {
            headerHint.setText("正在加载...");
        } else {
            headerHint.setText("下拉刷新");
        }
    }

    private void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        // The no-more text wins over every state's own text.
        if (noMoreData) {
            footerHint.setText("没有更多了");
        } else if (state == STATE_READY) {
            footerHint.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            footerHint.setText("正在加载...");
        } else {
            footerHint.setText("查看更多");
        }
    }

    private int getVisibleHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setVisibleHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Clamped at zero so pushing back up cannot give a negative height.
        params.height = Math.max(height, 0);
        headerView.setLayoutParams(params);
    }

    private void updateHeaderHeight(float delta) {
        setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
        // While refreshing, the header keeps its loading state. Otherwise, with a headerHeight of
        // 120 px, a visible height of 130 shows the release hint.
        if (pullRefreshEnable && !refreshing) {
            setHeaderState(getVisibleHeaderHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at its top so the growing header stays in view.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getVisibleHeaderHeight();
        if (height == 0) {
            return;
        }
        // While refreshing the header stays open at its own height.
        int finalHeight = refreshing && height > headerHeight ? headerHeight : 0;
        if (refreshing && height <= headerHeight) {
            return;
        }
        scrollBack = SCROLL_BACK_HEADER;
        // The scroller's y stands for the height: it starts at the current height and moves by the
        // difference, and computeScroll applies it.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterPull() {
        return footerView.getPaddingBottom();
    }

    private void updateFooterPull(float delta) {
        // A positive delta means the finger moved up, since the caller negates it. The result
        // never goes below zero.
        int pull = Math.max(getFooterPull() + (int) delta, 0);
        footerView.setPadding(0, 0, 0, pull);
        if (!loadingMore && !noMoreData) {
            setFooterState(pull > footerPullDistance ? STATE_READY : STATE_NORMAL);
        }
    }

    private void resetFooterPull() {
        int pull = getFooterPull();
        if (pull > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, pull, 0, -pull, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An event that arrives without a down this view saw still gets a starting point.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header is pulled only with the first row visible, and only when it is
                // already open or the finger moves down. A 90 px pull grows the header by 50 px.
                // Returning true skips super, so the list does not also scroll.
                if (getFirstVisiblePosition() == 0 && (pullRefreshEnable || pullDownEnable)
                        && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                    return true;
                } else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1
                        && (getFooterPull() > 0 || deltaY < 0)) {
                    // The footer is pulled while the last row is visible. Super still runs, so the
                    // list scrolls as well.
                    updateFooterPull(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                // Any action other than down or move ends the pull.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release past full height starts the refresh here. Because refreshing is
                    // set first, the reset below settles the header at headerHeight instead of
                    // closing it.
                    if (pullRefreshEnable && !refreshing && getVisibleHeaderHeight() > headerHeight) {
                        refreshing = true;
                        setHeaderState(STATE_LOADING);
                        reload();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // A release past the footer's distance loads more, and the footer springs back
                    // either way.
                    if (getFooterPull() > footerPullDistance) {
                        startLoadMore();
                    }
                    resetFooterPull();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current y to the header's height or the footer's
        // padding, then asks for another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                setVisibleHeaderHeight(scroller.getCurrY());
            } else {
                footerView.setPadding(0, 0, 0, scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scrolling to the end loads the next page as a pull up would.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * An adapter whose rows can be swiped open to show a delete button.
     */
    public interface PageAdapter<T> {
        void setSwipeEnabled(boolean enabled);

        boolean canDeleteItem(int position);
    }
}
