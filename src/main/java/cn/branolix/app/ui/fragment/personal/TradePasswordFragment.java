/*
 * Runs a six-digit trade-password entry screen whose behaviour depends on the "_TYPE" argument: 1
 * sets a password, 2 modifies it, 3 closes it and 4 verifies it. Each step of a flow runs in its
 * own instance of this fragment. The first entry travels in "_DATA" and the verified old password
 * travels in "ORIGINAL". A step that needs another entry returns these values through setResult
 * and goBack. Typing into contentView drives the dot count in PasswordView. At six digits the
 * screen either moves on by itself or enables the OK button, which checks the confirmation against
 * "_DATA" and submits through ApiRequests.
 */
package cn.branolix.app.ui.fragment.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.UserBean;
import cn.branolix.app.view.PasswordView;

import com.luki.x.XLog;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.KeyboardUtils;

public class TradePasswordFragment extends BaseActionbarFragment {
    private PasswordView passwordView;
    private TextView okButton;
    private TextView contentView;
    private TextView titleView;
    private TextView helpView;
    /**
     * Defaults to 1 (set password) when the arguments carry no "_TYPE".
     */
    private int type = 1;
    /**
     * First entry of the new password. When it is non-empty, this instance is the confirmation
     * step. For type 4, the key "_DATA" in the arguments is also reused as a boolean verification
     * result.
     */
    private String data;
    /**
     * Old password for type 2. While it is empty, the next six-digit entry is treated as the old
     * password.
     */
    private String originalPassword;
    private HttpRequestTask<UserBean> setupTask;
    private HttpRequestTask<UserBean> modifyTask;
    private HttpRequestTask<Object> checkTask;
    /**
     * The same key is used to read the incoming arguments and to write the bundles sent back to
     * the caller.
     */
    private static final String ORIGINAL_KEY = "ORIGINAL";

    @Override
    protected void parseArguments(Bundle savedState) {
        super.parseArguments(savedState);
        // The tasks are created here so they exist before initView's listeners can fire a request;
        // checkTask shows a progress message while verifying.
        setupTask = new HttpRequestTask<>(context, true);
        checkTask = new HttpRequestTask<>(context, "安全验证密码中...");
        modifyTask = new HttpRequestTask<>(context, true);

        // Missing keys fall back to type 1 and null strings, so a bare bundle starts the
        // set-password flow.
        type = savedState.getInt("_TYPE", 1);
        originalPassword = savedState.getString(ORIGINAL_KEY);
        data = savedState.getString("_DATA");
    }

    /**
     * 界面标题
     */
    @Override
    protected String getTitle() {
        String title;
        // For type 2 the title follows the step: "verify" while no old password is known,
        // otherwise "set". Unknown types fall back to "set".
        switch (type) {
            case 1:
                title = "设置支付密码";
                break;
            case 2:
                if (TextUtils.isEmpty(originalPassword))
                    title = "验证支付密码";
                else if (TextUtils.isEmpty(data))
                    title = "设置支付密码";
                else
                    title = "设置支付密码";
                break;
            case 3:
                title = "关闭密码";
                break;
            case 4:
                title = "验证支付密码";
                break;
            default:
                title = "设置支付密码";
                break;
        }
        return title;
    }

