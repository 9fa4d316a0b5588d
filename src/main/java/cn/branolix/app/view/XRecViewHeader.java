/*
 * Shows a pull-to-refresh header as a centred row holding a small spinner and a gray hint text.
 * setState picks the hint for each of the three states and shows the spinner only while
 * refreshing.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull-to-refresh header above the Find page's lists: 0 pull down, 1 let go (or the pull
 * ended), 2 refreshing.
 */
public class XRecViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final ProgressBar progressBar;
    private final TextView hintView;

    public XRecViewHeader(Context context) {
        this(context, null);
    }

    public XRecViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // This is 20 dp in pixels, so at a display density of 3.0 the spinner is 60 by 60 px.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        hintView = new TextView(context);
        hintView.setTextColor(Color.GRAY);
        addView(hintView);
        // Starting in the normal state hides the spinner and sets a hint before any pull has
        // happened.
        setState(STATE_NORMAL);
    }

    /**
     * Any value other than 1 or 2, such as -1, gets the normal-state hint, and the spinner shows
     * only for 2.
     */
    public void setState(int state) {
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        if (state == STATE_REFRESHING) {
            hintView.setText("正在加载...");
        } else if (state == STATE_READY) {
            hintView.setText("松开刷新数据");
        } else {
            hintView.setText("下拉刷新");
        }
    }
}
