package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import cn.branolix.app.StoneApp;

/**
 * Short messages to the user, and screen sizes.
 */
public class ToastUtils {

    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(StoneApp.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showError(String message) {
        show(message);
    }

    public static void showWarning(String message) {
        show(message);
    }

    public static void showInfo(String message) {
        show(message);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Keeps at most two decimals in an amount being typed: "12.345" becomes "12.34".
     */
    public static void normalizeInput(Editable editable) {
        String text = editable.toString();
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            editable.delete(dot + 3, text.length());
        }
    }
}
