/*
 * Lets the user pick a payment source from BankBean rows supplied by a ChooseBank host, and
 * reports the choice back through the host's callbacks. Each row's payChannel sets its role: 3 is
 * the wallet, 4 is the "new card" entry, and any other value is a bound card. setType is read only
 * in onCreate, so it must be called before the dialog is first shown. setCardNo is read on each
 * row bind, so calling it after the rows are drawn has no visible effect until the list rebinds.
 */
package cn.branolix.app.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.BankResultBean.BankBean;
import unnamed.DialogUtils;

import java.util.List;

public class ChooseBankDialog extends DialogUtils.ProgressDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * The host supplies the activity used as context and receives the selection callbacks.
	 */
	private ChooseBank fragment;
	private ListView mListView;
	/**
	 * Held by reference. Positions passed to onChooseBank index into this same list.
	 */
	private List<BankBean> mData;
	/**
	 * The default 0 equals MODE_PAY, which matches neither branch in onCreate, so the layout's own
	 * visibility is kept.
	 */
	private int type = 0;
	public static int MODE_PAY = 0;
	public static int MODE_DEPOSIT = 1;
	public static int MODE_WITHDRAW = 2;
	
	/**
	 * -1 means the tick is chosen by matching card tail digits against cardno; any other value
	 * ticks the rows whose payChannel equals it.
	 */
	private int itemType = -1;
	private String cardno;

	public ChooseBankDialog(ChooseBank fragment, List<BankBean> data) {
		// fragment.getActivity() must already be non-null when the dialog is built.
		super(fragment.getActivity(), R.style.Dialog);
		this.fragment = fragment;
		mData = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_choose_bank);
		mListView = (ListView) findViewById(R.id.dialog_card_list);
		View vClose = findViewById(R.id.dialog_close);
		View vDivider = findViewById(R.id.dialog_divider);
		View vUseNewCard = findViewById(R.id.dialog_use_newcard);
		ImageView iv_newCard = (ImageView) findViewById(R.id.iv_newCard1);
		vClose.setOnClickListener(this);
		vUseNewCard.setOnClickListener(this);
		mListView.setAdapter(new Adapter());
		mListView.setOnItemClickListener(this);

		// Withdraw mode hides the new-card entry, its divider and its icon; deposit mode shows all
		// three.
		if (type == MODE_WITHDRAW) {
			vDivider.setVisibility(View.GONE);
			vUseNewCard.setVisibility(View.GONE);
			iv_newCard.setVisibility(View.GONE);
		} else if (type == MODE_DEPOSIT) {
			vDivider.setVisibility(View.VISIBLE);
			vUseNewCard.setVisibility(View.VISIBLE);
			iv_newCard.setVisibility(View.VISIBLE);
		}
		
		// Tapping the outer frame closes the dialog without calling back the host.
		findViewById(R.id.dialog_frame).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the new-card view notifies the host; the close button just falls through to
		// dismiss().
		switch (v.getId()) {
		case R.id.dialog_use_newcard:
			fragment.onUseNewCard();
			break;
		}
		dismiss();
	}

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public BankBean getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.dialog_choose_bank_item, mListView, false);
				holder.cardNo = (TextView) convertView
						.findViewById(R.id.dialog_card_name);
				holder.vImage = (ImageView) convertView
						.findViewById(R.id.vImage);
				holder.vImage_right = (ImageView) convertView.findViewById(R.id.vImage_right);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			BankBean bean = getItem(position);
			// channel 3: wallet, channel 4: add a new card
			if (bean.payChannel == 3) {
				holder.cardNo.setText("石头" + bean.bankName);
				holder.vImage.setImageResource(R.drawable.project_list_wallet_icon);
			} else if (bean.payChannel == 4) {
				holder.cardNo.setText("使用" + bean.bankName);
				holder.vImage.setImageResource(R.drawable.new_card);
			} else {
				holder.vImage.setImageResource(bean.cardRes());
				holder.cardNo.setText(bean.bankName + " (尾号"
						+ bean.cardLastString() + ")");
			}
			
			// Example: after setCardNo(-1, "1234"), a card row whose cardLastString() is "1234"
			// gets the tick, while wallet and new-card rows are excluded here. After setCardNo(3,
			// x), the wallet row is ticked instead. Each branch sets visibility explicitly, so a
			// recycled row never keeps an old tick.
			if (itemType == -1 && bean.cardLastString().equals(cardno) && bean.payChannel != 3 && bean.payChannel != 4) {
				holder.vImage_right.setVisibility(View.VISIBLE);
			} else if (itemType == bean.payChannel) {
				holder.vImage_right.setVisibility(View.VISIBLE);
			}else {
				holder.vImage_right.setVisibility(View.GONE);
			}

			return convertView;
		}

		class Holder {
			TextView cardNo;
			ImageView vImage;
			ImageView vImage_right;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pay(position);
	}

	public void setCardNo(int itemType, String cardno) {
		this.itemType = itemType;
		this.cardno = cardno;
	}

	/**
	 * Dispatches on payChannel and then always dismisses. Card rows report their position rather
	 * than the bean, so the host must index the same list.
	 */
	private void pay(int position) {
		BankBean bean = mData.get(position);
		if (bean.payChannel == 3) {
			fragment.onUseWallet();
		} else if (bean.payChannel == 4) {
			fragment.onUseNewCard();
		} else {
			fragment.onChooseBank(position);
		}
		dismiss();
	}

	/**
	 * Callbacks for the three kinds of choice. getActivity supplies the dialog's context at
	 * construction.
	 */
	public interface ChooseBank {

		void onChooseBank(int position);

		void onUseNewCard();

		void onUseWallet();

		Activity getActivity();
	}

	public void setType(int type) {
		this.type = type;
	}
}
