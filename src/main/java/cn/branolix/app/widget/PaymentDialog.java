/*
 * Builds a dialog where the user types an amount and sees the estimated return over reduceDay days
 * at minRate percent a year, on a 365-day basis. init runs from the constructor, so the views and
 * the text watcher exist as soon as the dialog is created.
 */
package cn.branolix.app.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import unnamed.ToastUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 项目详情，修改理财金额对话框
 * 
 *
 */
public class PaymentDialog extends Dialog {
	private Double minRate;
	private int reduceDay;
	private TextView days;

	public PaymentDialog(Context context, Double minRate, int reduceDay) {
		super(context, R.style.Dialog_White);
		this.minRate = minRate;
		this.reduceDay = reduceDay;
		// minRate must not be null, as it is unboxed in every calculation.
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		LinearLayout payDialogLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_project_ji, null);
		setContentView(payDialogLayout);

		ImageView close = (ImageView) payDialogLayout.findViewById(R.id.close);
		
		final EditText money = (EditText) payDialogLayout.findViewById(R.id.money);
		days = (TextView) payDialogLayout.findViewById(R.id.days);
		final TextView utility = (TextView) payDialogLayout.findViewById(R.id.utility);
		
		days.setText(reduceDay+"");
		
		
		money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// An empty field shows a toast and leaves the last result on screen.
				if (TextUtils.isEmpty(s.toString())) {
					ToastUtils.show("请输入理财金额");
					return;
				}

				DecimalFormat df = new DecimalFormat("#0.00");
				
				// Text that is not a number, such as a lone ".", leaves the previous result displayed.
				double money;
				try {
					money = Double.parseDouble(s.toString());
				} catch (NumberFormatException e) {
					return;
				}
				// The daily return is rate/100 × amount / 365, multiplied by reduceDay and rounded
				// half up to two places: rate 6, amount 10000 and 30 days give 1.643835… × 30 =
				// 49.315…, which becomes 49.32.
				BigDecimal b = new BigDecimal(minRate / 100 * money / 365);
				
				double f1 = b.multiply(new BigDecimal(reduceDay)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				
				// The #0.00 pattern keeps two decimals, so 0.5 shows as 0.50.
				utility.setText(df.format(f1));
			}
		});
		
		View.OnClickListener cc = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.close:
					dismiss();
					break;
				}
			}
		};
		close.setOnClickListener(cc);
	}
}
