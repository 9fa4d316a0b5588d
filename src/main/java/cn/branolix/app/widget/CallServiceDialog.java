/*
 * Builds a centered, full-width dialog entirely in its constructor. Its title shows the phone
 * number stored under "phone_number" in SharedPreferencesUtil, or a default string if none is
 * stored. The first button only dismisses. The second starts a dial through Skip.toDial, records a
 * MobclickAgent event and then dismisses.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.Skip;
import cn.branolix.app.net.task.DialogUtils;
import cn.branolix.app.utils.SharedPreferencesUtil;

import com.umeng.analytics.MobclickAgent;

public class CallServiceDialog extends DialogUtils.ProgressDialog {
	private TextView dialog_title, dialog_button1, dialog_button2;
	/**
	 * Initialized as a field, so it is ready before the constructor body reads the stored number.
	 */
	private SharedPreferencesUtil SPU = SharedPreferencesUtil.getInstance();

	/**
	 * context is final because the second button's listener captures it.
	 */
	public CallServiceDialog(final Context context) {
		super(context);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_call_service);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_button1 = (TextView) findViewById(R.id.dialog_button1);
		dialog_button2 = (TextView) findViewById(R.id.dialog_button2);
		dialog_title.setText(SPU.get("phone_number", "400-000-0000"));
		dialog_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		dialog_button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Skip.toDial(context);
				MobclickAgent.onEvent(context, "mine", "客服热线");
				dismiss();
			}
		});
	}

}
