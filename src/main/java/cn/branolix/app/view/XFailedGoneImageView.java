/*
 * Image view that hides itself (GONE) when it has nothing to show. Null or empty image and
 * background URLs hide it without calling XImageView, a non-empty URL makes it visible and passes
 * the load on, and onLoadingFailed hides it after XImageView's own failure handling.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 多图 1、2、3、4 第一张加载失败的时候 那么2\3\4 要次序向前移动 如果有超过4张的那么就填补到之前的错位 如果只有1张 那么布局就要隐藏
 * 这个时候就衍生出了FailedGone的控件 所有的图片都加载失败就隐藏  这样就选择一个默认的图片空间和背景空间
 */

public class XFailedGoneImageView extends XImageView {
    public XFailedGoneImageView(Context context) {
        super(context);

    }

    public XFailedGoneImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XFailedGoneImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    // 地址为空时隐藏
    @Override
    public void setBackgroundURL(String backgroundURL) {
        if (TextUtils.isEmpty(backgroundURL)) {
            this.setVisibility(GONE);
        }else{
            // Made visible before the load starts so a view hidden by an earlier empty URL or
            // failure shows again; a later failure hides it once more.
            this.setVisibility(VISIBLE);
            super.setBackgroundURL(backgroundURL);
        }
    }
    @Override
    public void setImageURL(String imageURL) {
        if (TextUtils.isEmpty(imageURL)) {
            this.setVisibility(GONE);
        }else{
            this.setVisibility(VISIBLE);
            super.setImageURL(imageURL);
        }
    }

    /**
     * 加载失败时隐藏
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        this.setVisibility(GONE);
    }
}
