/*
 * Lets the user pick a coupon for a purchase amount. parseArguments reads the coupon list, the
 * amount and a preselected id, then filters the list by amount. initView builds the adapter from
 * that id and amount, gives it the list and finds the preselected coupon. Taps in the list update
 * selectedTicket, and the confirm button returns it in a bundle under "ticketBean" and goes back.
 * The header image opens the coupon description page.
 */
package cn.branolix.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.view.XListView;

import com.luki.x.util.NetStatusUtils;

import java.util.List;

import unnamed.AppConfig;
import unnamed.PageNavigator;
import unnamed.TicketChooseHelper;
import unnamed.TicketSelectAdapter;

public class TicketListFragment extends BaseActionbarFragment {

	private TextView		confirmButton;
	private int				selectedId;
	private XListView		ticketListView;
	private TicketSelectAdapter	adapter;
	/**
	 * -1 holds only until parseArguments overwrites it. A missing "_MONEY" key reads as 0.
	 */
	private long			money		= -1;

	private TicketDetailBean	selectedTicket;
	/**
	 * After parseArguments this holds the list filtered by money, not the raw argument.
	 */
	List<TicketDetailBean>		tickets;

	public static Context contextOf(TicketListFragment fragment) {
		return fragment.context;
	}

	/**
	 * Returns the bean it stored.
	 */
	public static TicketDetailBean setSelectedTicket(TicketListFragment fragment, TicketDetailBean bean) {
		fragment.selectedTicket = bean;
		return bean;
	}

	public static TicketDetailBean getSelectedTicket(TicketListFragment fragment) {
		return fragment.selectedTicket;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle state) {
		return inflater.inflate(R.layout.fragment_list_ticket, container,
				false);
	}

	@Override
	protected void initArguments() {
		super.initArguments();
		setRightImageAction(R.drawable.ticket_summer,
				new TicketHeaderListener());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView(View contentView) {

		super.initView(contentView);

		ticketListView = (XListView) contentView.findViewById(R.id.xListView);
		confirmButton = (TextView) findView(R.id.tv_ok);
		ticketListView
				.setBackgroundColor(getResources().getColor(R.color.tab_top_bg));
		// Both pull gestures are off, so the list shows only the coupons it was given.
		ticketListView.setPullRefreshEnable(false);
		ticketListView.setPullDownEnable(false);

		adapter = new TicketSelectAdapter(selectedId, money);
		// With a null list the adapter is not given any coupons.
		if (tickets != null) {

			adapter.setTickets(tickets);

		}
		adapter.setOnTicketSelectListener(new TicketSelectListener());
		ticketListView.setAdapter(adapter);

		confirmButton.setOnClickListener(new ConfirmClickListener());

		// The coupon whose id equals selectedId becomes the selection. With the default id of -1
		// there is usually no match, and selectedTicket keeps its previous value.
		for (TicketDetailBean t : tickets) {

			if (selectedId == t.id) {

				selectedTicket = t;

				break;

			}

		}

	}

	@Override
	protected void onLoad() {

		super.onLoad();

		// The page index is reset to 1 only when the network is connected; offline it is left as
		// it was.
		if (NetStatusUtils.isNetworkConnected())
			adapter.setPageIndex(1);
		
	}

	@Override
	protected String getTitle() {
		return "选择优惠券";
	}

	/**
	 * 传递选中的优惠券并关闭界面
	 */
	public void onTicketChosen(TicketDetailBean ticketDetailBean) {

		Bundle b = new Bundle();
		b.putSerializable("ticketBean", ticketDetailBean);
		setResult(NO_REQUEST_CODE, b);

		goBack();
	}

	/**
	 * 读取传递过来的值
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void parseArguments(Bundle args) {
		super.parseArguments(args);

		tickets = (List<TicketDetailBean>) args.getSerializable("_SER_DATA");
		money = args.getLong("_MONEY");

		/**
		 * 选中的id值
		 */
		selectedId = args.getInt("id", -1);
		// Filtering runs after money is read, because the filter depends on that amount.
		tickets = TicketChooseHelper.filterByAmount(money,
				(List<TicketDetailBean>) tickets);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Opens the coupon instructions page from the header button.
	 */
	private class TicketHeaderListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the page at AppConfig.COUPON_DESC_URL.
			PageNavigator.openWebBack(context, AppConfig.COUPON_DESC_URL);
		}
	}

	/**
	 * Keeps the coupon tapped in the list until the confirm button returns it.
	 */
	private class TicketSelectListener implements TicketSelectAdapter.OnTicketSelectListener {

		@Override
		public void onSelected(TicketDetailBean ticket) {
			// Only records the choice. Nothing is returned until confirm is pressed.
			selectedTicket = ticket;
		}
	}

	private class ConfirmClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Sends whatever is currently selected, which is null if no coupon was preselected or
			// tapped.
			onTicketChosen(selectedTicket);
		}
	}
}
