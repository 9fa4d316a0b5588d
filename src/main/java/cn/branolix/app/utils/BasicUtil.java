/*
 * Small static helpers: removing spaces, sleeping while ignoring interruption, posting work to the
 * main thread, and a near-zero test for doubles.
 */
package cn.branolix.app.utils;

import android.os.Handler;
import android.os.Looper;

public class BasicUtil {

    public static String trimEmpty(String string) {
        char[] cs = string.toCharArray();
        StringBuilder sb = new StringBuilder();
        // Only the plain space character is dropped; tabs and newlines are kept. A null string
        // throws NullPointerException.
        for (char _char : cs)
            if (_char != ' ') sb.append(_char);
        return sb.toString();
    }

    public static void silentSleep(long millions) {
        try {
            // An interrupt ends the sleep early and is swallowed; Thread.sleep clears the
            // interrupted flag when it throws.
            Thread.sleep(millions);
        } catch (InterruptedException ignored) {
        }
    }

    public static void printStackTraceInDebug(Exception e) {
    }

    public static void runOnUIThread(Runnable run) {
        // A new Handler on the main looper is made per call; run executes later on the UI thread,
        // even if the caller is already on it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(run);
    }

    public static boolean isZero(double value) {
        // Absolute tolerance of 1e-5, so 0.000009 counts as zero and 0.00002 does not.
        return Math.abs(value) < 0.00001;
    }
}
