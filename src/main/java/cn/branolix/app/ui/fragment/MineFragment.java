/*
 * Drives the account ("mine") tab: a list header with avatar, user name, balances and a message
 * badge, plus entries that open other screens. MinePresenter loads the app config and the user's
 * account data, then calls back into showAppConfig, showMine, showMessage and setMessageCount. The
 * refresh spinner starts in initView and stops when showMine or showMessage arrives, or in onLoad
 * when no user is logged in. The firstShow and firstResume flags decide when showing or resuming
 * the fragment should reload data. A stored "SUM_IMG_STATUS" flag switches the four amounts
 * between formatted values and "****".
 */
package cn.branolix.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branolix.app.R;
import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.bean.MineBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.ui.fragment.base.MvpFragment;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XListView;
import cn.branolix.app.widget.UnionbannerDialog;

import com.luki.x.inject.content.InjectAdapter;

import unnamed.AnalyticsEvents;
import unnamed.BasePresenter;
import unnamed.IncomeListFragment;
import unnamed.MineBinder;
import unnamed.MineHeaderBinder;
import unnamed.MinePresenter;
import unnamed.MineView;
import unnamed.PageNavigator;
import unnamed.PreferenceStore;
import unnamed.ToastUtils;
import unnamed.UserSession;

public class MineFragment extends MvpFragment implements View.OnClickListener, MineView {

    private XImageView avatarImage, titleImage;
    private ImageView bgImage;
    private XListView listView;

    /**
     * firstResume becomes false after the first onResume, and firstShow after the first
     * refreshOnShow. As a result, the initial resume never triggers a refresh, and the first show
     * runs fetchMineData without load().
     */
    private boolean firstShow = true, firstResume = true;

    /**
     * Assigned in createMinePresenter, which createPresenter calls, so the field and the presenter
     * returned to MvpFragment are the same instance.
     */
    private MinePresenter minePresenter;

    private MineBinder binding;
    private MineHeaderBinder headerBinding;

    /**
     * Stays null until showAppConfig. The invite entry falls back to login while it is null.
     */
    private AppConfigBean appConfig;

    private PreferenceStore prefs = PreferenceStore.getDefault();

    @Override
    protected BasePresenter createPresenter() {
        return createMinePresenter();
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root binding is kept so that updateBinding and showAppConfig can push the config
        // into it later.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView(View view) {
        titleImage = (XImageView) findView(R.id.iv_image_title);
        listView = (XListView) view.findViewById(R.id.xListView);
        listView.setBackgroundColor(activity.getResources().getColor(R.color.tab_top_bg));
        listView.setPullRefreshEnable(true);
        listView.setPullDownEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                StatisticBean.onEvent("34", "3");
                //添加统计
                fetchMineData();
                // Refresh loads the profile and runs load() too; stopRefresh is called right away,
                // and showMine or showMessage call it again when the answer comes.
                load();
                listView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The header is inflated against listView for its layout parameters but is not attached to
        // it; addHeaderView attaches it below.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_mine_header, listView, false);
        headerBinding.ivSum.setOnClickListener(this);
        headerBinding.setClickListener(this);

        View headerView = headerBinding.getRoot();
        listView.addHeaderView(headerView);
        avatarImage = (XImageView) headerView.findViewById(R.id.mine_avatar_img_ticket);
        bgImage = (ImageView) headerView.findViewById(R.id.image_bg);

        // The root binding and the header binding both route their clicks to onClick, which tells
        // them apart by view id.
        binding.setClickListener(this);
        // No items are passed to this adapter here, so what the list shows comes from its header.
        InjectAdapter adapter = new InjectAdapter();
        listView.setAdapter(adapter);
        // Starts the refresh spinner at once; it stops when showMine or showMessage is called, or
        // in onLoad when logged out.
        listView.startRefresh();
        // The result comes back through showAppConfig, which stores the config and loads the title
        // image.
        minePresenter.loadAppConfig();
    }

