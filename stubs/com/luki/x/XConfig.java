/*
 * Stand-in for com.luki.x.XConfig of the luki "x" Android library (not served by any registry).
 * Holds the application context the library works with; the app sets it once at start-up.
 */
package com.luki.x;

import android.content.Context;

public class XConfig {

    /** The application context; read by the library's network, database and resource helpers. */
    public static Context sContext;
}
