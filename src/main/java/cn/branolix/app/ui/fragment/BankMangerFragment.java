/*
 * Shows the user's custody bank account and card. It lets the user bind a card when none exists,
 * or unbind the current one after entering the pay password. The UserBean passed in the arguments
 * supplies the name and a status; status 4 shows the bind entry. onLoad then fetches BankInfo,
 * switches between the card details and the bind entry, and toggles the right-hand manage action.
 * Unbinding sets status 4 on that same UserBean. Binding happens in BankBindingFragment, started
 * for result with request code 11, and its success result triggers a fresh onLoad.
 */
package cn.branolix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.BankInfo;
import cn.branolix.app.bean.UnBindCard;
import cn.branolix.app.bean.UserBean;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XListView;

import com.luki.x.inject.content.InjectAdapter;
import com.luki.x.task.AsyncResult;

import unnamed.AnalyticsEvents;
import unnamed.ApiRequests;
import unnamed.ArrayDialog;
import unnamed.HotlineProvider;
import unnamed.HttpRequestTask;
import unnamed.PayPasswordDialog;
import unnamed.ToastUtils;

public class BankMangerFragment extends BaseActionbarFragment implements OnClickListener {
    private XListView listView;

    private TextView custodyBankText;

    private XImageView bankIcon;

    private FrameLayout unbindContainer;

    private LinearLayout bankInfoTop;

    private LinearLayout bankInfoBottom;

    private TextView bankNameText;

    private TextView bankNumberText;

    private TextView descText;

    private TextView mobileText;

    private TextView callContentText;

