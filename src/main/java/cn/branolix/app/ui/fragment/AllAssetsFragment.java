/*
 * Shows the user's asset breakdown as text figures and a ring-shaped pie chart. createView binds
 * every view once and sends taps on the products and income rows to onClick. onLoad fetches an
 * AssetTotal through a lazily created HttpRequestTask. On a non-null result, updateAssetViews
 * fills the labels and rebuilds the chart from four of the amounts. Both tappable rows lead to the
 * investment record page.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.AssetTotal;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.PieChartView;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import unnamed.ToastUtils;

public class AllAssetsFragment extends BaseActionbarFragment implements OnClickListener {
	private View rootView;
	private PieChartView pieChart;
	private PieChartData pieData;
	private TextView totalText, canUseText, productsText, unIncomeText, frozenText;
	private LinearLayout productsLayout, incomeLayout;
	private HttpRequestTask<AssetTotal> assetLoader;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView =  inflater.inflate(R.layout.fragment_allincome, parent, false);
		pieChart = (PieChartView) rootView.findViewById(R.id.chart);
		pieChart.setChartRotation(0, true);
		totalText = (TextView) rootView.findViewById(R.id.tvTotle);
		canUseText = (TextView) rootView.findViewById(R.id.tvCanUseBalance);
		productsText = (TextView) rootView.findViewById(R.id.tvProdcuts);
		unIncomeText = (TextView) rootView.findViewById(R.id.tvUnIncome);
		productsLayout = (LinearLayout) rootView.findViewById(R.id.layout_prodcuts);
		incomeLayout = (LinearLayout) rootView.findViewById(R.id.layout_income);
		frozenText = (TextView) rootView.findViewById(R.id.tvFrozenBalance);

		incomeLayout.setOnClickListener(this);
		productsLayout.setOnClickListener(this);
		return rootView;
	}

	@Override
	protected void onLoad() {
		super.onLoad();

		// The task is created on the first load and reused by every later onLoad call, so repeated
		// loads share one task object.
		if (assetLoader == null) {
			assetLoader = new HttpRequestTask<AssetTotal>(context, true);
		}

		ApiRequests.getAssetTotal(assetLoader, new HttpRequestTask.DefaultCallback<AssetTotal>() {
			@Override
			public void onSuccess(AssetTotal assets) {
				// A null body is ignored, so the labels and chart keep whatever they showed
				// before.
				if (assets != null) {
					updateAssetViews(assets);
				}
			}
		});
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void updateAssetViews(AssetTotal assets) {
		totalText.setText(ToastUtils.formatMoney(assets.total));
		productsText.setText(ToastUtils.formatMoney(assets.investTotal) + "元");
		unIncomeText.setText(ToastUtils.formatMoney(assets.waitInterest) + "元");
		canUseText.setText(ToastUtils.formatMoney(assets.available) + "元");
		frozenText.setText(ToastUtils.formatMoney(assets.freeze) + "元");

		// With a zero or negative total the slices carry no size to draw, so a background drawable
		// is placed on the chart instead.
		if (assets.total <= 0.0d) {
			pieChart.setBackgroundResource(R.drawable.all_money_bg);
		}

		// Slices are added in a fixed order (available, frozen, invested, pending interest), each
		// with its own colour. The total figure is not a slice, so the ring divides whatever these
		// four amounts add up to. For example, amounts of 100, 0, 300 and 100 give slices of 20%,
		// 0%, 60% and 20%.
		List values = new ArrayList();
		values.add(new SliceValue((float) assets.available, context.getResources().getColor(R.color.color_f86872)));
		values.add(new SliceValue((float) assets.freeze,  context.getResources().getColor(R.color.color_B879F1)));
		values.add(new SliceValue((float) assets.investTotal,  context.getResources().getColor(R.color.color_80a8ea)));
		values.add(new SliceValue((float) assets.waitInterest,  context.getResources().getColor(R.color.color_f8df68)));

		pieData = new PieChartData(values);
		pieData.setSlicesSpacing(0);
		pieData.setHasLabels(false);
		pieData.setHasLabelsOnlyForSelected(false);
		pieData.setHasLabelsOutside(false);
		// A centre circle at 0.8 scale turns the pie into a ring. Every label option is off, and
		// the chart is made non-interactive, so touches do not select slices.
		pieData.setHasCenterCircle(true);
		pieData.setCenterCircleScale(0.8f);
		pieChart.setPieChartData(pieData);
		pieChart.setInteractive(false);
	}

	@Override
	protected String getTitle() {
		return "总资产";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both rows fall through to the same navigation call.
		case R.id.layout_prodcuts:
		case R.id.layout_income:
			PageNavigator.openInvestmentRecord(context);
			break;
		}

	}

}
