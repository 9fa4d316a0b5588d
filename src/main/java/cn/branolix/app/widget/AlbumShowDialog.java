/*
 * Shows a list of images full screen in a swipeable pager, in a frameless, black, title-less
 * dialog. onCreate sets the style and reads the image list from the arguments. onCreateView then
 * builds the views in code: a FrameLayout holding the pager and a close button in the top-right
 * corner. The button dismisses the dialog on click, but it is added with visibility GONE.
 */
package cn.branolix.app.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.branolix.app.BaseActivity;
import cn.branolix.app.R;
import cn.branolix.app.ui.fragment.AlbumShowFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

import unnamed.TimeConstants;

public class AlbumShowDialog extends DialogFragment implements TimeConstants {

    private List<String> images = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, before the dialog is built, so the no-frame style and fullscreen theme
        // apply to it.
        int style = DialogFragment.STYLE_NO_FRAME, theme = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
        setStyle(style, theme);
        // Arguments are required here: the image list is read from the "_DATA" key and cast to
        // List<String> without a check.
        images = (List<String>) getArguments().getSerializable("_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout layout = new FrameLayout(getActivity());

        viewPager = new HackyViewPager(getActivity());
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Pages come from the adapter nested in AlbumShowFragment, given this dialog and the image
        // list.
        viewPager.setAdapter(new AlbumShowFragment.SamplePagerAdapter(this, images));
        layout.addView(viewPager);

        ImageView imageView = new ImageView(getActivity());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumShowDialog.this.dismiss();
            }
        });
        imageView.setImageResource(R.drawable.dialog_close);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setBackgroundResource(R.drawable.btn_click_trans);

        imageView.setVisibility(View.GONE);
        BaseActivity activity = (BaseActivity) getActivity();
        // The host activity must be a BaseActivity; its navigationBarHeight is used as both the
        // width and height of the close button.
        int dimen = activity.navigationBarHeight;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimen, dimen);
        // Only horizontal gravity is set, so inside the FrameLayout the button sits at the top
        // right.
        layoutParams.gravity = Gravity.RIGHT;

        layout.addView(imageView, layoutParams);
        return layout;
    }
}
