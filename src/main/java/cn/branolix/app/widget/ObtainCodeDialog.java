/*
 * Shows a dialog for requesting an SMS verification code on behalf of an InvestFragment, running
 * the request through an Async built from the fragment's activity. getCode disables the code view
 * while the request runs. On success or error it shows a toast and records a statistic event, and
 * the view is re-enabled once a result arrives.
 */
package cn.branolix.app.widget;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import cn.branolix.app.R;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.DialogUtils;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.net.task.Task;
import cn.branolix.app.ui.fragment.InvestFragment;
import cn.branolix.app.utils.UIUtils;
import cn.branolix.app.view.XTextView;

import com.luki.x.task.AsyncResult;

/**
 * 获取验证码的dialog
 */
public class ObtainCodeDialog extends DialogUtils.ProgressDialog {

    private XTextView vGetCode;

    private InvestFragment fragment;
    private Async<String> mGetCodeAsync;

    public ObtainCodeDialog(InvestFragment fragment) {
        // The fragment must already be attached, since its activity serves as both the dialog
        // context and the Async context.
        super(fragment.getActivity(), R.style.Dialog);
        this.fragment = fragment;
        mGetCodeAsync = new Async<String>(fragment.getActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_obtain_code);
        vGetCode = (XTextView) findViewById(R.id.login_get_code);
    }

    private void getCode() {
        // Re-enabled in onResult after super.onResult has run.
        vGetCode.setEnabled(false);
        Task.getSmsCode(mGetCodeAsync, "", new Async.TaskBack<String>() {
            @Override
            public void onResult(AsyncResult<ExecResult<String>> result) {
                super.onResult(result);
                vGetCode.setEnabled(true);
            }

            @Override
            public void onSuccess(final String result) {
                Log.d("result", result);
                UIUtils.show("验证码已发送，请注意查收");
                StatisticBean.onEvent("61", "9");
            }

            @Override
            public void onShowError(String message) {
                // Shows the error text and also sends it with the statistic event under the key
                // msg.
                UIUtils.showCustom(message);
                StatisticBean.onEvent("61", "10", "msg",message);
            }
        });
    }

}
