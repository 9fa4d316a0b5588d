/*
 * Two-page pager, sold products first and repaid products second, each page a StoneListFragment
 * told which class to use through its "LIST_ADAPTER" argument. initView connects tab clicks to the
 * pager, and page changes back to the tab highlight and a bottom indicator; onLoad builds the
 * pages and attaches the adapter. Tab child i, bottom-layout child i and page i are matched by
 * index. The loop over the tabs therefore expects bottomLayout to have at least as many children
 * as tabs has.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.adapter.TabAdapter;
import cn.branolix.app.ui.fragment.base.StoneListFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsEvents;
import unnamed.RepaidProjectFragment;
import unnamed.SoldOutProjectFragment;

/**
 * 已售产品/已回款产品
 */
public class SoldFragment extends BaseActionbarFragment {

    private ViewPager pager;
    private TabAdapter tabAdapter;
    private ViewGroup tabs;
    private RelativeLayout bottomLayout;

    private List<Fragment> fragments = new ArrayList<>();


    @Override
    protected String getTitle() {
        return "已售产品";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slod, container, false);
    }

    @Override
    protected void initView(View view) {
        pager = findView(R.id.pager_pager);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.layout_bottom);
        tabs = (ViewGroup) view.findViewById(R.id.find_tabs);

        // Marks the first tab before any page event arrives, because onPageSelected is not called
        // for the initial page.
        tabs.getChildAt(0).setSelected(true);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // Exactly one tab is selected and its indicator shown. The others go INVISIBLE,
                // which keeps their space so the row does not shift. The analytics event fires
                // once per selection, with the new position.
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    if (i == position) {
                        tabs.getChildAt(i).setSelected(true);
                        bottomLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        AnalyticsEvents.trackHotOrPastActive(context,position);
                    } else {
                        tabs.getChildAt(i).setSelected(false);
                        bottomLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                    }

                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Copies the loop index so each anonymous listener captures its own position.
            final int position = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only moves the pager; the highlight follows through onPageSelected.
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
        //已售产品
        StoneListFragment soldOutFragment = new StoneListFragment();
        Bundle args0 = new Bundle();
        // Page 0 gets the sold-out class and page 1 the repaid class, matching the tab order.
        args0.putSerializable("LIST_ADAPTER", SoldOutProjectFragment.class);
        soldOutFragment.setArguments(args0);
        fragmentList.add(soldOutFragment);

        //已回款产品
        StoneListFragment paymentFragment = new StoneListFragment();
        Bundle args1 = new Bundle();
        args1.putSerializable("LIST_ADAPTER", RepaidProjectFragment.class);
        paymentFragment.setArguments(args1);
        fragmentList.add(paymentFragment);


        // The child fragment manager is used because the pages live inside this fragment.
        tabAdapter = new TabAdapter(getChildFragmentManager(), fragmentList, this);
        pager.setAdapter(tabAdapter);
    }


}
