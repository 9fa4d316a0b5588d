/*
 * Shows a new-stock project's detail: rate, duration, minimum purchase, the raised amount drawn as
 * digit tiles, and a countdown to the start of sales. showProject may run before or after the
 * views exist. It always stores the project and task, returns early while the countdown view is
 * null, and initView replays it once views are found. Tapping the rate title pops up the project's
 * rate hint. The countdown row is hidden when the status is above 2 or when the countdown
 * finishes.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.view.CountDownView;
import cn.branolix.app.view.IncreaseTextView;

import java.text.DecimalFormat;

import cn.branolix.app.widget.HelpPopupWindow;
import unnamed.RemindNotifier;

public class ProjectDetailNewStockFragment extends BaseActionbarFragment implements View.OnClickListener {
	private CountDownView		countDownView;
	private TextView			rateView;
	private TextView			rateTitleView;
	private TextView			reduceDayView;
	private TextView			minLimitView;

	/** 募集到的金额 */
	private ViewGroup raiseContainer;

	private ProjectBean project;
	/**
	 * Supplied by the caller through showProject and kept so initView can attach it later.
	 */
	private CountDownView.CountDownTask countDownCallback;

	@Override
	protected String getTitle() {
		return "";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return inflater.inflate(R.layout.fragment_project_detail_stock, container, false);
	}

	@Override
	protected void initView(View contentView) {
		countDownView = (CountDownView) findView(R.id.project_detail_count_down);
		countDownView.setOnCountDownListener(new StockCountDownListener());
		countDownView.setTextFormatter(new StockTextFormatter());
		rateView = (TextView) findView(R.id.project_detail_rate);
		rateTitleView = (TextView) findView(R.id.project_detail_rate_title);
		reduceDayView = (TextView) findView(R.id.project_detail_reduce_day);
		minLimitView = (TextView) findView(R.id.project_detail_min_limit);
		raiseContainer = (ViewGroup) findView(R.id.project_detail_stock_raise);
		rateTitleView.setOnClickListener(this);

		// Covers a showProject call that arrived before the views were created.
		if (project != null)
			showProject(project, countDownCallback);
	}

	public static CountDownView getCountDownView(ProjectDetailNewStockFragment fragment) {
		return fragment.countDownView;
	}

	public void showProject(ProjectBean project, CountDownView.CountDownTask callback) {
		this.project = project;
		this.countDownCallback = callback;
		// Both fields are stored before this check, so an early call is not lost.
		if (this.countDownView == null || this.project == null)
			return;

		// Two decimals are kept, for example 8.5 shows as "8.50".
		rateView.setText(String.format("%.2f", project.userInterest));
		reduceDayView.setText(String.format("预期%d天", project.duration));
		// %d needs an integral moneyMin. The amount is rendered red through Html.fromHtml.
		minLimitView.setText(Html.fromHtml(String.format("起购金额 <font color='#FF0000'>%d元</font>", project.moneyMin)));

		// "#,###" groups thousands, so 1234567 becomes "1,234,567".
		DecimalFormat format = new DecimalFormat("#,###");
		renderCollectAmount(format.format(project.collectamount));

		// Statuses above 2 hide the whole countdown row. Lower statuses attach the caller's task
		// to the view.
		if (project.status > 2) {
			((View) this.countDownView.getParent()).setVisibility(View.GONE);
		} else {
			this.countDownView.attachTask(callback, false);
		}
	}

	private void renderCollectAmount(String collectAmount) {
		// The container is cleared first, so a repeated showProject does not append a second set
		// of tiles.
		raiseContainer.removeAllViews();

		// As a regex, "|" matches the empty string, so the text splits into single characters:
		// "1,234" gives "1", ",", "2", "3", "4". An empty leading piece, which some runtimes
		// produce, is skipped below.
		String[] arr = collectAmount.split("|");
		for (String string : arr) {
			if (!TextUtils.isEmpty(string)) {
				if (!",".equalsIgnoreCase(string)) {
					// Each single digit (0–9) becomes a red 25sp tile with 15 px side padding.
					IncreaseTextView child = new IncreaseTextView(context);
					child.setBackgroundResource(R.drawable.number);
					child.setTextColor(0xFFFF0000);
					child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
					child.setPadding(15, 0, 15, 0 );
					child.setTextNumber(Integer.parseInt(string));

					raiseContainer.addView(child);
				} else {
					// Each comma becomes an image with 5 px margins on both sides.
					ImageView imageView = new ImageView(context);
					imageView.setImageResource(R.drawable.number_comma);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = 5;
					params.rightMargin = 5;
					raiseContainer.addView(imageView, params);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Before a project has been shown, a tap does nothing.
		if (project == null)
			return;
		new HelpPopupWindow(context, project.rateHint).showAsDropDown(v);
	}

	/**
	 * When the sale opens the countdown row goes away, as it does for a project past status 2.
	 */
	private class StockCountDownListener implements CountDownView.CountDownListener {

		@Override
		public void onCountDownFinished(CountDownView view) {
			((View) countDownView.getParent()).setVisibility(View.GONE);
		}
	}

	private class StockTextFormatter implements CountDownView.TextFormatter {

		@Override
		public CharSequence format(long remaining) {
			// The countdown text from RemindNotifier, followed by the "后开售" suffix, is parsed as
			// HTML.
			return Html.fromHtml(RemindNotifier.formatCountDown("FFFFFF", remaining) + "后开售");
		}
	}
}
