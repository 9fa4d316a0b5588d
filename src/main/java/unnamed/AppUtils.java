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
     * @return url itself when it is absolute, else url under base
     */
    public static String resolveUrl(String url, String base) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return base + url;
    }

    /**
     * A limit of 0 sets no limit.
     */
    public static boolean isUnlimited(double limit) {
        return Math.abs(limit) < 0.000001;
    }
}
