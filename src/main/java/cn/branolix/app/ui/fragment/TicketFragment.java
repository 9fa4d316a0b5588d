/*
 * Coupon wallet with three pages, available, used and voided coupons, each a StoneListFragment
 * told which class to use by "LIST_ADAPTER". createView caches three underline images and three
 * labels. On each page change the page's underline is shown and its label selected, while the
 * other two are hidden and deselected. The action bar's right image opens the coupon description
 * page. onResume reloads the current page's list, so returning to this screen refreshes it. The
 * fragment passes itself to TabAdapter, and its onClick sends the immediate-use button to the main
 * screen.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.adapter.TabAdapter;
import cn.branolix.app.ui.fragment.base.StoneListFragment;
import cn.branolix.app.view.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbandonedCouponItem;
import unnamed.AnalyticsEvents;
import unnamed.AppConfig;
import unnamed.AvailableTicketAdapter;
import unnamed.PageNavigator;
import unnamed.UsedTicketAdapter;

public class TicketFragment extends BaseActionbarFragment implements View.OnClickListener {

    private ViewPager pager;
    private TabAdapter tabAdapter;

    private ImageView line0Image;
    private ImageView line1Image;
    private ImageView line2Image;
    private TextView content0Text;
    private TextView content1Text;
    private TextView content2Text;




    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket, container, false);
        // Looked up here so the fields exist before initView installs the page listener that uses
        // them.
        line0Image = (ImageView) view.findViewById(R.id.iv_line0);
        line1Image = (ImageView) view.findViewById(R.id.iv_line1);
        line2Image = (ImageView) view.findViewById(R.id.iv_line2);
        content0Text = (TextView) view.findViewById(R.id.tv_content0);
        content1Text = (TextView) view.findViewById(R.id.tv_content1);
        content2Text = (TextView) view.findViewById(R.id.tv_content2);
        return view;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Tapping the right image records an analytics event, then opens the coupon description
        // URL.
        setRightImageAction(R.drawable.ticket_summer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.trackCouponsInstruction(context);
                PageNavigator.openWebBack(context, AppConfig.COUPON_DESC_URL);
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        final ViewGroup tabs = (ViewGroup) view.findViewById(R.id.find_tabs);
        // Tab children only get this initial selected state; per-page highlighting uses the line
        // and label views.
        tabs.getChildAt(0).setSelected(true);
        pager = (ViewPager) view.findViewById(R.id.find_viewPager);
        // setOnPageChangeListener replaces any single listener set earlier, unlike
        // addOnPageChangeListener, which adds one.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    line0Image.setVisibility(View.VISIBLE);
                    content0Text.setSelected(true);
                    line1Image.setVisibility(View.INVISIBLE);
                    content1Text.setSelected(false);
                    line2Image.setVisibility(View.INVISIBLE);
                    content2Text.setSelected(false);
                } else if (position == 1) {
                    line0Image.setVisibility(View.INVISIBLE);
                    content0Text.setSelected(false);
                    line1Image.setVisibility(View.VISIBLE);
                    content1Text.setSelected(true);
                    line2Image.setVisibility(View.INVISIBLE);
                    content2Text.setSelected(false);
                } else {
                    line0Image.setVisibility(View.INVISIBLE);
                    content0Text.setSelected(false);
                    line1Image.setVisibility(View.INVISIBLE);
                    content1Text.setSelected(false);
                    line2Image.setVisibility(View.VISIBLE);
                    content2Text.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Copies the loop index so each listener captures its own page.
            final int position = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }

        tabs.getChildAt(0).setSelected(true);

    }

    @Override
    protected void onLoad() {
        super.onLoad();
        List<Fragment> fragmentList = new ArrayList<>();
        //可用券
        StoneListFragment availableFragment = new StoneListFragment();
        Bundle args0 = new Bundle();
        // The available, used and voided pages are added in order 0, 1, 2, matching the tabs and
        // the underline handling.
        args0.putSerializable("LIST_ADAPTER", AvailableTicketAdapter.class);
        availableFragment.setArguments(args0);
        fragmentList.add(availableFragment);

        //已用券
        StoneListFragment usedFragment = new StoneListFragment();
        Bundle args1 = new Bundle();
        args1.putSerializable("LIST_ADAPTER", UsedTicketAdapter.class);
        usedFragment.setArguments(args1);
        fragmentList.add(usedFragment);

        //已作废券
        StoneListFragment abolishedFragment = new StoneListFragment();
        Bundle args2 = new Bundle();
        args2.putSerializable("LIST_ADAPTER", AbandonedCouponItem.class);
        abolishedFragment.setArguments(args2);
        fragmentList.add(abolishedFragment);

        tabAdapter = new TabAdapter(getChildFragmentManager(), fragmentList, this);
        pager.setAdapter(tabAdapter);
    }


    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
    }

    @Override
    protected String getTitle() {
        return "我的券包";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each step is null-checked because the pager, the adapter, the page or its list view may
        // not exist yet on an early resume. For example, tabAdapter stays null until onLoad runs.
        if (pager != null) {
            int item = pager.getCurrentItem();
            if (tabAdapter != null) {
                // The cast holds because every page added in onLoad is a StoneListFragment.
                StoneListFragment fragment = (StoneListFragment) tabAdapter.getItem(item);
                if (fragment != null) {
                    XListView listView = fragment.getListView();
                    if (listView != null) {
                        listView.reload();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_immediately_use:
                //立即使用
                PageNavigator.openMainAtIndex(context, 1);
                break;
        }
    }
}
