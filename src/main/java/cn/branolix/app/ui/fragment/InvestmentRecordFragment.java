/*
 * Shows a user's investment records as two swipeable tabs: holdings at index 0 and expired records
 * at index 1. Each tab is a StoneListFragment whose list adapter class is passed under
 * "LIST_ADAPTER". The page index is used three ways: to keep the tab headers and bottom icons in
 * step with the ViewPager, to choose which stored sort position the sort dialog reads and writes,
 * and to pick the tab whose list goes back to page 1 after a sort. When the screen was opened
 * after a purchase, leaving it by the arrow or the back key first opens the main screen at index
 * 3.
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

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsEvents;
import unnamed.InvestmentExpiredFragment;
import unnamed.InvestmentHoldingFragment;
import unnamed.PageNavigator;
import unnamed.PreferenceStore;
import unnamed.SortPopupDialog;

/**
 * 投资记录
 */
public class InvestmentRecordFragment extends BaseActionbarFragment {

    private ViewPager viewPager;
    private ImageView bottomIcon1, bottomIcon2;
    private TextView personMessageNum, systemMessageNum;
    private TabAdapter tabAdapter;
    /**
     * Set from the "from_buy_success" argument. It decides whether leaving this screen also opens
     * the main screen at index 3.
     */
    private boolean fromBuySuccess;
    /**
     * The store that keeps each tab's sort position between visits.
     */
    private PreferenceStore prefs = PreferenceStore.getDefault();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_investrecord_layout, container, false);
        //导航栏
        bottomIcon1 = (ImageView) view.findViewById(R.id.iv_bottom1);
        bottomIcon2 = (ImageView) view.findViewById(R.id.iv_bottom2);
        personMessageNum = (TextView) view.findViewById(R.id.person_message_num);
        systemMessageNum = (TextView) view.findViewById(R.id.system_message_num);

        return view;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        // If the key is absent, the value is false, and back navigation then only calls goBack().
        fromBuySuccess = arguments.getBoolean("from_buy_success", false);
    }

    @Override
    protected void initArguments() {
        setTitle("投资记录");
        setLeftImageAction(R.drawable.leftarrow_invest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a purchase, the main screen at index 3 is opened first, and this fragment
                // is then closed in the usual way.
                if (fromBuySuccess) {
                    PageNavigator.openMainAtIndex(context, 3);
                }
                goBack();
            }
        });
        setRightTextAction("排序方式", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position;
                SortPopupDialog dialog;
                // Each tab has its own key and its own default. For example, on the first sort of
                // the expired tab nothing is stored yet, so the dialog starts at position 2, while
                // the holdings tab starts at 0.
                if (viewPager.getCurrentItem() == 0) {
                    position = prefs.get("holderonsortpostion", 0);
                } else {
                    position = prefs.get("Expiredsortpostion", 2);
                }
                dialog = new SortPopupDialog(context, position);
                dialog.setOnSortListener(new SortPopupDialog.OnSortListener() {
                    @Override
                    public void onSort(int position) {
                        if (viewPager.getCurrentItem() == 0) {
                            prefs.put("holderonsortpostion", position);
                            // tabAdapter stays null until onLoad runs; until then the new position
                            // is only stored.
                            if (tabAdapter != null) {
                                // getItem(0) is the holdings list built in onLoad. The cast of its
                                // adapter only holds because onLoad passed
                                // InvestmentHoldingFragment.class as that tab's "LIST_ADAPTER".
                                StoneListFragment fragment = (StoneListFragment) tabAdapter.getItem(0);
                                InvestmentHoldingFragment adapter = (InvestmentHoldingFragment) fragment.adapter;
                                // The holdings list goes back to page 1 once the new position has
                                // been saved.
                                adapter.setPageIndex(1);
                            }
                        } else {
                            prefs.put("Expiredsortpostion", position);
                            if (tabAdapter != null) {
                                // Index 1 is the expired list, whose adapter class was set to
                                // InvestmentExpiredFragment in onLoad.
                                StoneListFragment fragment = (StoneListFragment) tabAdapter.getItem(1);
                                InvestmentExpiredFragment adapter = (InvestmentExpiredFragment) fragment.adapter;
                                adapter.setPageIndex(1);
                            }
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected boolean handleBackPressed() {
        // The back key follows the same rule as the left arrow, then falls through to the default
        // handling.
        if (fromBuySuccess) {
            PageNavigator.openMainAtIndex(context, 3);
        }
        return super.handleBackPressed();
    }

    @Override
    protected void initView(View view) {
        final ViewGroup tabs = (ViewGroup) view.findViewById(R.id.find_tabs);
        // Marking tab 0 and showing only the first icon matches the ViewPager's starting page,
        // because no page-change callback fires for the first page.
        tabs.getChildAt(0).setSelected(true);
        bottomIcon1.setVisibility(View.VISIBLE);
        bottomIcon2.setVisibility(View.GONE);

        viewPager = (ViewPager) view.findViewById(R.id.find_viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the header child at the selected position is selected, so exactly one tab
                // looks active after each swipe or tap.
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    if (i == position) {
                        tabs.getChildAt(i).setSelected(true);
                    } else {
                        tabs.getChildAt(i).setSelected(false);
                    }
                }
                switch (position) {
                    case 0:
                        bottomIcon1.setVisibility(View.VISIBLE);
                        bottomIcon2.setVisibility(View.GONE);
                        // Each page has its own analytics event, sent whenever that page becomes
                        // selected.
                        AnalyticsEvents.trackInvestRecordHeld(context);
                        break;
                    case 1:
                        bottomIcon1.setVisibility(View.GONE);
                        bottomIcon2.setVisibility(View.VISIBLE);
                        AnalyticsEvents.trackInvestRecordRepaid(context);
                        break;
                    default:
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The loop index is copied into a final local so that each click listener moves the
            // pager to its own tab.
            final int index = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
    }

    @Override
    protected void onLoad() {
        // The fragments are added in the order holdings, then expired. That order must match the
        // header children and the index checks in the sort dialog. viewPager has to be assigned in
        // initView before this runs.
        List<Fragment> fragments = new ArrayList<>();
        StoneListFragment holdingList = new StoneListFragment<>();
        Bundle holdingArguments = new Bundle();
        holdingArguments.putSerializable("LIST_ADAPTER", InvestmentHoldingFragment.class);
        holdingList.setArguments(holdingArguments);
        fragments.add(holdingList);

        StoneListFragment expiredList = new StoneListFragment<>();
        Bundle expiredArguments = new Bundle();
        expiredArguments.putSerializable("LIST_ADAPTER", InvestmentExpiredFragment.class);
        expiredList.setArguments(expiredArguments);
        fragments.add(expiredList);
        // Child pages are managed by this fragment's child FragmentManager. Once this line runs,
        // tabAdapter is non-null, so sorting can reach the lists.
        tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, this);
        viewPager.setAdapter(tabAdapter);
    }
}
