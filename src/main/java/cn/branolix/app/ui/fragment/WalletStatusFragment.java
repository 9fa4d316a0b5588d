/*
 * Shows the outcome of a wallet transfer opened by WalletInOutFragment, using the bundle it sends.
 * initView picks one of three layouts: a confirmed deposit, which then queries the recharge for
 * its transfer and interest-start times; a deposit still processing, which hides the line, bottom
 * block and income time and changes margins; or a submitted withdraw. Leaving the page goes
 * through handleBackPressed. When "_DATA" is set, that switches the main activity to the Mine tab
 * and finishes the host activity; otherwise the base class handles it.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.WalletInSucInfoBean;
import cn.branolix.app.model.IQueryTransactionSucInfo;
import cn.branolix.app.model.QueryWalletInSucInfo;
import cn.branolix.app.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.branolix.app.widget.ChooseBankDialog;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * 资产管理--〉钱包转入：提交转入--〉转入结果；转出：申请钱包提现--〉处理结果
 */
public class WalletStatusFragment extends BaseActionbarFragment {

	private LinearLayout lineLayout;// 横向线条布局
	private LinearLayout bottomLayout;// 下半部分的布局
	private LinearLayout centerLayout;// 中间部分的布局，转入处理中时加大下边距
	private TextView statusText;
	private TextView statusDetailText;
	private TextView inOrOutText; // 收益到账,转出成功
	private TextView descText; // 转入和转出的描述，收益起算时间或者处理中
	private TextView incomeTimeText; // 收益到账，时间值
	private TextView successTimeText; // 转入成功，时间值
	private TextView finishButton;

	private String moneyText;
	private int transferType;
	private boolean success;
	private boolean showData;// 是否立即查看资产
	private String rechargeNo;// 平台唯一充值订单号
	private int obtainedStatus = -1;// 转入时的领取状态，-1 表示未传入

	@Override
	protected void parseArguments(Bundle bundle) {
		super.parseArguments(bundle);
		transferType = bundle.getInt("_TYPE");
		moneyText = bundle.getString("_MONEY");
		success = bundle.getBoolean("_SUCCESS");
		showData = bundle.getBoolean("_DATA", false);
		// _DATA1 is only sent for deposits that have an order; it is used by the confirmed-deposit
		// query.
		rechargeNo = bundle.getString("_DATA1");
		if (transferType == ChooseBankDialog.MODE_DEPOSIT) {
			// obtainedStatus stays -1 for withdraws and for deposits whose caller sent no
			// IS_OBTAINED.
			obtainedStatus = bundle.getInt("IS_OBTAINED", -1);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wallet_status, container,
				false);
	}

	@Override
	protected void initArguments() {
		super.initArguments();
		// The back arrow is hidden, and the right text is empty but still clickable.
		setLeftImageVisible(false);
		setRightTextAction("", new WalletStatusRightListener());
	}

	@Override
	protected void initView(View rootView) {
		// WalletInOutFragment treats NO_REQUEST_CODE as a normal return and closes itself when
		// this page returns.
		setResult(NO_REQUEST_CODE, null);
		lineLayout = findView(R.id.ll_line);
		bottomLayout = findView(R.id.ll_bottom);
		centerLayout = findView(R.id.ll_center);
		// 转入、转出都有这些文字
		statusText = findView(R.id.wallet_status);
		statusDetailText = findView(R.id.wallet_status_text);
		inOrOutText = findView(R.id.wallet_status_in_or_out);
		descText = findView(R.id.wallet_status_desc);
		// 转入文字
		incomeTimeText = findView(R.id.wallet_income_time);
		successTimeText = findView(R.id.wallet_pay_success_time);
		finishButton = findView(R.id.wallet_pay_finsh);
		finishButton.setOnClickListener(new WalletStatusFinishListener());
		if (transferType == ChooseBankDialog.MODE_DEPOSIT) {
			if (success) {
				inOrOutText.setText("收益到账");
				descText.setText("开始计息");
				// 查询充值结果
				QueryWalletInSucInfo flowerRequest = new QueryWalletInSucInfo(
						context);
				// The user id was saved to the session by WalletInOutFragment.onPaySuccess just
				// before this page opened.
				flowerRequest.query(UserSession.getUserId(), rechargeNo, null, new WalletStatusQueryCallback());
			} else {
				// 转入交易处理中
				lineLayout.setVisibility(View.GONE);
				MarginLayoutParams lp = (MarginLayoutParams) descText
						.getLayoutParams();
				// Margins are in pixels, so 16 dp is converted for the device density.
				lp.topMargin = ToastUtils.dpToPx(getActivity(),
						16.0f);

				MarginLayoutParams lp2 = (MarginLayoutParams) centerLayout
						.getLayoutParams();
				lp2.bottomMargin = ToastUtils.dpToPx(getActivity(), 40.0f);

				incomeTimeText.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				statusText.setText("操作成功");
				descText.setText("交易处理中，请稍后查看转入列表");
				// Today's date, from the device clock, is shown as the submission date.
				successTimeText.setText(formatDate(System.currentTimeMillis()));
			}
		} else {
			// Withdraws show only the device's current date; no query is made.
			successTimeText.setText(formatDate(System.currentTimeMillis()));
			// 转出
			incomeTimeText.setVisibility(View.GONE);
			MarginLayoutParams lp = (MarginLayoutParams) descText
					.getLayoutParams();
			lp.topMargin = ToastUtils.dpToPx(getActivity(), 16.0f);
			inOrOutText.setText("转出成功");
			descText.setText("处理中");
			statusText.setText("转出申请已提交");
			statusDetailText.setText("预计1-2个工作日到账，遇节假日顺延");
		}

	}

	@Override
	protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
		super.onFragmentResult(resultCode, requestCode, data);
	}

	public String formatDate(long time) {
		// Day only, in the pattern yyyy/MM/dd using the default locale; a new formatter is created
		// on each call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd",
				Locale.getDefault());
		Date date = new Date(time);
		return format.format(date);
	}

	@Override
	protected boolean handleBackPressed() {
		// 立即查看资产时，返回到主页面的对应标签并关闭当前页面
		if (showData) {
			// MainActivity is looked up by its simple name; if it is not found the tab switch is
			// skipped, but the host activity is still finished.
			MainActivity mainA = (MainActivity) StoneApp
					.findActivityByName(MainActivity.class.getSimpleName());
			if (mainA != null) {
				mainA.inflateTitleBar(MainActivity.TAB_MINE);
			}
			activity.finish();
			return true;
		}
		return super.handleBackPressed();
	}

	/**
	 * The right text and the finish button leave the page the way the back key does.
	 */
	private class WalletStatusRightListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			activity.onBackPressed();
		}
	}

	private class WalletStatusFinishListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			activity.onBackPressed();
		}
	}

	/**
	 * Fills in the transfer time and the time interest starts once the recharge is confirmed; on
	 * failure the page keeps today's placeholders.
	 */
	private class WalletStatusQueryCallback
			implements IQueryTransactionSucInfo.IQueryTransactionSucCallbackEx<WalletInSucInfoBean> {

		@Override
		public void onSuc(WalletInSucInfoBean bean) {
			// Both times come from the confirmed recharge record and replace the empty values set
			// in initView.
			successTimeText.setText(bean.getTime(bean.addTime));
			incomeTimeText.setText(bean.getTime(bean.startTime));
		}

		@Override
		public void onFailed() {
		}
	}
}
