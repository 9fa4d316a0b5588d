/*
 * Runs the withdrawal screen, where the list view's only content is a data-bound header holding
 * the balance details, the bank card, the amount field and the confirm button. onLoad fires two
 * requests: one stores its result in withdrawInfo and binds it to the header, the other binds the
 * card data and loads the bank icon. Confirm checks the card and the amount against withdrawInfo,
 * asks for the pay password in a dialog, submits the withdrawal and opens the result page. Coming
 * back from the card-binding flow with requestCode2 runs onLoad again, so the header refreshes.
 */
package cn.branolix.app.ui.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.BankInfo;
import cn.branolix.app.bean.WithdrawInfo;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XListView;

import com.luki.x.inject.content.InjectAdapter;
import com.luki.x.task.AsyncResult;

import unnamed.AnalyticsEvents;
import unnamed.ApiRequests;
import unnamed.AppConfig;
import unnamed.BindingCardDialog;
import unnamed.CallServiceDialog;
import unnamed.ConfirmPayDialog;
import unnamed.HttpRequestTask;
import com.bumptech.glide.Glide;
import unnamed.ListPageController;
import unnamed.ListPageSource;
import unnamed.PageNavigator;
import unnamed.PayPasswordDialog;
import unnamed.PreferenceStore;
import unnamed.ToastUtils;
import unnamed.WithdrawalsHeaderBinding;

public class WithdrawalFragment<T extends BaseAdapter & ListPageController> extends BaseActionbarFragment implements View.OnClickListener {

    /**
     * Request code used both by the bind-card page launch and by BindingCardDialog;
     * onFragmentResult matches it to know when to reload.
     */
    private final static int requestCode2 = 10;
    // 支持银行列表
    private TextView supportBankText;

    private XImageView phoneIcon;
    private XListView     withdrawList;
    private XImageView    bankIcon;
    private EditText      moneyInput;
    /**
     * Both loaders are created lazily in onLoad and reused on later reloads.
     */
    private HttpRequestTask<BankInfo> bankInfoLoader;
    private HttpRequestTask<WithdrawInfo> withdrawLoader;

    /**
     * Holds the current BankInfo and WithdrawInfo for the header; onClick reads the bank info back
     * from here, so this binding decides whether a card counts as bound.
     */
    private WithdrawalsHeaderBinding headerBinding;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdrawals_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Pans the window instead of resizing it when the keyboard opens over the amount field in
        // the header.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        withdrawList = (XListView) view.findViewById(R.id.xlistView);
        // Pull-to-refresh and load-more are both off; the list only hosts the header above an
        // empty adapter.
        withdrawList.setPullRefreshEnable(false);
        withdrawList.setPullLoadEnable(false);

