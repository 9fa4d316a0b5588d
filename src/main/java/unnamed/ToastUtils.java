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

    /**
     * A name with all but its last character hidden, e.g. "**明".
     */
    public static String formatRealName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return mask(name.length() - 1) + name.substring(name.length() - 1);
    }

    /**
     * An ID number with its first 3 and last 4 characters shown.
     */
    public static String formatIdNo(String idNo) {
        return maskMiddle(idNo, 3, 4);
    }

    /**
     * A mobile number with its first 3 and last 4 digits shown, e.g. 139****0001.
     */
    public static String formatMobile(String mobile) {
        return maskMiddle(mobile, 3, 4);
    }

    private static String maskMiddle(String text, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text == null ? "" : text;
        }
        return text.substring(0, head) + mask(Math.min(4, text.length() - head - tail)) + text.substring(text.length() - tail);
    }

    private static String mask(int count) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < count; i++) {
            stars.append('*');
        }
        return stars.toString();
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
