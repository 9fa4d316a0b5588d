/*
 * Shows items of any type as plain text rows under a title, with one button that dismisses by
 * default. setData installs an ArrayAdapter and keeps the list, so item clicks can look up the
 * element at the tapped position. setOnItemClickListener closes the dialog before handing the item
 * to the caller, so setData must be called before any row can be clicked.
 */
package cn.branolix.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.net.task.DialogUtils;

import java.util.List;

public class ListDialog<T> extends DialogUtils.ProgressDialog {

	private ListView vList;
	private TextView vTitle, vOk;
	private List<T> mData;

	public ListDialog(Context context) {
		super(context, R.style.Dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_list);
		vList = (ListView) findViewById(R.id.dialog_list);
		vTitle = (TextView) findViewById(R.id.dialog_title);
		vOk = (TextView) findViewById(R.id.dialog_ok);
		vOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setCanceledOnTouchOutside(true);
	}

	public void setTitle(String title) {
		vTitle.setText(title);
	}

	/**
	 * This replaces the default dismiss listener, so a caller-supplied listener must dismiss the
	 * dialog itself if needed.
	 */
	public void setButton(CharSequence text, View.OnClickListener l) {
		vOk.setText(text);
		vOk.setOnClickListener(l);
	}

	public void setData(List<T> data) {
		// ArrayAdapter shows each item's toString() text. The override restyles that text on every
		// bind, including recycled rows.
		ArrayAdapter<T> adapter = new ArrayAdapter<T>(getContext(),
				android.R.layout.simple_list_item_1, data) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				textView.setTextColor(0xff333333);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				return view;
			}
		};
		// The same list goes to the adapter and to mData, so a clicked position maps to the item
		// shown in that row.
		mData = data;
		vList.setAdapter(adapter);
	}

	public interface OnItemClickListener<T> {
		public void onClick(Dialog dialog, T item);
	}

	public void setOnItemClickListener(final OnItemClickListener<T> l) {
		// Passing null leaves any earlier item listener in place.
		if (l != null) {
			vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The dialog closes before the callback runs, so the callback sees it already
					// dismissed.
					dismiss();
					l.onClick(ListDialog.this, mData.get(position));
				}
			});
		}
	}
}
