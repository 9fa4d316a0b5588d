/*
 * Data-binding adapters for the "text" and "imageLoadURL" attributes. Text is rendered as HTML
 * unless it contains line breaks. Image values are loaded by URL into XImage or XImageView views,
 * or used as drawable resource ids for plain ImageViews.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.view.XImageView;

import com.luki.x.inject.content.XImage;

public final class BindingAdapters {

    @BindingAdapter(value = "text")
    public static void setHtmlText(TextView view, String text) {
        // Text containing \n or \r is set as is, because HTML parsing would fold those breaks into
        // whitespace.
        if (text == null)
            view.setText("");
        else if (text.contains("\n") || text.contains("\r"))
            view.setText(text);
        else
            view.setText(Html.fromHtml(text));
    }

    @BindingAdapter(value = "imageLoadURL")
    public static void setImageUrl(ImageView view, Object imgurl) {

        if (imgurl == null) {
            Log.d("result", "img url is null");
            return;
        }
        if (imgurl instanceof String) {
            Log.d("result", "img:" + imgurl.toString());
        }

        // A blank or whitespace-only URL hides the view; any other value makes it visible again
        // before loading.
        if (view instanceof XImage || view instanceof XImageView) {
            if (TextUtils.isEmpty(imgurl.toString().trim())) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            ((XImage) view).loadImageByURL(imgurl.toString());
        } else if (view instanceof ImageView) {
            // A plain ImageView only accepts a Number, which is used as a resource id; strings are
            // ignored here.
            if (imgurl instanceof Number)
                view.setImageResource(((Number) imgurl).intValue());
        }
    }

}
