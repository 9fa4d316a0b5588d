/*
 * Lets a user bind a bank card by entering a card number, a phone number and an SMS code, all
 * placed in the header of a list whose adapter holds no rows. The work goes through an
 * InvestPresenter. requestSmsCode asks it for a recharge number, and the presenter answers through
 * showMessage with a token. That token is stored and later sent with the code by submitBind, and
 * onRechargeSuccess closes the page with a result. The code button's send lock is driven by a
 * CountdownTimer built with the OPEN_BANK_TIME key, and initView restores a lock that still has
 * time left.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.UserBean;
import cn.branolix.app.ui.fragment.base.ActionbarMvpFragment;
import cn.branolix.app.utils.FourPlacesDigitsTextWatcher;
import cn.branolix.app.view.XListView;

import com.luki.x.inject.content.InjectAdapter;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BasePresenter;
import unnamed.CountdownTimer;
import unnamed.HttpRequestTask;
import unnamed.InvestPresenter;
import unnamed.InvestView;
import unnamed.ApiRequests;
import unnamed.PageNavigator;
import unnamed.PreferenceStore;
import rx.Subscription;
import unnamed.ToastUtils;

public class BankBindingFragment extends ActionbarMvpFragment implements OnClickListener, InvestView {
    private XListView listView;

    private TextView realNameText;

    private TextView idNoText;

    private EditText bankCardInput;

    private EditText mobileInput;

    private EditText bankCodeInput;

    private TextView codeButton;

    private TextView supportBankText;

    private TextView nextButton;

    private HttpRequestTask<UserBean> userLoader;
    private Subscription subscription;
    private CountdownTimer countdown;
    private InvestPresenter investPresenter;
    private String smsToken;

    /**
     * Stores the presenter in investPresenter and returns it, so createPresenter hands the base
     * class that same instance.
     */
    protected InvestPresenter createInvestPresenter() {
        investPresenter = new InvestPresenter(this, context);
        return investPresenter;
    }

    @Override
    public BasePresenter createPresenter() {
        return createInvestPresenter();
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_account, viewGroup, false);
    }

    @Override
    protected void parseArguments(Bundle argument) {
        super.parseArguments(argument);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        // Pull-down and refresh are both disabled; the list only hosts the form header added
        // below.
        listView = (XListView) contentView.findViewById(R.id.xListView);
        listView.setPullDownEnable(false);
        listView.setPullRefreshEnable(false);

        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_bank_bind_header, listView, false);
        realNameText = (TextView) headerView.findViewById(R.id.real_name);
        idNoText = (TextView) headerView.findViewById(R.id.idNo);
        bankCardInput = (EditText) headerView.findViewById(R.id.bank_card);
        mobileInput = (EditText) headerView.findViewById(R.id.mobile);
        bankCodeInput = (EditText) headerView.findViewById(R.id.bank_code);
        codeButton = (TextView) headerView.findViewById(R.id.invest_get_code);
        supportBankText = (TextView) headerView.findViewById(R.id.tv_surpport_bank);
        nextButton = (TextView) headerView.findViewById(R.id.btn_next);

        listView.addHeaderView(headerView);
        listView.setAdapter(new InjectAdapter());

        // Because a watcher is attached to this field, both submitBind and requestSmsCode pass its
        // text through AppUtils.cleanCardNumber before the presenter validates it.
        bankCardInput.addTextChangedListener(new FourPlacesDigitsTextWatcher(bankCardInput));

        nextButton.setOnClickListener(this);
        supportBankText.setOnClickListener(this);
        codeButton.setOnClickListener(this);

        // The key given here is the same one showMessage stores the send time under. A positive
        // remaining count restores the locked, counting button. Otherwise the button starts in its
        // ready red style.
        countdown = new CountdownTimer(60, "OPEN_BANK_TIME");
        long syncTime = countdown.getRemainingSeconds();

        if (syncTime > 0L) {
            codeButton.setText(countdown.formatCountdown(syncTime));
            startCountdown();
        } else {
            codeButton.setText("获取验证码");
            codeButton.setBackgroundResource(R.drawable.btn_red_radius);
        }
    }

    @Override
    protected String getTitle() {
        return "绑定银行卡";
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        if (userLoader == null) {
            userLoader = new HttpRequestTask<UserBean>(context);
        }

        ApiRequests.getUserInfo(userLoader, new HttpRequestTask.DefaultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                // The name and ID number are shown only after passing through the formatting
                // helpers, not as received.
                realNameText.setText(ToastUtils.formatRealName(user.realName));
                idNoText.setText(ToastUtils.formatIdNo(user.idNo));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invest_get_code:
                requestSmsCode();
                break;
            case R.id.btn_next:
                submitBind();
                break;
            case R.id.tv_surpport_bank:
                PageNavigator.openWebBack(context, AppConfig.BANK_LIST_URL);
                break;
        }
    }

    /**
     * Checks run in order: first the presenter's card and phone check, then the code must be
     * non-empty and exactly 6 characters long. For example, "12345" gets the wrong-length toast.
     * Only when all checks pass is recharge called, with the cleaned card, the code and the
     * smsToken saved by showMessage. If showMessage has not run in this page instance, smsToken is
     * still null at that point.
     */
    private void submitBind() {
        String smsCode = bankCodeInput.getText().toString().trim();
        String bankCard = AppUtils.cleanCardNumber(bankCardInput.getText().toString().trim());
        String mobile = mobileInput.getText().toString().trim();

        if (((InvestPresenter) presenter).checkBankCardAndPhone(bankCard, mobile)) {
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.showToast("请输入验证码");
            } else if (smsCode.length() != 6) {
                ToastUtils.showToast("请输入正确的验证吗");
            } else {
                ((InvestPresenter) presenter).recharge(bankCard, smsCode, smsToken);
            }
        }
    }

    /**
     * Only the card and phone are needed to ask for a code. The countdown is not started here; it
     * starts in showMessage once the presenter reports that the code was sent.
     */
    private void requestSmsCode() {
        String bankCard = AppUtils.cleanCardNumber(bankCardInput.getText().toString().trim());
        String mobile = mobileInput.getText().toString().trim();

        if (((InvestPresenter) presenter).checkBankCardAndPhone(bankCard, mobile)) {
            ((InvestPresenter) presenter).fetchRechargeNo(mobile, bankCard);
        }
    }

    /**
     * Locks the button with grey styling, then subscribes to the countdown stream, observed on the
     * main thread. Each tick keeps the button disabled and shows the formatted remaining time, and
     * errors are ignored. Completion restores the red ready style and re-enables the button. The
     * new subscription replaces the field.
     */
    private void startCountdown() {
        if (subscription != null && subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        if (countdown != null) {
            codeButton.setEnabled(false);
            codeButton.setTextColor(context.getResources().getColor(R.color.color_FF999999));
            codeButton.setBackgroundResource(R.drawable.btn_storke_grey_radius);

            subscription = countdown.countdown(2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long seconds) {
                            codeButton.setEnabled(false);
                            codeButton.setText(countdown.formatCountdown(seconds));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            codeButton.setText("获取验证码");
                            codeButton.setTextColor(context.getResources().getColor(R.color.color_F52735));
                            codeButton.setBackgroundResource(R.drawable.btn_red_radius);
                            codeButton.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * InvestView
     **/
    @Override
    public void setStatus(int status) {
    }

    @Override
    public void showStatusView() {
    }

    @Override
    public void onInvestSuccess() {
    }

    @Override
    public void showMessage(String smsToken) {
        // The token stored here is the one submitBind later passes to recharge along with the
        // typed code.
        this.smsToken = smsToken;

        codeButton.setBackgroundResource(R.drawable.btn_grey_radius);
        // The send time is written under the same key the CountdownTimer was built with, which is
        // the key initView's remaining-time check uses when the page is opened again.
        PreferenceStore.getDefault().put("OPEN_BANK_TIME", Long.valueOf(System.currentTimeMillis()));
        ToastUtils.showToast("验证码已发送，请注意查收");
        codeButton.setText(countdown.formatCountdown(60L));
        startCountdown();
        codeButton.requestFocus();
    }

    @Override
    public void onRechargeSuccess() {
        // NO_REQUEST_CODE is the result BankMangerFragment checks for before reloading its card
        // info.
        ToastUtils.showToast("绑定成功");
        setResult(NO_REQUEST_CODE, null);
        goBack();
    }

    @Override
    public void onPayPasswordSet() {
    }
}
