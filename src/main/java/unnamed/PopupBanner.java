/*
 * Shows a popup banner image from the class-wide popupDetail and makes it clickable. The image
 * loader's listener drives visibility: a failed load hides both the container and the image, and a
 * completed load shows them and binds the click. show also keeps a class-wide timestamp that is
 * refreshed at most once every 30 minutes unless forced.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branolix.app.bean.ActivityPopupDetail;
import cn.branolix.app.extra.ActionTools;
import cn.branolix.app.view.XImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PopupBanner {
    private static final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Static, so every instance shows and clicks through the same popup detail.
     */
    private static ActivityPopupDetail popupDetail;
    private XImageView imageView;
    private ImageLoadingListener loadingListener;
    /**
     * Static and public, so the 30-minute window is shared by all instances.
     */
    public static long lastShowTime = 0;
    private PreferenceStore prefs = PreferenceStore.getDefault();
    private Context context;
    private LinearLayout container;

    public PopupBanner(final XImageView imageView, final Context context, final LinearLayout container) {
        this.context = context;
        this.imageView = imageView;
        this.container = container;
        loadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                container.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                container.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                // The click listener is attached only after a successful load, so an image that
                // fails to load gets no listener from this instance.
                bindClick(imageView);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
    }

    public void show(boolean onForceRequested) {
        if (popupDetail != null && !TextUtils.isEmpty(popupDetail.image)) {    //展示
            displayImage();
        }

        // 1000 * 60 * 30 = 1,800,000 ms. Example: with lastShowTime at 0 the first call passes,
        // and a call 10 minutes later returns early unless forced.
        long interval = 1000 * 60 * 30; //两次请求首页的间隔
        boolean shouldRequestHome = onForceRequested || (System.currentTimeMillis() - lastShowTime) >= interval;
        if (!shouldRequestHome) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
    }

    public void displayImage() {
        // Reads popupDetail without a null check, so callers must make sure it is set; show checks
        // this before calling.
        if (TextUtils.isEmpty(popupDetail.image)) return;
        imageLoader.displayImage(popupDetail.image, imageView, loadingListener);
    }

    private void bindClick(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupDetail is read when the click happens, so a later change to the static
                // field changes where the click leads.
                ActionTools.toAction(1, popupDetail.url).doAction();
            }
        });
    }
}
