package unnamed;

import android.view.View;

import cn.branolix.app.BaseFragment;

/**
 * The wallet-in page's "how income is counted" line: opens the wallet's rules page.
 */
public class WalletCountClickAction implements View.OnClickListener {

    private final BaseFragment fragment;

    public WalletCountClickAction(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A new help listener on each tap, so this line and the help icon always open the same
        // page.
        new WalletHelpClickListener(fragment).onClick(v);
    }
}
