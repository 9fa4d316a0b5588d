/*
 * Stand-in for the Umeng social share SDK's com.umeng.socialize.ShareAction (not served by any
 * registry). Sharing happens in another app (WeChat, QQ), which is not on this machine: share()
 * records what was asked in UMShareAPI and, as the SDK does when the other app returns, calls the
 * listener back on the main thread: onStart, then onResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    public final Activity activity;
    public UMWeb media;
    public SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        UMShareAPI.get(activity).shares.add(this);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
                // onError and onCancel are never called here, unlike in the SDK.
                callback.onResult(platform);
            }
        });
    }
}
