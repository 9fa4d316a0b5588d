/*
 * Hands every edit of the watched amount field to ToastUtils.normalizeInput, which works on the
 * Editable in place; the before and on-change hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.branolix.app.BaseFragment;

/**
 * The wallet amount being typed keeps at most two decimals.
 */
public class WalletMoneyWatcher implements TextWatcher {

    private final BaseFragment fragment;
    private final EditText moneyEdit;

    public WalletMoneyWatcher(BaseFragment fragment, EditText moneyEdit) {
        this.fragment = fragment;
        this.moneyEdit = moneyEdit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher fires again for any edit normalizeInput makes here, so that call has to
        // leave already-normalized text untouched or it keeps re-entering.
        ToastUtils.normalizeInput(s);
    }
}
