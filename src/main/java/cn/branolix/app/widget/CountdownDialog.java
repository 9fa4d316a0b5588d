/*
 * Builds a centered, full-width dialog in its constructor that shows a fixed not-yet-on-sale
 * message. Its single button dismisses it.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.net.task.DialogUtils;

public class CountdownDialog extends DialogUtils.ProgressDialog {
	private TextView dialog_title,dialog_button1;

	public CountdownDialog(Context context) {
		super(context);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_count_down);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_button1 = (TextView) findViewById(R.id.dialog_button1);
		dialog_title.setText("产品未开售，请等待");
		dialog_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

}
