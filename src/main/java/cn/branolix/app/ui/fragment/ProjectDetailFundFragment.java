/*
 * Inflates the fund project detail layout and leaves it as inflated, because initView binds
 * nothing.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;

public class ProjectDetailFundFragment extends BaseFragment {
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return inflater.inflate(R.layout.fragment_project_detail_fund, container, false);
	}

	@Override
	protected void initView(View contentView) {

	}
}
