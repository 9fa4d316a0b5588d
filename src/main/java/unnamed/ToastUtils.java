package unnamed;

import android.content.Context;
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
}
