package cn.branolix.app.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;

import unnamed.UserSession;

/**
 * 管理密码
 */
public class ManagerPasswordFragment extends BaseActionbarFragment implements View.OnClickListener{
	private CheckBox switchBox;
	private View modifyView,forgetView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_manager_password,container,false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Switch state and the modify/forget rows follow UserSession.getAccountStatus() >= 3 every time
		// the state refreshes, so they stay in step.
		if (UserSession.getAccountStatus() >= 3) {
			switchBox.setChecked(true);
			modifyView.setVisibility(View.VISIBLE);
			forgetView.setVisibility(View.VISIBLE);
		} else {
			switchBox.setChecked(false);
			modifyView.setVisibility(View.GONE);
			forgetView.setVisibility(View.GONE);
		}
	}

	@Override
	protected String getTitle() {
		return "管理密码";
	}

	@Override
	protected void initView(View parent) {

		switchBox = findView(R.id.manager_password_switch);
		modifyView = findView(R.id.manager_password_modify);
		forgetView = findView(R.id.manager_password_forget);

		modifyView.setOnClickListener(this);
		forgetView.setOnClickListener(this);

		// Registered after the views are found; onResume() calling setChecked can also fire
		// this listener.
		switchBox.setOnCheckedChangeListener(new PasswordSwitchListener());

	}



	private void openForgetPassword(){
		// _TYPE picks the mode of TradePasswordFragment: this path sends 3, openModifyPassword
		// sends 1, the modify row sends 2.
		Intent intent = new Intent(context, TradePasswordFragment.class);
		intent.putExtra("_TYPE", 3);
		startFragmentFromIntent(intent);
	}

	public void openModifyPassword(){
		Intent intent = new Intent(context, TradePasswordFragment.class);
		intent.putExtra("_TYPE", 1);
		startFragmentFromIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.manager_password_modify:
				Intent intent = new Intent(context, TradePasswordFragment.class);
				intent.putExtra("_TYPE", 2);
				startFragmentFromIntent(intent);
				break;
			case R.id.manager_password_forget:
				// The forget row opens ForgetPasswordFragment, not TradePasswordFragment, still
				// passing _TYPE 2.
				intent = new Intent(context, ForgetPasswordFragment.class);
				intent.putExtra("_TYPE",2);
				startFragmentFromIntent(intent);
				break;
		}
	}

	/**
	 * Turning the switch on without a trade password opens the page that sets one; the
	 * setChecked calls of onResume match the stored state and so open nothing.
	 */
	private class PasswordSwitchListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked && UserSession.getAccountStatus() < 3) {
				openModifyPassword();
			}
		}
	}
}
