/*
 * A banner that fills itself with a ViewPager created in code, with one page per item. setData
 * copies the items, hides the banner when there are none, and installs a new adapter so the pages
 * are rebuilt from the copy. Auto scroll is a runnable that moves one page forward and posts
 * itself again every three seconds. startAutoScroll, stopAutoScroll and detaching from the window
 * are the only places that start or end that chain.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's banner: one image per item, swiped by hand or turned every few seconds while
 * auto scroll runs; a tap goes to the item.
 */
public class BannerView extends FrameLayout {

    private static final long AUTO_SCROLL_INTERVAL = 3000;

    private final ViewPager pager;
    private final List<BannerItem> items = new ArrayList<>();

    /**
     * The runnable reposts itself at the end of every run, so one post keeps paging until its
     * callbacks are removed.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // The modulo wraps from the last page to the first: with 3 items, page 2 goes to
                // page 0. With one item or none the page stays put, but the chain keeps running so
                // paging starts again once more items are set.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            }
            postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<? extends BannerItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
        // A new adapter on every call makes the pager drop its old pages and count the new list.
        pager.setAdapter(new BannerAdapter());
    }

    public void startAutoScroll() {
        // Removing the pending run before posting stops repeated calls from starting a second
        // chain that would page twice as fast.
        removeCallbacks(nextPage);
        postDelayed(nextPage, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached banner drops its pending run so the chain does not keep posting while the
        // banner is off screen.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own image view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The item is captured when the page is built, so a tap reaches the item that page
            // shows.
            final BannerItem item = items.get(position);
            XImageView image = new XImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageURL(item.getImgUrl());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClick();
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface BannerItem {
        String getImgUrl();

        void onClick();
    }
}
