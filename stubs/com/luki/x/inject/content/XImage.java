/*
 * Stand-in for com.luki.x.inject.content.XImage of the luki "x" Android library (not served by any
 * registry). An ImageView that loads its picture from a URL through universal-image-loader.
 */
package com.luki.x.inject.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class XImage extends ImageView {

    public XImage(Context context) {
        super(context);
    }

    public XImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadImageByURL(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        loader.displayImage(url, this);
    }
}
