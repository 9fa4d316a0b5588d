/*
 * Builds a discovery screen in which a collapsing app bar with a row of icons sits above a
 * two-page ViewPager of CampaignListFragment lists, all inside a custom pull-to-refresh layout.
 * Pulling to refresh is allowed only while the app bar is fully expanded or the current list
 * reports it is at the top. Page changes, app bar offset changes and the lists' top-state
 * callbacks all call setCanScroll, and whichever ran last decides. A refresh reloads the icons and
 * the current page's list, and that list calls back into this fragment to end it. initView assigns
 * every view field, so it must run before onLoad and before any callback.
 */
package cn.branolix.app.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.BaseActivity;
import cn.branolix.app.R;
import cn.branolix.app.adapter.TabAdapter;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.ui.MainActivity;
import cn.branolix.app.utils.AppBarStateChangeListener;
import cn.branolix.app.view.FindIconView;
import cn.branolix.app.view.MySwipeRefreshLayout;
import cn.branolix.app.view.XRecViewHeader;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsEvents;
import unnamed.PageNavigator;

public class FindFragment extends BaseActionbarFragment implements CampaignListFragment.ScrollListener,
        MySwipeRefreshLayout.OnRefreshListener {
    /**
     * Tab codes passed to CampaignListFragment.newInstance: fragments index 0 holds the TAB_ONE
     * list and index 1 the TAB_TWO list.
     */
    public static final int TAB_ONE = 1;
    public static final int TAB_TWO = 2;
    private XRecViewHeader headerView;

    private FindIconView topIconView;
    private ViewGroup tabsLayout;
    private RelativeLayout bottomLayout;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private ViewPager pager;
    private TabAdapter tabAdapter;
    /**
     * Position i is shared across pager page i, fragments.get(i), tab child i and bottom indicator
     * child i, so the order of insertion in initView must match the order of the tab views.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private AppBarLayout appBarLayout;


    @Override
    protected void initArguments() {
        super.initArguments();
        // Hides the left image in the base action bar.
        setLeftImageVisible(false);
    }

    @Override
    protected String getTitle() {
        return "发现";
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }



    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (MySwipeRefreshLayout) findView(R.id.swipe_layout);
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(context);
        recyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomLayout = (RelativeLayout) findView(R.id.layout_bottom);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        headerView = (XRecViewHeader) findView(R.id.xRecViewHeader);
        pager = (ViewPager) findView(R.id.pager_pager);
        tabsLayout = (ViewGroup) view.findViewById(R.id.find_tabs);
        // The first tab is marked selected by hand because ViewPager does not fire onPageSelected
        // for its initial page 0.
        tabsLayout.getChildAt(0).setSelected(true);
        appBarLayout = (AppBarLayout) findView(R.id.appbar_layout);
        topIconView = (FindIconView) findView(R.id.find_top);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pull is switched off first and then set from the newly current list's top state,
                // so a page that was scrolled down cannot start a refresh right after the swipe.
                swipeRefreshLayout.setCanScroll(false);
                // Walks every tab and expects bottomLayout to have at least as many children, one
                // indicator per tab. With two tabs and position 1, tab 0 is deselected with its
                // indicator invisible, tab 1 is selected with its indicator visible, and the
                // analytics event fires once with 1.
                for (int i = 0; i < tabsLayout.getChildCount(); i++) {
                    if (i == position) {
                        tabsLayout.getChildAt(i).setSelected(true);
                        bottomLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        AnalyticsEvents.trackHotOrPastActive(context, position);
                    } else {
                        tabsLayout.getChildAt(i).setSelected(false);
                        // INVISIBLE rather than GONE keeps the hidden indicator's space, so the
                        // bottom row does not shift when the page changes.
                        bottomLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                    }

                    // By this point the current item equals position, and the cast requires every
                    // entry in fragments to be a CampaignListFragment.
                    CampaignListFragment campaignListFragment = (CampaignListFragment) fragments.get(pager.getCurrentItem());
                    boolean mode = campaignListFragment.isListAtTop();
                    swipeRefreshLayout.setCanScroll(mode);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            // Final copy for the listener; setting the current item fires onPageSelected, which
            // updates the tab and indicator states.
            final int tabIndex = i;
            tabsLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(tabIndex);
                }
            });
        }
        tabsLayout.getChildAt(0).setSelected(true);
        CampaignListFragment oneCampaignListFragment = CampaignListFragment.newInstance(TAB_ONE);
        // Registers this fragment so the list's top-state changes and load results reach
        // onTopStateChanged and onLoadError.
        oneCampaignListFragment.setScrollListener(this);
        fragments.add(oneCampaignListFragment);
        CampaignListFragment twoCampaignListFragment = CampaignListFragment.newInstance(TAB_TWO);
        twoCampaignListFragment.setScrollListener(this);
        fragments.add(twoCampaignListFragment);
        // Child fragment manager, so the two pages are nested in this fragment's lifecycle.
        tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, this);
        pager.setAdapter(tabAdapter);
        // Only EXPANDED allows a pull. Collapsed and the partly scrolled states both block it, so
        // a downward drag while the header is partly hidden scrolls the app bar instead of
        // refreshing.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    swipeRefreshLayout.setCanScroll(true);
                } else if (state == State.COLLAPSED) {
                    swipeRefreshLayout.setCanScroll(false);
                } else {
                    swipeRefreshLayout.setCanScroll(false);
                }
            }
        });

    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // The icon row is loaded on each onLoad and again on each refresh.
        topIconView.loadIcons(11);
    }

    private void initTitleBar() {
        View statusBarView = findView(R.id.actionbar_virtual_statusbar);
        View actionbarVirtual = findView(R.id.actionbar_virtual_actionbar);
        TextView mTitle = (TextView) actionbarVirtual.findViewById(R.id.bar_title);
        View mRightLayout = actionbarVirtual.findViewById(R.id.bar_right_layout);
        ImageView mRightImg = (ImageView) actionbarVirtual.findViewById(R.id.bar_right_img);
        View mLeft = actionbarVirtual.findViewById(R.id.bar_left);

        mTitle.setText("发现");

        mRightLayout.setVisibility(View.VISIBLE);
        mLeft.setVisibility(View.GONE);
        mRightImg.setImageResource(R.drawable.icon_feedback);
        mRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticBean.onEvent("33", "1");
                PageNavigator.openFeedback((MainActivity) context);
            }
        });

        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView.getLayoutParams().height = baseActivity.statusBarHeight;
            actionbarVirtual.getLayoutParams().height = baseActivity.navigationBarHeight;
        } else {
            statusBarView.getLayoutParams().height = 0;
            actionbarVirtual.getLayoutParams().height = baseActivity.navigationBarHeight;
        }
    }


    @Override
    public void onRefreshTriggered() {
        // Only the list on the current page is refreshed, and the other page keeps its data. The
        // refresh ends when that list calls onLoadError.
        headerView.setState(2);
        topIconView.loadIcons(11);
        ((CampaignListFragment) fragments.get(pager.getCurrentItem())).refresh();
    }


    @Override
    public void onPullIdle() {
        headerView.setState(0);
    }

    @Override
    public void onPullCancel() {
        // A cancelled pull also clears the refreshing flag, because no load was started.
        headerView.setState(1);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadError() {
        // The lists report each finished load here, success or not: the refresh ends.
        swipeRefreshLayout.setRefreshing(false);
        headerView.setState(0);
    }


    @Override
    public void onTopStateChanged(boolean isTop) {
        // Reaching the top expands the app bar so the header shows and a pull can begin. Leaving
        // the top disables pull but leaves the bar where it is.
        if (isTop) appBarLayout.setExpanded(true);
        swipeRefreshLayout.setCanScroll(isTop);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared ImageLoader's disk and memory caches, which affects every screen that
        // uses the same instance, so images are fetched again on the next display.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }
}
