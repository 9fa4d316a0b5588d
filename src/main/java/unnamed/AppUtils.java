package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag the exception cleared, so callers further up can still
            // see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A card number as typed (grouped by four with spaces) without the spaces.
     */
    public static String cleanCardNumber(String cardNumber) {
        // Never returns null; e.g. "1234 5678 9012" becomes "123456789012".
        return cardNumber == null ? "" : cardNumber.replace(" ", "");
    }

    /**
     * @return url itself when it is absolute, else url under base
     */
    public static String resolveUrl(String url, String base) {
        // A null or empty url comes back as it is. The base is joined with no slash added, so it
        // should end with "/" when url does not start with one.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return base + url;
    }

    /**
     * @return the number in text, or defaultValue when text is not an integer
     */
    public static int toInt(String text, int defaultValue) {
        try {
            // Spaces around the number are trimmed, so " 42 " gives 42. Null text also gives
            // defaultValue, because the NullPointerException is caught.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * A limit of 0 (or below) means no limit.
     */
    public static boolean isUnlimited(double limit) {
        return limit <= 0;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that will not close
            }
        }
    }

    /**
     * The top-level fields of a JSON object as strings; empty when json is not an object.
     */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Malformed JSON gives an empty map.
            map.clear();
        }
        return map;
    }
}
