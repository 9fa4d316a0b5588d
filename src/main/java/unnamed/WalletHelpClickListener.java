package unnamed;

import android.view.View;

import cn.branolix.app.BaseFragment;

/**
 * The help icon of the wallet screens: opens the wallet's rules page.
 */
public class WalletHelpClickListener implements View.OnClickListener {

    private final BaseFragment fragment;

    public WalletHelpClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The page's address is AppConfig.WALLET_HELP_URL; 钱包说明 is the title shown above it.
        PageNavigator.openWebWithTitle(fragment.getActivity(), AppConfig.WALLET_HELP_URL, "钱包说明");
    }
}
