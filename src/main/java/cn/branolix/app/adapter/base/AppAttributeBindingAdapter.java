/*
 * Provides two data-binding attribute setters. "text" renders a string as HTML unless it contains
 * line breaks. "imageLoadURL" either loads a URL into the app's loading image views or sets a
 * numeric drawable resource id on a plain ImageView.
 */
package cn.branolix.app.adapter.base;

import android.databinding.BindingAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.view.XImageView;

import com.luki.x.inject.content.XImage;

public final class AppAttributeBindingAdapter {
    @BindingAdapter("text")
    public static void setTextEx(TextView v, String strText) {
        // A null value clears the text instead of leaving the previous row's text on a recycled
        // view.
        if (strText == null) {
            v.setText("");
        }
        else if (strText.contains("\n") || strText.contains("\r")) {
            v.setText(strText);
        }
        else {
            v.setText(Html.fromHtml(strText));
        }
    }

    @BindingAdapter("imageLoadURL")
    public static void setImageLoadURL(ImageView img, Object url) {
        if (url == null) {
            Log.d("result", "img url is null");
            return;
        }

        if (url instanceof String) {
            Log.d("result", "img:" + url.toString());
        }

        if (img instanceof XImage || img instanceof XImageView) {
            // A blank url hides the view rather than loading; a later non-blank url makes it
            // visible again before loading.
            if (TextUtils.isEmpty(url.toString().trim())) {
                img.setVisibility(View.GONE);
            }
            else {
                img.setVisibility(View.VISIBLE);
                ((XImage) img).loadImageByURL(url.toString());
            }
        }
        else if (img instanceof ImageView) {
            // A plain ImageView only accepts a Number, read as a drawable resource id; a string
            // url is ignored for it.
            if (url instanceof Number) {
                int resId = ((Number) url).intValue();
                ((ImageView) img).setImageResource(resId);
            }
        }
    }
}
