/*
 * Shows a static about page: createView inflates the about layout, getTitle supplies a fixed title
 * string, and initView writes a prefix plus the version name from the AppChannelInfo singleton
 * into the version label.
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

public class AboutFragment extends BaseActionbarFragment {
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parentView,
			Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.fragment_about, parentView, false);
		 return rootView;
	}
	
	@Override
	protected String getTitle() {
		return "关于磐岩";
	}
	
	@Override
	protected void initView(View contentView) {
		TextView versionView = (TextView) findView(R.id.about_version);
		versionView.setText("磐岩财富 V" +  AppChannelInfo.getInstance().getVersionName());
	}

}
