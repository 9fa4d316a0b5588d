package cn.branolix.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.branolix.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages come straight from the supplied list; the list is shared, not copied.
 */
public class TabAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private final BaseFragment baseFragment;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments, BaseFragment baseFragment) {
        super(fm);
        this.fragments = fragments;
        this.baseFragment = baseFragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        // A null slot asks the owning fragment to load, and an empty placeholder is returned to the
        // pager for this call.
        if (fragment == null) {
            baseFragment.load();
            fragment = new Fragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
