/*
 * Builds a centered, full-width dialog in its constructor that shows fixed text explaining what
 * the cumulative income total includes. Its single button dismisses it.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.net.task.DialogUtils;

public class IncomeDialog extends DialogUtils.ProgressDialog {
	private TextView dialog_title, dialog_button1;

	public IncomeDialog(Context context) {
		super(context);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_income);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_button1 = (TextView) findViewById(R.id.dialog_button1);
		dialog_title.setText("累计收益总额包括石头钱包每日收益，定期产品已收收益，以及使用返现券获得的返现奖励。");
		dialog_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

}
