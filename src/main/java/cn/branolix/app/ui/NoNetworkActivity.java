/*
 * Shows a screen for when there is no network, with one button that opens the system settings. The
 * activity registers itself with StoneApp on create and unregisters on destroy. On return from
 * settings it closes itself if the network is then connected.
 */
package cn.branolix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cn.branolix.app.BaseActivity;
import cn.branolix.app.R;
import cn.branolix.app.StoneApp;

import com.luki.x.util.NetStatusUtils;
import com.umeng.analytics.MobclickAgent;

public class NoNetworkActivity extends BaseActivity {
	
	/**
	 * Set only by the settings button and cleared in onResume, so the connectivity check runs once
	 * per trip to settings.
	 */
	private boolean openedSettings = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("网络未连接");
		setContentView(R.layout.activity_no_network);

		StoneApp.pushActivity(this);

		// 更换网络设置按钮
		((TextView) findViewById(R.id.set_work))
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openedSettings = true;
					
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
	                startActivity(intent);
				}
			});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		if (openedSettings) {
			openedSettings = false;
			if(NetStatusUtils.isNetworkConnected())
				finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StoneApp.removeActivity(this);
	}
}