    @Override
    protected void onLoad() {
        // When logged out, no account request is made, so nothing else would stop the spinner
        // started in initView; it is stopped here.
        updateHeader();
        if (!UserSession.isLoggedIn())
            listView.stopRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Before the view exists, the header fields are still null, so hidden changes are ignored
        // entirely.
        if (isViewCreated()) {
            super.onHiddenChanged(hidden);
            if (!hidden) {
                refreshOnShow();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on the first resume firstResume is still true, so nothing runs. Once the
        // fragment has been shown once and resumed once, each later resume while visible calls
        // refreshOnShow.
        if (!firstShow && !firstResume && !isHidden()) {
            refreshOnShow();
        }
        firstResume = false;
    }

    private void refreshOnShow() {
        updateHeader();
        // A logged-out user only gets the header reset. The first time the fragment is shown,
        // load() is skipped and only the account data is fetched.
        if (UserSession.isLoggedIn()) {
            if (!firstShow) {
                load();
            }
            fetchMineData();
        }
        firstShow = false;
    }

    private void fetchMineData() {
        // The login check here also covers the call from the pull-to-refresh listener, which runs
        // without its own check.
        if (UserSession.isLoggedIn()) {
            minePresenter.loadMineInfo();
        }
    }

    private void updateHeader() {
        // The config is bound again first, then the header gets either the session's avatar and
        // name or the logged-out defaults.
        updateBinding();
        if (UserSession.isLoggedIn()) {
            avatarImage.setImageURL(UserSession.getAvatarUrl());
            headerBinding.mineMobile.setText(UserSession.getUserName());
        } else {
            // The logged-out header shows "0.00" in every amount and the "on" icon, whatever the
            // stored visibility flag says.
            avatarImage.setImageResource(R.drawable.mine_user_avatar);
            headerBinding.ivSum.setImageResource(R.drawable.sum_on_mine);
            headerBinding.totalMoney.setText("0.00");
            headerBinding.interestMoney.setText("0.00");
            headerBinding.availableMoney.setText("0.00");
            headerBinding.onwayMoney.setText("0.00");
            headerBinding.mineMobile.setText("");
        }
    }

    private void updateBinding() {
        // invalidateAll makes the binding evaluate all of its expressions again, not only the
        // changed config.
        binding.setConfig(appConfig);
        binding.invalidateAll();
    }

    protected MinePresenter createMinePresenter() {
        minePresenter = new MinePresenter(this, context);
        return minePresenter;
    }

    @Override
    public void showMine(MineBean user) {
        // The bean is kept on the header binding, and onClick later reads it back through
        // getBean().
        headerBinding.setBean(user);

        // If no value is stored, the flag defaults to true, so the amounts are shown.
        boolean sumStatus = prefs.get("SUM_IMG_STATUS", true);
        updateSumVisibility(sumStatus);
        listView.stopRefresh();


        if (!UserSession.isLoggedIn()) {
            // The avatar is chosen again from the session here, because the login state may have
            // changed while the request was running.
            avatarImage.setImageResource(R.drawable.mine_user_avatar);
        } else {
            avatarImage.setImageURL(UserSession.getAvatarUrl());
        }
    }

    @Override
    public void showMessage(String message) {
        // The message is not displayed here; the only effect is to end the refresh started by
        // initView or by a pull.
        listView.stopRefresh();
    }

    @Override
    public void showAppConfig(AppConfigBean appConfig) {
        this.appConfig = appConfig;
        titleImage.setImageURL(appConfig.accountMonitorImg);
        binding.setConfig(appConfig);

    }

    @Override
    public void setMessageCount(int count) {
        // The badge caps at "9+". For example, 12 shows "9+", 5 shows "5", and 0 or any negative
        // count hides the badge.
        if (count > 0) {
            headerBinding.messageNum.setVisibility(View.VISIBLE);
            if (count > 9) {
                headerBinding.messageNum.setText(String.valueOf("9" + "+"));
            } else {
                headerBinding.messageNum.setText(String.valueOf(count));
            }
        } else {
            headerBinding.messageNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_login:
                AnalyticsEvents.trackLogin(context);
                PageNavigator.startLogin(context, false);
                break;
            case R.id.tv_regist:
                AnalyticsEvents.trackRegister(context);
                PageNavigator.startLogin(context, false);
                break;
            case R.id.mine_personal_meesge:
                AnalyticsEvents.trackMessage(context);
                if (UserSession.isLoggedIn()) {
                    PageNavigator.openMessages(context, "消息中心", 0, 0);
                    AnalyticsEvents.trackMinePersonalMessage(context);
                } else {
                    PageNavigator.startLogin(context, false);
                }
                break;
            case R.id.mine_avatar:
                if (UserSession.isLoggedIn()) {
                    PageNavigator.openPersonal(context);
                    AnalyticsEvents.trackAccountCenter(context);
                } else {
                    PageNavigator.startLogin(context, false);
                }
                StatisticBean.onEvent("39", "1");
                break;
            case R.id.mine_total_layout:
                MineBean user = headerBinding.getBean();
                // Opening total assets needs both a login and a loaded bean, because the bean
                // supplies the three amounts passed on.
                if (!UserSession.isLoggedIn() || user == null) {
                    PageNavigator.startLogin(context, false);
                } else {
                    AnalyticsEvents.trackTotalAssets(context);
                    PageNavigator.openAllAssets(context, user.totalAssets, user.inUseBalance, user.canUseBalance);
                }
                break;
            case R.id.iv_sum:
                // The stored flag is flipped and saved. For example, stored true becomes false,
                // and the amounts switch to "****".
                boolean visible = !prefs.get("SUM_IMG_STATUS", true);
                prefs.put("SUM_IMG_STATUS", visible);
                updateSumVisibility(visible);
                break;
            case R.id.mine_interest_layout: // 总收益
                if (UserSession.isLoggedIn()) {
                    // With no bean loaded, the break also skips the statistic event below.
                    if (headerBinding.getBean() == null) break;
                    Bundle bundle = new Bundle();
                    bundle.putDouble("totalIncome", headerBinding.getBean().totalIncome);
                    PageNavigator.openStoneList(context, "累计收益", IncomeListFragment.class, bundle);
                    AnalyticsEvents.trackAccumulatedIncome(context);
                } else {
                    PageNavigator.startLogin(context, false);
                }
                StatisticBean.onEvent("42", "1");
                break;
            // Both ids lead to the capital screen.
            case R.id.ll_available_money:
            case R.id.layout_fund: // Fund Account
                if (UserSession.isLoggedIn()) {
                    PageNavigator.openCapital(context);
                    AnalyticsEvents.trackMoneyRecord(context);
                } else {
                    PageNavigator.startLogin(context, false);
                }
                break;
            case R.id.ll_onway_money: // Amount of Investment
                if (UserSession.isLoggedIn()) {
                    PageNavigator.openInvestmentRecord(context);
                } else {
                    PageNavigator.startLogin(context, false);
                }
                AnalyticsEvents.trackAmountOfInvestment(context);
                break;
            case R.id.mine_principal_layout: //Withdrawal
                AnalyticsEvents.trackWithdrawal(context);
                // An account status below 3 shows the dialog instead of opening withdrawal;
                // recharge below follows the same rule.
                if (UserSession.getAccountStatus() < 3) {
                    UnionbannerDialog dialog = new UnionbannerDialog();
                    dialog.showIn(activity);
                } else {
                    PageNavigator.openWithdrawal(context);
                }
                StatisticBean.onEvent("41", "1");
                break;
            case R.id.mine_rechargelayout: // RECHARGE
                AnalyticsEvents.trackRecharge(context);
                if (UserSession.getAccountStatus() < 3) {
                    UnionbannerDialog dialog = new UnionbannerDialog();
                    dialog.showIn(activity);
                } else {
                    PageNavigator.openRecharge(context);
                }
                break;
            case R.id.rl_ticket_have: // Coupons
                AnalyticsEvents.trackCoupons(context);
                if (UserSession.isLoggedIn()) {
                    PageNavigator.openFragmentOf(context, TicketFragment.class);
                } else {
                    PageNavigator.startLogin(context, false);
                }
                break;
            case R.id.re_investment_record:  // 投资记录
                if (UserSession.isLoggedIn()) {
                    PageNavigator.openInvestmentRecord(context);
                } else {
                    PageNavigator.startLogin(context, false);
                }
                AnalyticsEvents.trackInvestRecord(context);
                break;
            case R.id.re_calendar:  // 日历列表
                PageNavigator.openCalendar(context);
                AnalyticsEvents.trackCalendar(context);
                break;
            case R.id.re_kefu_service:  // 客服在线
                PageNavigator.openKeFu(context);
                AnalyticsEvents.trackCallCenter(context);
                break;
            case R.id.mine_ivate:
                // The invite page needs appConfig.inviteUrl, so a missing config is handled like a
                // missing login.
                if (!UserSession.isLoggedIn() || appConfig == null) {
                    PageNavigator.startLogin(context, false);
                } else {
                    PageNavigator.openInvitePage(context, appConfig.inviteUrl);
                    AnalyticsEvents.trackFriendInvite(context);
                }
                break;
            case R.id.mine_setting:
                StatisticBean.onEvent("35", "1");
                if (UserSession.isLoggedIn()) {
                    PageNavigator.openSettings(context);
                    AnalyticsEvents.trackSettings(context);
                } else {
                    PageNavigator.startLogin(context, false);
                }
                break;
        }
    }

    private void updateSumVisibility(boolean visible) {
        // When shown, the amounts come from the current bean through ToastUtils.formatMoney. With
        // no bean yet, only the icon changes and the texts stay as they are. When hidden, all four
        // amounts become "****".
        if (visible) {
            headerBinding.ivSum.setImageResource(R.drawable.sum_on_mine);
            MineBean mine = headerBinding.getBean();
            if (mine != null) {
                headerBinding.totalMoney.setText(ToastUtils.formatMoney(mine.totalAssets));
                headerBinding.interestMoney.setText(ToastUtils.formatMoney(mine.totalIncome));
                headerBinding.availableMoney.setText(ToastUtils.formatMoney(mine.canUseBalance));
                headerBinding.onwayMoney.setText(ToastUtils.formatMoney(mine.inUseBalance));
            }
        } else {
            headerBinding.ivSum.setImageResource(R.drawable.sum_off_mine);
            headerBinding.totalMoney.setText("****");
            headerBinding.interestMoney.setText("****");
            headerBinding.availableMoney.setText("****");
            headerBinding.onwayMoney.setText("****");
        }
    }
}
