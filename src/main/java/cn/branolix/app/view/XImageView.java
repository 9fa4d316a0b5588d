package cn.branolix.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.luki.x.inject.content.XImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * An image view that loads its image or background from a URL through the image loader the app
 * sets up at start.
 */
public class XImageView extends XImage implements ImageLoadingListener {

    private String backgroundURL;
    private String imageURL;

    public XImageView(Context context) {
        super(context);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The storage card came or went: the images held in memory may point at files that are gone,
     * so they are dropped and loaded again when shown.
     */
    public static void onStorageChanged(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    public void setImageURL(String imageURL) {
        if (TextUtils.isEmpty(imageURL)) {
            // a recycled view drops the picture it was loading or showing for its last URL
            ImageLoader.getInstance().cancelDisplayTask(this);
            if (!TextUtils.isEmpty(this.imageURL)) {
                setImageDrawable(null);
            }
            this.imageURL = imageURL;
            return;
        }
        this.imageURL = imageURL;
        ImageLoader.getInstance().displayImage(imageURL, this, this);
    }

    @Override
    public void loadImageByURL(String url) {
        setImageURL(url);
    }

    public void setBackgroundURL(String backgroundURL) {
        this.backgroundURL = backgroundURL;
        if (TextUtils.isEmpty(backgroundURL)) {
            return;
        }
        ImageLoader.getInstance().loadImage(backgroundURL, this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A background load has no target view; it is applied only while it is still the one
        // asked for last.
        if (view == null && loadedImage != null && imageUri != null && imageUri.equals(backgroundURL)) {
            setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
