/*
 * Adds nothing to ViewPager: both constructors only pass their arguments on, so it behaves as a
 * plain pager.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the app's tabbed pages.
 */
public class XViewPager extends ViewPager {

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