    private HttpRequestTask<UnBindCard> unbindLoader;
    private HttpRequestTask<BankInfo> bankInfoLoader;
    /**
     * Read from the arguments under _SER_DATA in parseArguments, and changed in place when
     * unbinding succeeds. initView reads its name and status, so the argument is required.
     */
    private UserBean user;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, parent, false);
    }

    @Override
    protected String getTitle() {
        return "银行存管账户";
    }

    @Override
    protected void initArguments() {
        super.initArguments();
    }

    /**
     * The dialog acts only once a complete password is entered. The password goes to
     * unbindBankCard through a lazily created task that is reused later. The dialog is dismissed
     * in handleResult before the base implementation runs.
     */
    private void showUnbindDialog() {
        final PayPasswordDialog dialog = new PayPasswordDialog(activity, null);

        dialog.setPasswordListener(new PayPasswordDialog.PasswordCompleteListener() {
            @Override
            public void onPasswordComplete(String password) {
                if (unbindLoader == null) {
                    unbindLoader = new HttpRequestTask<UnBindCard>(BankMangerFragment.this.context, true);
                }

                ApiRequests.unbindBankCard(unbindLoader, password, new HttpRequestTask.DefaultCallback<UnBindCard>() {
                    @Override
                    public void onSuccess(UnBindCard unBindCard) {
                        // Status 4 is the value initView treats as having no card. The manage
                        // action is hidden and the bind entry shown locally, without a new onLoad.
                        user.status = 4;

                        if (rightTextView != null) {
                            rightTextView.setVisibility(View.GONE);
                        }

                        showUnbindEntry();
                    }

                    @Override
                    public void handleResult(AsyncResult result) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        super.handleResult(result);
                    }
                });
            }
        });

        dialog.show();
    }

    @Override
    protected void parseArguments(Bundle argument) {
        super.parseArguments(argument);
        user = (UserBean) argument.getSerializable("_SER_DATA");
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        if (bankInfoLoader == null) {
            bankInfoLoader = new HttpRequestTask<BankInfo>(context, true);
        }

        ApiRequests.getBankInfo(bankInfoLoader, new HttpRequestTask.DefaultCallback<BankInfo>() {
            @Override
            public void handleResult(AsyncResult result) {
                // The base handling runs first and the refresh indicator stops afterwards. This
                // covers loads started by pull-to-refresh as well as the initial load and reloads
                // after binding.
                super.handleResult(result);
                listView.stopRefresh();
            }

            @Override
            public void onSuccess(BankInfo info) {
                // A non-null card number is the only test for a bound card. It shows the manage
                // action and both card panels and hides the bind entry. Otherwise the bind entry
                // is shown and the manage action hidden.
                if (info.bankCardNo != null) {
                    if (rightTextView != null) {
                        rightTextView.setVisibility(View.VISIBLE);
                    }

                    unbindContainer.setVisibility(View.GONE);
                    bankInfoTop.setVisibility(View.VISIBLE);
                    bankInfoBottom.setVisibility(View.VISIBLE);
                    bankNameText.setText(info.bankName);
                    descText.setText(info.getDesc());
                    bankNumberText.setText(info.getBankNumber());
                    mobileText.setText(ToastUtils.formatMobile(info.mobile));
                    custodyBankText.setText(info.custodyBank);
                    bankIcon.setImageURL(info.iconUrl);
                } else {
                    showUnbindEntry();
                    rightTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        listView = (XListView) contentView.findViewById(R.id.xListView);
        listView.setPullDownEnable(false);
        // Pull-to-refresh is enabled here, and the listener below reruns onLoad on each pull.
        listView.setPullRefreshEnable(true);

        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_bank_mange_header, listView, false);

        TextView userNameText = (TextView) headerView.findViewById(R.id.user_name);
        custodyBankText = (TextView) headerView.findViewById(R.id.tv_custody_bank);
        bankIcon = (XImageView) headerView.findViewById(R.id.avatar_img_bank);
        unbindContainer = (FrameLayout) headerView.findViewById(R.id.unbund_bank);
        bankInfoTop = (LinearLayout) headerView.findViewById(R.id.bankinfo_top);
        bankInfoBottom = (LinearLayout) headerView.findViewById(R.id.bankinfo_bottom);
        bankNameText = (TextView) headerView.findViewById(R.id.tv_bank_name);
        bankNumberText = (TextView) headerView.findViewById(R.id.tv_bank_number);
        descText = (TextView) headerView.findViewById(R.id.tv_desc);
        mobileText = (TextView) headerView.findViewById(R.id.tv_mobile);
        callContentText = (TextView) headerView.findViewById(R.id.tv_call_content);
        // The hotline number from HotlineProvider is appended once, when the view is built.
        callContentText.setText("为了您的账户安全,仅支持绑定一张银行借记卡(暂不支持信用卡)进行提现和充值,如有疑问请联系客服"
                + HotlineProvider.getHotline() + ".");

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                onLoad();
            }

            @Override
            public void onLoadMore() {
            }
        });

        listView.addHeaderView(headerView);
        listView.setAdapter(new InjectAdapter());

        userNameText.setText(ToastUtils.formatRealName(user.realName));
        unbindContainer.setOnClickListener(this);

        // 如果未绑卡，显示绑卡入口
        if (user.status == 4) {
            showUnbindEntry();
        }

        // The manage action is added even when status is 4; onLoad hides it later if no card
        // number comes back.
        addManageAction();
    }

    private void addManageAction() {
        // 添加"管理"按钮
        setRightAction("管理", 0, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bottom sheet with one item. Position 0, unbind, logs an analytics event and
                // then opens the password dialog. The sheet dismisses itself after any item tap.
                final ArrayDialog dialog = new ArrayDialog(activity, Gravity.BOTTOM, new String[] {"解绑银行卡"});

                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                        case 0:
                            AnalyticsEvents.trackUnbindCard(context);
                            showUnbindDialog();
                            break;
                        }

                        dialog.dismiss();
                    }
                });

                dialog.show();
                // The manage-tap event is logged right after the sheet is shown.
                AnalyticsEvents.trackCardManage(context);
            }
        });
    }

    /**
     * Shows only the bind entry and hides both card panels, the opposite of what onSuccess does
     * when a card number is present.
     */
    private void showUnbindEntry() {
        unbindContainer.setVisibility(View.VISIBLE);
        bankInfoTop.setVisibility(View.GONE);
        bankInfoBottom.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.unbund_bank:
            // BankBindingFragment is started through an Intent with the animation flag off and
            // request code 11, the code onFragmentResult matches.
            Intent intent = new Intent(context, BankBindingFragment.class);
            intent.putExtra("_ANIM", false);
            startFragmentFromIntentForResult(intent, 11);
            break;
        }
    }

    @Override
    protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
        super.onFragmentResult(resultCode, requestCode, data);
        // Only a NO_REQUEST_CODE result for request 11 reloads the page; BankBindingFragment sets
        // that result on a successful bind. Any other result leaves the page as it was.
        if (resultCode == NO_REQUEST_CODE) {
            switch (requestCode) {
            case 11:
                onLoad();
                break;
            }
        }
    }
}
