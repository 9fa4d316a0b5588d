/*
 * Shows help text in a popup sized to fit the text bubble. The gravity field records which
 * background family setText or setTextRight chose, centered arrow or right arrow. The show methods
 * then swap in the matching top-arrow drawable when the popup sits above its anchor. The
 * constructor calls setText, so the centered style is the default, and any text change resets the
 * size.
 */
package cn.branolix.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.branolix.app.R;
import unnamed.ToastUtils;

public class HelpPopupWindow extends PopupWindow {

	private TextView vHelp;
	// 1: centered arrow background, 2: right-aligned arrow background
	private int gravity;

	@SuppressLint("InflateParams")
	public HelpPopupWindow(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.window_help, null);
		vHelp = (TextView) view.findViewById(R.id.window_help);
		setContentView(view);
		setOutsideTouchable(true);
		setFocusable(true);
		// A transparent window background leaves only the bubble drawable visible.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setText(text);
	}
	
	public void setText(String text) {
		gravity = Gravity.CENTER_HORIZONTAL;
		vHelp.setBackgroundResource(R.drawable.popup_window_bg);
		vHelp.setText(text);
		// Measuring with UNSPECIFIED gives the text's natural size, and the popup is then sized to
		// match exactly.
		vHelp.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		setWidth(vHelp.getMeasuredWidth());
		setHeight(vHelp.getMeasuredHeight());
	}
	
	public void setTextRight(String text) {
		gravity = 2;
		vHelp.setBackgroundResource(R.drawable.popup_window_bg_right);
		vHelp.setText(text);
		vHelp.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		setWidth(vHelp.getMeasuredWidth());
		setHeight(vHelp.getMeasuredHeight());
	}
	
	/**
	 * Places the popup's left edge at the anchor's right edge minus dpToPx(30) and its bottom at
	 * the anchor's top. Example: an anchor at x 100 with width 200 and an offset of 90 px gives x
	 * 210.
	 */
	public void showAtViewTop(View v) {
		if (gravity == Gravity.CENTER_HORIZONTAL) {
			vHelp.setBackgroundResource(R.drawable.popup_window_bg_top);
		} else {
			vHelp.setBackgroundResource(R.drawable.popup_window_bg_right_top);
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		showAtLocation(v, Gravity.LEFT | Gravity.TOP,
				location[0] + v.getWidth()
						- ToastUtils.dpToPx(v.getContext(), 30.0F),
				location[1] - getHeight());
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		if (isAboveAnchor()) {
			if (gravity == Gravity.CENTER_HORIZONTAL) {
				vHelp.setBackgroundResource(R.drawable.popup_window_bg_top);
			} else {
				vHelp.setBackgroundResource(R.drawable.popup_window_bg_right_top);
			}
		} else {
			if (gravity == Gravity.CENTER_HORIZONTAL) {
				vHelp.setBackgroundResource(R.drawable.popup_window_bg);
			} else {
				vHelp.setBackgroundResource(R.drawable.popup_window_bg_right);
			}
		}
	}
}
