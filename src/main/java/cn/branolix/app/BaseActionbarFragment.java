/*
 * Wraps each screen's view under the shared title bar and offers setters that restyle the bar.
 * onCreateView takes the view BaseFragment builds, a frame holding the screen and its loading
 * layer, and stacks the inflated view_title_bar above it in a vertical LinearLayout; the bar's
 * child views are kept in fields for the setters. onViewCreated then calls initArguments, the hook
 * where subclasses use those setters, so every setter needs onCreateView to have run first.
 */
package cn.branolix.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.StatusBarHelper;

/**
 * A screen under the common title bar: back arrow (left), title, and an optional text and/or image
 * action on the right; web pages also show a close button.
 */
public class BaseActionbarFragment extends BaseFragment {

	/**
	 * These fields are set in onCreateView and the setters dereference them, so no setter may be
	 * called before the view exists.
	 */
	private View actionBarView;
	protected ImageView leftImageView;
	protected View closeLayout;
	protected TextView titleView;
	private View rightLayout;
	protected TextView rightTextView;
	private ImageView rightImageView;
	/**
	 * Stays 0 until setActionbarColor is called; setImmersive tints the status bar only when this
	 * is non-zero, so the colour must be set first.
	 */
	private int actionbarColorResId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View screen = super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		actionBarView = inflater.inflate(R.layout.view_title_bar, root, false);
		leftImageView = (ImageView) actionBarView.findViewById(R.id.bar_left_img);
		closeLayout = actionBarView.findViewById(R.id.bar_close);
		titleView = (TextView) actionBarView.findViewById(R.id.bar_title);
		rightLayout = actionBarView.findViewById(R.id.bar_right_layout);
		rightTextView = (TextView) actionBarView.findViewById(R.id.bar_right_text);
		rightImageView = (ImageView) actionBarView.findViewById(R.id.bar_right_img);
		actionBarView.findViewById(R.id.bar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity is null once the fragment is detached, so a late click does nothing.
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}
			}
		});
		titleView.setText(getTitle());
		root.addView(actionBarView);
		// Height 0 with weight 1 gives the screen all the height the bar leaves.
		root.addView(screen, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initArguments();
	}

	/**
	 * Sets up the title bar; runs when it is built, before initView.
	 */
	protected void initArguments() {
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * The title bar's background colour (a colour resource); an immersive screen's status bar
	 * takes it too.
	 */
	public void setActionbarColor(int colorResId) {
		actionbarColorResId = colorResId;
		actionBarView.setBackgroundResource(colorResId);
	}

	public void setTitleColor(int colorResId) {
		// Takes a colour resource id, resolved through getResources, not a packed colour value.
		titleView.setTextColor(getResources().getColor(colorResId));
	}

	public void setImmersive(boolean immersive) {
		StatusBarHelper statusBar = new StatusBarHelper(getActivity());
		statusBar.setTintEnabled(immersive);
		if (actionbarColorResId != 0) {
			statusBar.setStatusBarColor(actionbarColorResId);
		}
	}

	public void hideActionBar() {
		actionBarView.setVisibility(View.GONE);
	}

	public void setLeftImageVisible(boolean visible) {
		leftImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setLeftImageAction(int imageResId, View.OnClickListener listener) {
		leftImageView.setImageResource(imageResId);
		leftImageView.setVisibility(View.VISIBLE);
		// Replaces the default back listener on bar_left, so the arrow no longer calls
		// onBackPressed.
		actionBarView.findViewById(R.id.bar_left).setOnClickListener(listener);
	}

	public void setCloseVisible(boolean visible) {
		closeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRightLayoutVisible(boolean visible) {
		rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRightTextAction(String text, View.OnClickListener listener) {
		setRightAction(text, 0, listener);
	}

	public void setRightImageAction(int imageResId, View.OnClickListener listener) {
		setRightAction(null, imageResId, listener);
	}

	/**
	 * @param text       the action's text, or null for none
	 * @param imageResId the action's image, or 0 for none
	 */
	public void setRightAction(String text, int imageResId, View.OnClickListener listener) {
		rightTextView.setText(text);
		// Only null hides the text; an empty string keeps the text view visible.
		rightTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		// With 0 the image keeps its previous drawable and is only hidden. For
		// setRightTextAction("Save", l) the text shows, the image is gone, and l is set on the
		// whole right layout.
		if (imageResId != 0) {
			rightImageView.setImageResource(imageResId);
		}
		rightImageView.setVisibility(imageResId == 0 ? View.GONE : View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(listener);
	}
}
