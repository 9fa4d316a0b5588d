/*
 * Adds analytics to LabelTopView's icon clicks. After the base class opens the tapped entry's URL,
 * if it has one, the click is logged with the entry's position, 0 to 3.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.AnalyticsEvents;

public class FindIconView extends LabelTopView {


    public FindIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FindIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindIconView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks come from each icon's LinearLayout parent, where the base class registered the
        // listener, so the clicked view is matched by identity against those parents.
        if (v == (LinearLayout) projectIcon.getParent()) {
            AnalyticsEvents.trackQuickEntryLater(context,0);

        } else if (v == (LinearLayout) secondIcon.getParent()) {
            AnalyticsEvents.trackQuickEntryLater(context,1);
        } else if (v == (LinearLayout) thirdIcon.getParent()) {
            AnalyticsEvents.trackQuickEntryLater(context,2);
        } else if (v == (LinearLayout) fourthIcon.getParent()) {
            AnalyticsEvents.trackQuickEntryLater(context,3);
        }
    }


}
