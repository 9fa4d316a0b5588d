package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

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

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Money with two decimals: 8000 gives "8000.00".
     */
    public static String formatMoney(double money) {
        return new DecimalFormat("#0.00").format(money);
    }

    /**
     * At most two decimals, none when whole: 2.5 gives "2.5", 1000 gives "1000".
     */
    public static String formatDecimal(double value) {
        return new DecimalFormat("#0.##").format(value);
    }

    /**
     * Exactly the given number of decimals: (1.5, 2) gives "1.50".
     */
    public static String formatDecimal(double value, int decimals) {
        return new BigDecimal(String.valueOf(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatAmount(double amount) {
        return formatDecimal(amount);
    }

    /**
     * HTML text in the given colour (hex without '#').
     */
    public static String colorText(String color, String text) {
        return "<FONT COLOR='#" + color + "'>" + text + "</FONT>";
    }
}
