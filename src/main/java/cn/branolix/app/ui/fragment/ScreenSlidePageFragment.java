/*
 * Shows one guide image per page, chosen by the page number in the fragment's arguments, and on
 * the last page passes clicks to a listener shared through a static field. If the image cannot be
 * set, it leaves the guide. Inside ScreenSlideActivity it calls enterApp; otherwise it saves the
 * version code, opens the unlock screen or the main page, and finishes the activity.
 */
package cn.branolix.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branolix.app.R;
import cn.branolix.app.ui.ScreenSlideActivity;

import unnamed.AppChannelInfo;
import unnamed.PageNavigator;
import unnamed.PreferenceStore;

/**
 * Shows a single page of the guide slides.
 */
public class ScreenSlidePageFragment extends Fragment {
  public static final int TYPE_NONE = 0;
  public static final int TYPE_ZERO = 0;
  public static final int TYPE_ONE = 1;

  /**
   * Page n shows guideImages[n], and the last entry is the page that takes the enter click.
   */
  public static int[] guideImages = new int[] {//
      R.drawable.guida, R.drawable.guidb,//
      R.drawable.guidc, R.drawable.guidd,//
      };
  /**
   * The argument key for the page number this fragment represents.
   */
  public static final String PAGE_KEY = "page";

  /**
   * The fragment's page number, which is set to the argument value for
   * {@link #PAGE_KEY}.
   */
  private int pageIndex;

  /**
   * Factory method for this fragment class. Constructs a new fragment for the
   * given page number.
   */
  public static ScreenSlidePageFragment newInstance(int page, View.OnClickListener l) {
    ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
    Bundle args = new Bundle();
    args.putInt(PAGE_KEY, page);
    fragment.setArguments(args);
    // Stored in a static field, so the latest newInstance call sets the listener for every page.
    onEnterClickListener = l;
    return fragment;
  }

  static View.OnClickListener onEnterClickListener;

  public ScreenSlidePageFragment() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageIndex = getArguments().getInt(PAGE_KEY);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup rootView =
        (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page,
            container, false);

    // 设置每页显示的内容
    try {
      ((ImageView) rootView.findViewById(R.id.image))
          .setImageResource(guideImages[pageIndex]);
      // With four images, only page index 3 becomes clickable.
      if (pageIndex == guideImages.length - 1) {
        rootView.findViewById(R.id.image).setOnClickListener(onEnterClickListener);
      }
    } catch (Throwable t) {
      // Any failure, such as a page index beyond the array, leaves the guide instead of showing a
      // blank page.
      skipToNextScreen();
    }
    return rootView;
  }

  void skipToNextScreen() {

    if (getActivity() instanceof ScreenSlideActivity) {
      ((ScreenSlideActivity) getActivity()).enterApp();
    } else {
      PreferenceStore store = PreferenceStore.getDefault();
      // Saves the current version code under SLIDE_VERSION before leaving.
      store.put("SLIDE_VERSION", AppChannelInfo.getInstance().getVersionCode());
      boolean hasPwd = !TextUtils.isEmpty(store.get("SUDOKO_PWD", ""));

      // IS_FIRST, which defaults to true, opens the unlock screen with 1; otherwise a saved
      // SUDOKO_PWD opens it with 3; with neither, the main page opens.
      if (store.get("IS_FIRST", true)) {
        PageNavigator.openSudokuUnlock(getActivity(), 1);
      } else if (hasPwd) {
        PageNavigator.openSudokuUnlock(getActivity(), 3);
      } else {
        PageNavigator.openMain(getActivity());
      }

      getActivity().finish();
    }
  }

  public int getPageIndex() {
    return pageIndex;
  }

  /**
   * Fits a drawable inside the screen and keeps its aspect ratio by applying the smaller of the
   * two ratios to both sides. For example, a 1000x1000 image on a 1080x1920 screen gives rh 1.92
   * and rw 1.08, so it is sized to 1080x1080.
   */
  private void scaleImageToScreen(int bitmapId, ImageView image) {
    Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), bitmapId);

    int bw = bitmap.getWidth();
    int bh = bitmap.getHeight();

    int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
    int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

    Float rh = Float.valueOf(screenHeight) / bh;
    Float rw = Float.valueOf(screenWidth) / bw;

    // 图片的宽和高需要乘的缩放比
    float sw;
    float sh;

    if (rh > rw) {
      sh = rw;
      sw = rw;
    } else {
      sh = rh;
      sw = rh;
    }

    // 缩放后的图片的宽和高
    sw *= bw;
    sh *= bh;

    ViewGroup.LayoutParams params = image.getLayoutParams();
    params.height = (int) sh;
    params.width = (int) sw;
    image.setLayoutParams(params);
  }
}
