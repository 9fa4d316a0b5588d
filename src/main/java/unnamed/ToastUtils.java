package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import cn.branolix.app.StoneApp;

/**
 * Short messages to the user, and screen sizes.
 */
public class ToastUtils {

    public static void show(String message) {
        // null and empty messages show nothing.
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
        // A one-character name is returned with no stars.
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
        // null gives "", and text of head + tail characters or fewer is shown whole.
        if (text == null || text.length() <= head + tail) {
            return text == null ? "" : text;
        }
        // At most four stars stand for any hidden length, so an 18-character ID shows 11
        // characters.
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
        // Adding 0.5 rounds positive sizes to the nearest pixel.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return the amount with two decimals and thousands separators, as 12,345.60
     */
    public static String formatMoney(double amount) {
        return format("#,##0.00", amount);
    }

    /**
     * @return the amount with thousands separators and the decimals it has (two at most), as
     * 12,345.6
     */
    public static String formatAmount(double amount) {
        return format("#,##0.##", amount);
    }

    /**
     * @return the number with the decimals it has (two at most), as 8.5
     */
    public static String formatNumber(double number) {
        return format("0.##", number);
    }

    /**
     * @return the number with the decimals it has (two at most), as 8.5
     */
    public static String formatDecimal(double number) {
        return formatNumber(number);
    }

    public static String formatDecimal(double number, int decimals) {
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < decimals; i++) {
            // For example, 0 decimals gives "0", and 2 gives "0.00".
            pattern.append(i == 0 ? ".0" : "0");
        }
        return format(pattern.toString(), number);
    }

    private static String format(String pattern, double number) {
        // The patterns use the default locale's separators, so output differs by locale.
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    /**
     * @return text in the colour (hex digits, as 666666), as HTML for Html.fromHtml
     */
    public static String colorText(String color, String text) {
        // text is inserted as is, so markup in it is read as HTML.
        return "<font color='#" + color + "'>" + text + "</font>";
    }

    /**
     * Keeps at most two decimals in an amount being typed: "12.345" becomes "12.34".
     */
    public static void normalizeInput(Editable editable) {
        String text = editable.toString();
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            // After this delete a TextWatcher runs again, finds at most two decimals and stops.
            editable.delete(dot + 3, text.length());
        }
    }
}
