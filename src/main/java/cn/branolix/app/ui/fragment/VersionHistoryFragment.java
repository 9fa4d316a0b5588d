/*
 * Shows the version history page with the title "历史版本". initView fills only one label, with
 * "最新版本：V " followed by the version name from AppChannelInfo, and leaves the rest of the layout as
 * inflated.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;

import unnamed.AppChannelInfo;

public class VersionHistoryFragment extends BaseActionbarFragment {

	@Override
	protected String getTitle() {
		return "历史版本";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return inflater.inflate(R.layout.fragment_version_history, container, false);
	}

	@Override
	protected void initView(View contentView) {
		TextView tv = (TextView) findView(R.id.version_history_app_version);
		tv.setText("最新版本：V " + AppChannelInfo.getInstance().getVersionName());
	}

}
