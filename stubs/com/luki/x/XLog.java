/*
 * Stand-in for com.luki.x.XLog of the luki "x" Android library (not served by any registry).
 * Writes to android.util.Log.
 */
package com.luki.x;

import android.util.Log;

public class XLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
