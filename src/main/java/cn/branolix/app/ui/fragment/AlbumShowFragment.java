/*
 * Shows a list of image URLs as a zoomable, swipeable gallery under a title, both taken from the
 * fragment arguments. The view is a single HackyViewPager filling its parent. Its adapter inflates
 * one page per URL, starts an asynchronous load through the shared image loader, and hands the
 * result to a listener that flips the page's ViewSwitcher and sets the bitmap on its PhotoView. A
 * tap on the photo or on the view closes the owning fragment.
 */
package cn.branolix.app.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 相册示例.
 *
 */
@SuppressWarnings("unused")
public class AlbumShowFragment extends BaseActionbarFragment {
	private ViewPager pager;

	private String title;
	private List<String> imageUrls = new ArrayList<String>();

	@Override
	protected String getTitle() {
		return title;
	}

	@Override
	protected void parseArguments(Bundle args) {
		super.parseArguments(args);
		// The caller must put a serializable List of URL strings under _DATA; the empty default
		// list is replaced by whatever is stored there.
		imageUrls = (List<String>)args.getSerializable("_DATA");
		title = args.getString("_TITLE");
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		pager = new HackyViewPager(container.getContext());
		pager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return pager;
	}

	@Override
	protected void initView(View v) {
		pager.setAdapter(new SamplePagerAdapter(this, imageUrls));
	}

	/**
	 * Pages are plain views keyed by themselves: instantiateItem adds the inflated view to the
	 * container and returns it, isViewFromObject compares by identity, and destroyItem removes the
	 * view again.
	 */
	public static class SamplePagerAdapter extends PagerAdapter {
		private static ImageLoader imageLoader = ImageLoader.getInstance();
		private List<String> imageUrls = new ArrayList<String>();
		/**
		 * The fragment that owns the gallery; taps go back if it is a BaseFragment, dismiss it if
		 * it is a DialogFragment, and do nothing otherwise.
		 */
		private Fragment fragment;

		public SamplePagerAdapter(Fragment fragment, List<String> imageUrls) {
			this.fragment = fragment;
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPageView(container, position);
		}

		public View createPageView(ViewGroup container, int position) {
			LayoutInflater inflater = LayoutInflater.from(container.getContext());
			View view = inflater.inflate(R.layout.fragment_album_show_item, container, false);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);

			ViewSwitcher viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
			// The load is asynchronous, so the page is returned before its bitmap arrives; the
			// listener keeps references to this page's switcher and photo view.
			imageLoader.loadImage(imageUrls.get(position), new SwitchingImageListener(viewSwitcher, photoView));

			//set the listener
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float v, float v1) {
					if(fragment instanceof BaseFragment) {
						((BaseFragment)fragment).goBack();
					}else if(fragment instanceof DialogFragment){
						((DialogFragment)fragment).dismiss();
					}
				}
			});
			// Repeats the photo-tap action so that a tap on the view closes the gallery too.
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float v, float v1) {
					if(fragment instanceof BaseFragment) {
						((BaseFragment)fragment).goBack();
					} else if(fragment instanceof DialogFragment){
						((DialogFragment)fragment).dismiss();
					}
				}
			});

			container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

	}

	/**
	 * Flips the switcher once per completed load. On start, failure or cancel nothing changes, so
	 * a failed image keeps showing the switcher's first child.
	 */
	public static class SwitchingImageListener implements ImageLoadingListener {
		private ViewSwitcher switcher;
		private PhotoView photoView;

		public SwitchingImageListener(ViewSwitcher viewSwitcher, PhotoView photoView) {
			this.switcher = viewSwitcher;
			this.photoView = photoView;
		}

		@Override
		public void onLoadingStarted(String s, View view) {}

		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {}

		@Override
		public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			switcher.showNext();
			photoView.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadingCancelled(String s, View view) {}
	}
}
