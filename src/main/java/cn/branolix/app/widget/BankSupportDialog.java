/*
 * Shows a centered, full-width dialog that lists supported banks with a limit label for each. The
 * list is fixed in memory and built when the dialog object is constructed. onCreate inflates the
 * layout, binds a row adapter over that list and wires the OK button and the content area to
 * dismiss. The dialog can also be cancelled by touching outside it or with the back key.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branolix.app.R;
import unnamed.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class BankSupportDialog extends DialogUtils.ProgressDialog implements View.OnClickListener {

	private ListView mListView;
	private View vOk;
	/**
	 * The instance initializer of an anonymous ArrayList subclass fills the list. The two entries
	 * that pass a second argument override the bean's default limit, and every other entry keeps
	 * that default.
	 */
	private List<BankSupportBean> mData = new ArrayList<BankSupportBean>() {
		// ArrayList is Serializable, so this anonymous subclass declares its own serialVersionUID.
		private static final long serialVersionUID = 1L;
		{
			add(new BankSupportBean("农业银行", "2万"));
			add(new BankSupportBean("工商银行"));
			add(new BankSupportBean("招商银行"));
			add(new BankSupportBean("中国银行"));
			add(new BankSupportBean("建设银行"));
			add(new BankSupportBean("光大银行"));
			add(new BankSupportBean("华夏银行"));
			add(new BankSupportBean("中信银行"));
			add(new BankSupportBean("信业银行"));
			add(new BankSupportBean("邮储银行", "1万"));
			add(new BankSupportBean("平安银行"));
			add(new BankSupportBean("浦发银行"));
			add(new BankSupportBean("广发银行"));
			add(new BankSupportBean("民生银行"));

		}
	};

	public BankSupportDialog(Context context) {
		// Views are looked up in onCreate, not here, so mListView and vOk stay null until the
		// dialog is first created.
		super(context, R.style.Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_support_bank);
		mListView = (ListView) findViewById(R.id.dialog_card_list);
		vOk = findViewById(R.id.dialog_ok);
		vOk.setOnClickListener(this);
		mListView.setAdapter(new Adpater());
		// A transparent selector means tapped rows show no press highlight.
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// The content area shares this click listener, so tapping it closes the dialog just like
		// OK.
		findViewById(R.id.dialog_content).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The switch has only a default branch, so every click routed here ends in dismiss().
		switch (v.getId()) {
		default:
			break;
		}
		dismiss();
	}

	/**
	 * Binds each BankSupportBean to a row and reuses recycled rows through a Holder stored in the
	 * view tag.
	 */
	private class Adpater extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public BankSupportBean getItem(int position) {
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
				// Passing mListView with attachToRoot false applies the list's layout params
				// without adding the row, because the ListView adds it itself.
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.dialog_support_bank_item, mListView, false);
				holder.bankName = (TextView) convertView
						.findViewById(R.id.bankName);
				holder.bankLimit = (TextView) convertView
						.findViewById(R.id.bankLimit);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			BankSupportBean bean = getItem(position);
			// Both fields are rewritten on every bind; otherwise a recycled row would keep the
			// previous bank's text.
			holder.bankLimit.setText(bean.bankLimit);
			holder.bankName.setText(bean.bankName);

			return convertView;
		}

		class Holder {
			TextView bankName;
			TextView bankLimit;
		}
	}

	/**
	 * A bank name plus a limit label; the one-argument constructor keeps the field's default
	 * limit.
	 */
	private class BankSupportBean {
		String bankName;
		String bankLimit = "5万";

		public BankSupportBean(String bankName) {
			this.bankName = bankName;
		}

		public BankSupportBean(String bankName, String bankLimit) {
			this.bankName = bankName;
			this.bankLimit = bankLimit;
		}
	}
}
