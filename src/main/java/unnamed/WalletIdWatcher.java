/*
 * Upper-cases whatever is typed into the watched field with locale-independent root rules, so a
 * typed x becomes X.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

import cn.branolix.app.BaseFragment;

/**
 * An identity card number is typed with its check letter in capitals (X).
 */
public class WalletIdWatcher implements TextWatcher {

    private final BaseFragment fragment;

    public WalletIdWatcher(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String upper = text.toUpperCase(Locale.ROOT);
        // The equality check stops endless recursion: replace fires afterTextChanged again, and
        // that second pass finds the text already upper case and leaves it.
        if (!text.equals(upper)) {
            s.replace(0, s.length(), upper);
        }
    }
}
