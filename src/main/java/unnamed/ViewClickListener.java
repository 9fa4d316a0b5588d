/*
 * Wraps an action so that, whichever view fires the click, the action always receives the view
 * given at construction instead of the one tapped.
 */
package unnamed;

import android.view.View;

/**
 * Runs an action when its view is tapped.
 */
public class ViewClickListener implements View.OnClickListener {

    private final View view;
    private final View.OnClickListener action;

    public ViewClickListener(View view, View.OnClickListener action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.onClick(view);
    }
}
