/*
 * RxJava Action1 that passes each received value to the fragment's setShareInfo; the value is cast
 * to ShareInfo, so anything else throws ClassCastException.
 */
package unnamed;

import cn.branolix.app.ui.fragment.base.WebPowerfulFragment;

import rx.functions.Action1;

public final class WebFragmentCallback implements Action1 {
    private final WebPowerfulFragment fragment;

    private WebFragmentCallback(WebPowerfulFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 of(WebPowerfulFragment fragment) {
        return new WebFragmentCallback(fragment);
    }

    @Override
    public void call(Object shareInfo) {
        fragment.setShareInfo((WebPowerfulFragment.ShareInfo) shareInfo);
    }
}
