/*
 * Stand-in for the Umeng social share SDK's com.umeng.socialize.UMShareAPI (not served by any
 * registry): one per application; it keeps the shares asked for and the activity results the app
 * hands on to it.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UMShareAPI {

    private static UMShareAPI instance;

    public final List<ShareAction> shares = new ArrayList<>();
    public final List<Integer> activityResultRequestCodes = new ArrayList<>();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Only recorded here; the SDK forwards the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultRequestCodes.add(requestCode);
    }
}
