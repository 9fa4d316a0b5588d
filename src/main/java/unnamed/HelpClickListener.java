package unnamed;

import android.view.View;

import cn.branolix.app.BaseFragment;

/**
 * The help icon of the buy page: opens the buying rules page.
 */
public class HelpClickListener implements View.OnClickListener {

    private final BaseFragment fragment;

    public HelpClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The activity is taken when the icon is tapped, not when this listener is built.
        PageNavigator.openWebWithTitle(fragment.getActivity(), AppConfig.BUY_HELP_URL, "购买说明");
    }
}
