/*
 * Stand-in for com.luki.x.util.NetStatusUtils of the luki "x" Android library (not served by any
 * registry). Reads the active network from ConnectivityManager over XConfig.sContext.
 */
package com.luki.x.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.luki.x.XConfig;

public class NetStatusUtils {

    public enum NetType {
        NONE, WIFI, MOBILE
    }

    public static boolean isNetworkConnected() {
        return getNetType() != NetType.NONE;
    }

    public static NetType getNetType() {
        ConnectivityManager manager = (ConnectivityManager) XConfig.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
