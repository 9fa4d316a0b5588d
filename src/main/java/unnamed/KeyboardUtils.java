package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the system soft keyboard for a view.
 */
public class KeyboardUtils {

    /**
     * Gives the view the focus and opens the keyboard for it.
     */
    public static void showKeyboard(View view) {
        // The focus comes first because the input method shows the keyboard only for the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed for the view's whole window. The 0 passes no flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
