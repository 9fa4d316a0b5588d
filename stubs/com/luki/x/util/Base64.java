/*
 * Stand-in for com.luki.x.util.Base64 of the luki "x" Android library (not served by any registry).
 * Encodes with android.util.Base64 (same flags).
 */
package com.luki.x.util;

public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
