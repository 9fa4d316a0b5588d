/*
 * Vertical LinearLayout that shows all of an adapter's items at once, for lists without scrolling
 * of their own. setAdapter removes the current children and adds one view per item, each followed
 * by an inflated divider when one is set. Later adapter data changes are not tracked, so
 * setAdapter must be called again to refresh.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.luki.x.inject.content.AdapterView;

public class LinearLayoutForListView extends LinearLayout implements AdapterView<Adapter> {
    private Adapter adapter;
    private int dividerResId;

    public LinearLayoutForListView(Context context) {
        this(context, null);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("LinearLayoutForListView.setAdapter'paramater adapter can't be null.");
        }
        this.adapter = adapter;
        removeAllViews();
        addItemViews();
    }

    public void setDivider(int resId) {
        // Read only while items are being added, so it must be set before setAdapter; 0 means no
        // divider.
        this.dividerResId = resId;
    }

    private void addItemViews() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // No view is recycled: convertView is always null, so every item is built fresh.
            View view = adapter.getView(i, null, LinearLayoutForListView.this);
            if (view != null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Items without layout params get full width and their own height.
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                                    .WRAP_CONTENT);
                    view.setLayoutParams(lp);
                }
            }
            addView(view);
            if (dividerResId > 0) {
                LayoutInflater from = LayoutInflater.from(getContext());
                // Attaches the divider directly to this layout after every item, including the
                // last: 3 items give 3 dividers.
                from.inflate(dividerResId, LinearLayoutForListView.this, true);
            }
        }
    }
}
