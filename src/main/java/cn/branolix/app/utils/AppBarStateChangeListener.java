/*
 * Turns the vertical offset an AppBarLayout reports while scrolling into three states: EXPANDED at
 * offset 0, COLLAPSED once the absolute offset reaches the total scroll range, and IDLE in
 * between. Subclasses implement onStateChanged, which fires only when the new state differs from
 * the stored one.
 */
package cn.branolix.app.utils;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 下，标题的折叠展开状态
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starting at IDLE means a first offset in the middle band reports nothing, while a first
     * offset of 0 reports EXPANDED.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