        // 添加HeaderView必须放在绑定ListView的adapter前面
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_withdrawals_header, withdrawList, false);

        View header = headerBinding.getRoot();
        header.findViewById(R.id.bt_withdraws).setOnClickListener(WithdrawalFragment.this);
        bankIcon = ((XImageView) header.findViewById(R.id.iv_bank_iamge));
        moneyInput = (EditText) header.findViewById(R.id.et_put_money);
        supportBankText = (TextView) header.findViewById(R.id.tv_support_bank);
        phoneIcon = (XImageView) header.findViewById(R.id.iv_phone);
        // The service-phone icon URL comes from preferences, with an empty default when the key is
        // missing.
        phoneIcon.setImageURL(PreferenceStore.getDefault().get("phone_number_image", ""));
        phoneIcon.setOnClickListener(this);
        supportBankText.setOnClickListener(this);
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Filters the amount as it is typed; each delete below re-enters this method, so the
            // text is cleaned one character per pass.
            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // 保证小数点后两位
                int posDot = temp.indexOf(".");
                // 第一位属于0时，只能输入小数点
                if (temp.toString().length() > 1 && temp.startsWith("0") && (posDot != 1 || posDot == -1)) {
                    // Deleting re-enters afterTextChanged, so the nested pass runs the remaining
                    // checks on the new text.
                    editable.delete(0, 1);
                    return;
                }

                // Fires on any edit that leaves the field empty, such as deleting the last digit,
                // so clearing the field shows the prompt toast.
                if (TextUtils.isEmpty(editable.toString())) {
                    ToastUtils.show("请输入提现金额");
                }

                // Keeps at most two decimals: "12.345" has posDot 2 and 6-2-1=3 decimals, so
                // delete(5, 6) drops the third one, giving "12.34"; a paste of "12.3456" loses one
                // digit per re-entered pass until two remain.
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }

            }
        });

        headerBinding.rlBankInfo.setOnClickListener(this);
        withdrawList.addHeaderView(header);

        // An empty adapter is still set, because the header only appears once the list has an
        // adapter.
        InjectAdapter adapter = new InjectAdapter();
        withdrawList.setAdapter(adapter);
    }

    @Override
    protected void onLoad() {
        // If either loader is missing, both are recreated together.
        if (bankInfoLoader == null || withdrawLoader == null) {
            bankInfoLoader = new HttpRequestTask<>(withdrawList.getContext());
            withdrawLoader = new HttpRequestTask<>(withdrawList.getContext(), true);
        }
        // 加载用户可提现余额,及其相关信息
        ApiRequests.getWithdrawPre(withdrawLoader, new HttpRequestTask.DefaultCallback() {
            @Override
            public void onResult(AsyncResult data) {
                handleResult(data);
            }

            @Override
            public void onSuccess(Object data) {
                showWithdrawInfo((WithdrawInfo) data);
            }

            // Stored in the fragment so the confirm checks on ableAmount and ableCount can use it;
            // it stays null until this succeeds.
            public void showWithdrawInfo(WithdrawInfo withdrawInfo) {
                WithdrawalFragment.this.withdrawInfo = withdrawInfo;
                headerBinding.setWithdrawInfo(withdrawInfo);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            // Results are routed here through onResult, so the list's refresh and load-more
            // indicators stop before the base handling runs.
            @Override
            public void handleResult(AsyncResult result) {
                withdrawList.stopRefresh();
                withdrawList.stopLoadMore();
                super.handleResult(result);
            }
        });

        // 加载银行卡信息
        ApiRequests.getBankInfo(bankInfoLoader, new HttpRequestTask.DefaultCallback<BankInfo>() {
            @Override
            public void onSuccess(BankInfo data) {
                headerBinding.setBankInfo(data);

                // The default bank drawable shows while the icon loads and also when it fails.
                Glide.with(context).load(data.iconUrl).placeholder(R.drawable.bank_default).error(R.drawable.bank_default).into(bankIcon);
            }

            @Override
            public void onError(int code, String message) {
                // Clearing the bank info on error makes confirm show the retry toast instead of
                // the binding dialog.
                headerBinding.setBankInfo(null);
                super.onError(code, message);
            }
        });

    }

    @Override
    protected void initArguments() {
        super.initArguments();
        setLeftImageVisible(true);
        setTitle("提现");
        setRightLayoutVisible(true);
        // Opens the withdrawal record list with an empty bundle.
        setRightTextAction("提现记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提现记录
                AnalyticsEvents.trackWithdrawalRecord(context);
                PageNavigator.openStoneList(context, "提现记录", ListPageSource.class, new Bundle());
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the card-binding page for a result with requestCode2, so a finished binding
            // triggers a reload in onFragmentResult.
            case R.id.re_bandingCard:
                // 绑定银行卡
                PageNavigator.openFragmentForResult(context, BankBindingFragment.class, null, new Bundle(), requestCode2);
                break;
            case R.id.bt_withdraws:
                // 确认提现按钮
                AnalyticsEvents.trackWithdrawalConfirm(context);
                // Checks run in a fixed order and the first failure returns: card state first,
                // then empty amount, unparseable amount, under 1, over the available amount, no
                // withdrawals left today.
                if (headerBinding.getBankInfo() != null && TextUtils.isEmpty(headerBinding.getBankInfo().bankCardNo)) {
                    new BindingCardDialog(context, requestCode2).show();
                    return;
                } else if (headerBinding.getBankInfo() == null) {
                    ToastUtils.show("小示例暂未收到您的请求，请重试或联系客服");
                    return;
                }
                // Kept in a field because the withdraw callbacks parse it again when the server
                // answers.
                moneyText = moneyInput.getText().toString().trim();
                if (TextUtils.isEmpty(moneyText)) {
                    ToastUtils.show("请输入提现金额");
                    return;
                }
                // Parsing once up front means the later parseDouble calls on moneyText cannot
                // throw.
                try {
                    Double.parseDouble(moneyText);
                } catch (NumberFormatException e) {
                    ToastUtils.show("请输入提现金额");
                    return;
                }
                // For example "0.5" is rejected here, while "1" passes.
                if (Double.parseDouble(moneyText) < 1) {
                    ToastUtils.show("最小提现金额为1元，请重新输入");
                    return;
                }
                // With ableAmount 50, "60" is rejected and "50" passes; when withdrawInfo is null,
                // because loading failed or is still pending, this check and the count check are
                // both skipped.
                if (withdrawInfo != null && Double.parseDouble(moneyText) > withdrawInfo.ableAmount) {
                    ToastUtils.show("提现金额大于可提现金额，请重新输入");
                    return;
                }
                if (withdrawInfo != null && withdrawInfo.ableCount < 1) {
                    ToastUtils.show("今日无可提现次数，请明日再提现");
                    return;
                }
                // The dialog stays open while the request runs; every branch of the callback below
                // either dismisses it or reuses it.
                final PayPasswordDialog payDialog = new PayPasswordDialog(activity, moneyText);
                payDialog.setPasswordListener(new PayPasswordDialog.PasswordCompleteListener() {
                    @Override
                    public void onPasswordComplete(String password) {
                        // 执行提现任务
                        ApiRequests.withdraw(new HttpRequestTask<Object>(context, true), new HttpRequestTask.DefaultCallback() {
                            // On success the result page opens in its success state with the
                            // parsed amount, and then the password dialog closes.
                            @Override
                            public void onSuccess(Object data) {
                                AnalyticsEvents.trackWithdrawalSucceedFinish(context);
                                // 提交成功 跳转到成功页面
                                PageNavigator.openWithdrawalResult(context, Double.parseDouble(moneyText), null, true, null);
                                payDialog.dismiss();
                            }

                            @Override
                            public void onError(int code, String description) {
                                super.onError(code, description);
                                // Code 20014 keeps the user on this screen with a confirm dialog:
                                // confirming clears the password so it can be typed again in the
                                // same dialog, and cancelling closes it. Any other code opens the
                                // result page in its failure state with the server's description.
                                if (code == 20014) {
                                    ConfirmPayDialog confirmDialog = new ConfirmPayDialog(activity);
                                    confirmDialog.show();
                                    confirmDialog.setResultListener(new ConfirmPayDialog.PayResultListener() {
                                        @Override
                                        public void onResult(boolean confirm) {
                                            if (confirm) {
                                                // 重新输入密码
                                                payDialog.clearPassword();
                                            } else {
                                                // 取消输入
                                                payDialog.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    PageNavigator.openWithdrawalResult(context, Double.parseDouble(moneyText), null, false, description);
                                    payDialog.dismiss();
                                }
                            }
                        }, moneyText, password);
                    }
                });
                payDialog.show();
                break;
            case R.id.tv_support_bank:
                // 跳转到支持银行列表页面
                PageNavigator.openWebBack(context, AppConfig.BANK_LIST_URL);
                break;
            case R.id.iv_phone:
                //提现客服电话
                new CallServiceDialog(context).show();
                break;
            default:
                break;
        }
    }

    private WithdrawInfo withdrawInfo;
    private String moneyText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
        // A return from the card-binding flow with the matching request code and NO_REQUEST_CODE
        // as the result reloads both the balance details and the card info.
        if (requestCode == requestCode2 && resultCode == NO_REQUEST_CODE) {
            onLoad();
        }
        super.onFragmentResult(resultCode, requestCode, data);
    }
}
