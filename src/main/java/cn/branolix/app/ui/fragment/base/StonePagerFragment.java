/*
 * Shows a row of tabs above a swipeable pager. Each tab is backed by a fragment class, a label and
 * an argument bundle, all carried in a PagerTab from the arguments. parseArguments trims the
 * PagerTab to its filled slots. initView then sizes the sliding indicator, attaches
 * TabPagerAdapter, builds the tab row and jumps to the requested tab. The tab row interleaves
 * labels with dividers, and PageSelectListener relies on that layout, together with the shared
 * selectedTab field, to keep the selected label and the indicator in step with the pager.
 */
package cn.branolix.app.ui.fragment.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.view.XViewPager;

import java.io.Serializable;

import unnamed.ToastUtils;

public class StonePagerFragment extends BaseActionbarFragment {

    public int tabIndex;
    private XViewPager viewPager;
    private String title;
    public PagerTab tabs;
    public int initialTab;
    private View indicator;

    private int selectedTab;
    private ViewGroup tabContainer;

    @Override
    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);

        title = bundle.getString("_TITLE");
        tabs = (PagerTab) bundle.getSerializable("_DATA");
        // Drops the unused trailing slots so that the tab count and the page count match the tabs
        // actually added.
        tabs.trim();


        // Defaults to the first tab; initView ignores an index past the last page.
        initialTab = bundle.getInt("_SELECT_TAB", 0);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    protected void initView(View rootView) {
        tabContainer = (ViewGroup) findView(R.id.pager_tab_layout);

        indicator = findView(R.id.pager_tab);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
        float width = ToastUtils.getScreenWidth(context);
        width = width * 1f / tabs.length;
        // The indicator is two thirds of one tab's width and is centred in the first tab. With a
        // 1080 px screen and 3 tabs, each tab is 360 px, the indicator is 240 px and the left
        // margin is 60 px.
        layoutParams.width = (int) ((width / 3) * 2);
        layoutParams.leftMargin = (int) ((width - layoutParams.width) / 2f);

        viewPager = (XViewPager) findView(R.id.pager_pager);
        viewPager.setOnPageChangeListener(new PageSelectListener());
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        //防止页面销毁 造成空白页面
        viewPager.setOffscreenPageLimit(5);
        //为tabs添加页面
        setupTabs();

        // setCurrentItem is called only for a valid position; moving off page 0 fires
        // PageSelectListener, which updates the tab row and indicator.
        if (initialTab < tabPagerAdapter.getCount()) {
            viewPager.setCurrentItem(initialTab);
        }

    }

    private void setupTabs() {
        LayoutInflater inflate;
        TextView tabItem;
        tabContainer.removeAllViews();
        for (int i = 0; i < tabs.length; i++) {

            tabItem = (TextView) LayoutInflater.from(context).inflate(R.layout.fragment_pager_tab, tabContainer, false);
            tabItem.setText(tabs.tabs[i]);

            // The tag holds the tab's position, so one click handler can select the matching page.
            tabItem.setTag(i);

            tabItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem((Integer) v.getTag());
                }
            });

            tabContainer.addView(tabItem);

            // A divider follows every tab except the last, so tab i sits at child index i*2; with
            // 3 tabs the children are tab, divider, tab, divider, tab.
            if (i != tabs.length - 1) {
                inflate = LayoutInflater.from(context);
                inflate.inflate(R.layout.fragment_pager_divider, tabContainer, true);
            }

        }
    }

    /**
     * Builds each page by reflection from the class at that position and gives it that position's
     * bundle; on failure the error is printed and null is returned.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                fragment = tabs.clazzs[position].newInstance();
                fragment.setArguments(tabs.bundles[position]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the class array, which trim has cut to the number of tabs
            // added.
            return tabs.clazzs.length;
        }

    }

    class PageSelectListener implements ViewPager.OnPageChangeListener {

        private int screenWidth = ToastUtils.getScreenWidth(context);

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Child index selectedTab*2 skips the dividers to reach the tab label.
            tabContainer.getChildAt(selectedTab * 2).setSelected(false);
            // Slides the indicator from the old tab's slot to the new one. With a 1080 px screen
            // and 3 tabs, going from tab 0 to tab 2 shifts it from 0 to 720 px, on top of the
            // margin set in initView; fill-after keeps it there.
            TranslateAnimation shiftAnim = new TranslateAnimation(selectedTab * screenWidth / tabs.length, screenWidth * position / tabs.length, 0, 0);
            shiftAnim.setDuration(300);
            shiftAnim.setFillAfter(true);
            indicator.startAnimation(shiftAnim);
            // selectedTab is updated before the new label is selected, because the next page
            // change reads it to find the old label.
            selectedTab = position;
            tabContainer.getChildAt(selectedTab * 2).setSelected(true);
        }

    }


    /**
     * Holds three parallel arrays indexed by tab position. index is the next free slot, and length
     * follows the array size as add grows the arrays and trim shrinks them.
     */
    public static class PagerTab implements Parcelable, Serializable {
        private static final long serialVersionUID = 5554517450000129384L;
        Class<? extends Fragment> clazzs[];
        String tabs[];
        Bundle bundles[];

        private int length = 5;

        public PagerTab() {
            clazzs = new Class[length];
            tabs = new String[length];
            bundles = new Bundle[length];
        }

        public PagerTab(Parcel source) {
            this();
            Object[] classArray = source.readArray(getClass().getClassLoader());
            clazzs = new Class[classArray.length];
            System.arraycopy(classArray, 0, clazzs, 0, classArray.length);
            tabs = source.createStringArray();
            Object[] bundleArray = source.readArray(getClass().getClassLoader());
            bundles = new Bundle[bundleArray.length];
            System.arraycopy(bundleArray, 0, bundles, 0, bundleArray.length);
        }

        private int index;

        @SuppressWarnings("unused")
        public PagerTab add(Class<? extends Fragment> fragmentClass, String tab, Bundle bundle) {
            // When the arrays are full, all three grow by five slots together; adding a sixth tab
            // to a new PagerTab copies five entries into arrays of ten.
            if (index >= length) {
                Class<? extends Fragment> clazzs[] = new Class[length + 5];
                String tabs[] = new String[length + 5];
                Bundle bundles[] = new Bundle[length + 5];
                System.arraycopy(this.clazzs, 0, clazzs, 0, length);
                System.arraycopy(this.tabs, 0, tabs, 0, length);
                System.arraycopy(this.bundles, 0, bundles, 0, length);
                length += 5;

                this.clazzs = clazzs;
                this.tabs = tabs;
                this.bundles = bundles;

            }
            clazzs[index] = fragmentClass;
            tabs[index] = tab;
            bundles[index] = bundle;
            index++;

            return this;
        }

        public void trim() {
            int end = clazzs.length;
            int i;
            // Scans from the end for the last filled class slot and turns its position into a
            // count. With five slots and three tabs added, the loop stops at 2 and i becomes 3.
            for (i = end - 1; i < end; i--) {
                if (clazzs[i] != null) {
                    i++;
                    break;
                }
            }

            Class<? extends Fragment> clazzs[] = new Class[i];
            String tabs[] = new String[i];
            Bundle bundles[] = new Bundle[i];
            System.arraycopy(this.clazzs, 0, clazzs, 0, i);
            System.arraycopy(this.tabs, 0, tabs, 0, i);
            System.arraycopy(this.bundles, 0, bundles, 0, i);

            this.clazzs = clazzs;
            this.tabs = tabs;
            this.bundles = bundles;
            // length now equals the tab count, which the fragment uses for the indicator width and
            // the tab row.
            length = i;

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeArray(clazzs);
            dest.writeStringArray(tabs);
            dest.writeArray(bundles);
        }

        public static final Creator<PagerTab> CREATOR = new Creator<StonePagerFragment.PagerTab>() {
            @Override
            public PagerTab[] newArray(int size) {
                return new PagerTab[size];
            }

            @Override
            public PagerTab createFromParcel(Parcel source) {
                return new PagerTab(source);
            }
        };
    }

}
