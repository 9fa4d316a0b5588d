package cn.branolix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layer that floats the home page's icon over the list; being no click target itself, it
 * leaves the touches that miss the icon to the page beneath.
 */
public class FloatBackGroundRelativeLayout extends RelativeLayout {

    /**
     * No touch handling is overridden; touches no child takes pass on, as for any plain
     * RelativeLayout.
     */
    public FloatBackGroundRelativeLayout(Context context) {
        super(context);
    }

    public FloatBackGroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
