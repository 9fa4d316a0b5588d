/*
 * A HorizontalScrollView that hides its horizontal scroll bar from every constructor; scrolling
 * itself is left to the base class.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 无滚动条的水平ScrollView
 */
public class SmoothScrollView extends HorizontalScrollView
{
    public SmoothScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        disableScrollBar();
    }

    public SmoothScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        disableScrollBar();
    }

    public SmoothScrollView(Context context)
    {
        super(context);
        disableScrollBar();
    }

    private void disableScrollBar()
    {
        // Only the bar's drawing is turned off; the view still scrolls by touch.
        this.setHorizontalScrollBarEnabled(false);
    }
}
