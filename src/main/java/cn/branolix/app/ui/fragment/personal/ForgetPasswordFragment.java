/*
 * Shows the form for recovering the payment password. createView inflates the layout, and initView
 * binds the card, name, ID, mobile, agreement checkbox, agreement text and next views. In the code
 * here, the agreement text is the only view given a click handler; tapping it opens the service
 * agreement page in a titled web view.
 */
package cn.branolix.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;

import unnamed.AppConfig;
import unnamed.PageNavigator;


/**
 * 忘记交易密码
 */
public class ForgetPasswordFragment extends BaseActionbarFragment{

    /**
     * Bound in initView from the layout's card, name, ID and mobile fields; this class does not
     * read their text.
     */
    private EditText cardEdit,nameEdit,idEdit,mobileEdit;
    private CheckBox protocolCheckBox;
    private TextView protocolText,nextText;

    @Override
    protected String getTitle() {
        return "忘记支付密码";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password,container,false);
    }

    @Override
    protected void initView(View parent) {
        cardEdit = findView(R.id.forget_card);
        nameEdit = findView(R.id.forget_name);
        idEdit = findView(R.id.forget_id);
        mobileEdit = findView(R.id.forget_mobile);
        protocolCheckBox = findView(R.id.forget_protocol_checkbox);
        protocolText = findView(R.id.forget_protocol);
        nextText = findView(R.id.forget_next);

        // The click handler goes on the agreement text, not on the checkbox, so ticking the box
        // opens nothing.
        protocolText.setOnClickListener(new ForgetProtocolClickListener());
    }

    /**
     * Opens the service agreement that the checkbox refers to.
     */
    private class ForgetProtocolClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Goes through PageNavigator with the configured agreement URL and the page title.
            PageNavigator.openWebWithTitle(context, AppConfig.SERVICE_PROTOCOL_URL, "服务协议");
        }
    }
}
