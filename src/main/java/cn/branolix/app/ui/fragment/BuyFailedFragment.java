/*
 * Shows a purchase failure result. A non-empty error message from the arguments replaces the
 * layout's reason text. The title bar hides the left image and offers a done action that closes
 * the page. The retry button opens the main screen at index 1 and then closes this page.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;

import unnamed.PageNavigator;

public class BuyFailedFragment extends BaseActionbarFragment implements OnClickListener{
	
	private String errorMsg;
	private long projectId;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pay_failed, parent, false);
	}
	
    @Override
    protected void parseArguments(Bundle argument) {
    	super.parseArguments(argument);
    	errorMsg = argument.getString("ERROR_MSG");
    	projectId = argument.getLong("project_id");
    }
    
	@Override
	protected void initView(View contentView) {
		TextView failReason = (TextView) contentView.findViewById(R.id.tv_fail_reason);
		findView(R.id.pay_buy).setOnClickListener(this);
		
		// An empty or missing message leaves the reason text the layout already defines.
		if (!TextUtils.isEmpty(errorMsg)) {
			failReason.setText(errorMsg);
		}
	}
    
    @Override
    protected void initArguments() {
        super.initArguments();

        setTitle("购买结果");
        setLeftImageVisible(false);
        setRightAction("完成", 0, new View.OnClickListener() {
            public void onClick(View v) {
            	goBack();
            }
        });
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay_buy:
		    PageNavigator.openMainAtIndex(context, 1);
		    goBack();
			break;
		}
	}

}
