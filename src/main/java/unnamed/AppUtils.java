package unnamed;

import android.text.TextUtils;

public class AppUtils {

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A card number as typed (grouped by four with spaces) without the spaces.
     */
    public static String cleanCardNumber(String cardNumber) {
        return cardNumber == null ? "" : cardNumber.replace(" ", "");
    }

    /**
     * @return url itself when it is absolute, else url under base
     */
    public static String resolveUrl(String url, String base) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return base + url;
    }
}