    /**
     * 创建布局
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trade_password, container, false);
    }

    /**
     * 初始化视图
     *
     * @param view 根视图
     */
    @Override
    protected void initView(View view) {
        passwordView = (PasswordView) findView(R.id.trade_password_view);
        contentView = (TextView) findView(R.id.trade_password_content);
        titleView = (TextView) findView(R.id.trade_password_title);
        helpView = (TextView) findView(R.id.trade_password_help);
        okButton = (TextView) findView(R.id.trade_password_ok);
        // Each step sets its own prompt. Confirmation steps show OK but keep it disabled until six
        // digits are typed. The type 2 new-password step hides OK, because that entry advances by
        // itself at six digits.
        switch (type) {
            case 1://设置支付密码
                if (TextUtils.isEmpty(data)) {
                    titleView.setText("请设置支付密码，建议勿与银行卡取款密码相同");
                } else {
                    titleView.setText("请再次输入支付密码");
                    okButton.setEnabled(false);
                    okButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2://修改支付密码
                if (TextUtils.isEmpty(originalPassword)) {
                    titleView.setText("请输入旧密码以验证身份");
                    helpView.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(data)) {
                    titleView.setText("请设置支付密码，建议勿与银行卡取款密码相同");
                    helpView.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                } else {
                    titleView.setText("请再次填写以确认");
                    helpView.setVisibility(View.GONE);
                    okButton.setEnabled(false);
                    okButton.setVisibility(View.VISIBLE);
                }
                break;
            case 3://关闭支付密码
                titleView.setText("请输入密码以验证身份");
                break;
            case 4://安全验证
                titleView.setText("请输入密码以验证身份");
                break;
        }
        // Both the truncation and the completion threshold in the watcher read getTotalNumber, so
        // changing this value changes both.
        passwordView.setTotalNumber(6);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the extra characters re-enters this callback with the trimmed text,
                // which does the normal handling. Returning here avoids handling the same input
                // twice.
                if (s.length() > passwordView.getTotalNumber()) {//截断字符串
                    s.delete(passwordView.getTotalNumber(), s.length());
                    return;
                }
                passwordView.setCurrentNumber(s.length());
                // Below six digits OK stays disabled, so clearing the text always disables it
                // again.
                if (s.length() < passwordView.getTotalNumber()) {
                    okButton.setEnabled(false);
                    return;
                }
                okButton.setEnabled(true);
                String password = s.toString();
                // At six digits, types 3 and 4 verify at once. Type 2 without an old password
                // verifies it as the old password. A first entry for type 1 or 2 is sent back as
                // "_DATA". Confirmation steps (data already set) match none of these branches and
                // wait for OK. Example: typing "123456" in the first step of type 1 returns
                // {_TYPE=1, _DATA="123456"} and closes.
                if (type == 3 || type == 4) {
                    // 关闭密码或安全验证，验证输入的密码
                    verifyInputPassword(password);
                } else if (type == 2 && TextUtils.isEmpty(originalPassword)) {
                    // 先验证旧密码
                    originalPassword = password;
                    verifyOriginalPassword();
                } else if ((type == 1 || type == 2) && TextUtils.isEmpty(data)) {
                    // 进入再次输入确认的步骤
                    Bundle bundle = new Bundle();
                    bundle.putInt("_TYPE", type);
                    bundle.putString(ORIGINAL_KEY, originalPassword);
                    bundle.putString("_DATA", password);
                    setResult(resultOk, bundle);
                    goBack();
                }
            }
        });
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.showKeyboard(contentView);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = contentView.getText().toString();
                // Except for types 3 and 4, OK compares the entry with the first entry. On a
                // mismatch it shows the help text and clears the input, and the watcher then
                // resets the dots and disables OK.
                if (type == 3 || type == 4) {
                    verifyInputPassword(password);
                } else if (!password.equals(data)) {
                    // 两次输入不一致
                    helpView.setVisibility(View.VISIBLE);
                    contentView.setText("");
                } else if (type == 1) {
                    submitPasswordSetup();
                } else {
                    submitChange();
                }
            }
        });
        // Opens the keyboard on contentView at start. Tapping the dots reopens it through the
        // listener above.
        KeyboardUtils.showKeyboard(contentView);
    }

    /**
     * 提交修改
     */
    public void submitChange() {
        // Sends the new password (data) together with the verified old one. Only a non-null result
        // counts as success and returns modify=true; a null result leaves the screen unchanged.
        ApiRequests.modifyTradePassword(modifyTask, data, originalPassword, new HttpRequestTask.DefaultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                if (result != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("modify", true);
                    setResult(resultOk, bundle);
                    goBack();
                }
            }
        });
    }

    /**
     * 提交密码设置
     */
    public void submitPasswordSetup() {
        // Sends only the confirmed new password; success is reported the same way as in
        // submitChange.
        ApiRequests.setTradePassword(setupTask, data, new HttpRequestTask.DefaultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                if (result != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("modify", true);
                    setResult(resultOk, bundle);
                    goBack();
                }
            }
        });
    }

    /**
     * 安全验证
     *
     * @param password 输入的密码
     * @param callback 验证结果回调
     */
    public void verifySecurityPassword(String password, HttpRequestTask.DefaultCallback<Object> callback) {
        // Routes every password check through the shared checkTask, so all checks show the same
        // progress message.
        ApiRequests.verifyTradePassword(checkTask, password, callback);
    }

    /**
     * 验证原密码
     */
    private void verifyOriginalPassword() {
        // The old password is checked through the modify call with an empty new password, and a
        // null result is read as a wrong password. On success it returns _TYPE and ORIGINAL
        // without _DATA, so the caller gets the old password with no new entry yet.
        ApiRequests.modifyTradePassword(modifyTask, "", originalPassword, new HttpRequestTask.DefaultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                if (result == null) {
                    // 旧密码错误，重新输入
                    originalPassword = null;
                    helpView.setVisibility(View.VISIBLE);
                    contentView.setText("");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("_TYPE", type);
                bundle.putString(ORIGINAL_KEY, originalPassword);
                setResult(resultOk, bundle);
                goBack();
            }
        });
    }

    /**
     * 验证输入的密码（关闭密码、安全验证）
     */
    private void verifyInputPassword(String password) {
        verifySecurityPassword(password, new HttpRequestTask.DefaultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    helpView.setVisibility(View.VISIBLE);
                    contentView.setText("");
                    return;
                }
                // Type 4 does not call setResult here. It marks success in its own arguments, and
                // onDestroy reports them. Type 3 reports modify=true at once.
                if (type == 4) {
                    getArguments().putBoolean("_DATA", true);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("modify", true);
                    setResult(resultOk, bundle);
                }
                goBack();
            }
        });
    }

    @Override
    protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
        // A close result is passed straight up so the whole chain of steps closes. Any other
        // result code must come with a non-null bundle, because "modify" is read from it.
        XLog.i(getTag(), getTag() + resultCode);
        helpView.setVisibility(View.GONE);
        if (resultCode == resultClose) {
            setResult(resultClose, null);
            goBack();
        } else {
            boolean isChangeSuccess = data.getBoolean("modify", false);
            // Request code 3 forwards success or simply closes. Codes 4 and 5 forward success, but
            // on failure they keep this screen open, show the help text and clear the input for
            // another try.
            switch (requestCode) {
                case 3:
                    if (isChangeSuccess) {
                        setResult(resultOk, data);
                        goBack();
                    } else
                        goBack();
                    break;
                case 4:
                    //修改
                    if (isChangeSuccess) {
                        helpView.setVisibility(View.GONE);
                        setResult(resultOk, data);
                        goBack();
                    } else {
                        //重试,弹出信息
                        helpView.setVisibility(View.VISIBLE);
                        contentView.setText("");
                    }
                    break;
                case 5:
                    if (isChangeSuccess) {//设置成功则结束掉页面
                        helpView.setVisibility(View.GONE);
                        setResult(resultOk, data);
                        goBack();
                    } else {
                        //重试,弹出信息
                        helpView.setVisibility(View.VISIBLE);
                        contentView.setText("");
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while contentView still exists, before the view hierarchy is torn
        // down.
        KeyboardUtils.hideKeyboard(contentView);//隐藏软键盘
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Type 4 always returns its arguments to the caller, however the screen closes. "_DATA" is
        // true only if verifyInputPassword succeeded and false otherwise, for example when the
        // user backs out. This needs non-null arguments.
        if (type == 4) {//安全验证时
            Bundle data = getArguments();
            if (!data.containsKey("_DATA"))
                data.putBoolean("_DATA", false);
            setResult(resultOk, data);
        }
        super.onDestroy();
    }
}
