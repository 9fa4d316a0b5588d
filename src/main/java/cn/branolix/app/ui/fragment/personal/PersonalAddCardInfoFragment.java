/*
 * Second step of adding a bank card. It sets the title and inflates fragment_add_card_info, and
 * initView only runs the base class's setup, so no views or listeners are bound here.
 */
package cn.branolix.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;

public class PersonalAddCardInfoFragment extends BaseActionbarFragment {

	private EditText nameEdit;
	private CheckBox agreeBox;
	private View submitView;

	@Override
	protected void parseArguments(Bundle savedInstanceState) {
		super.parseArguments(savedInstanceState);
	}

	@Override
	protected String getTitle() {
		return "添加银行卡信息";
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_card_info,container,false);
	}

	@Override
	protected void initView(View parent) {
		super.initView(parent);


	}
}
