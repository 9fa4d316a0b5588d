/*
 * Holds items that each report a section number, and lets the items build their own row and header
 * views. addAll appends items and records in mSectionIndices the section value of each run of
 * equal sections, in order. The SectionIndexer methods find positions by rescanning mData for
 * section changes.
 */
package cn.branolix.app.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import cn.branolix.app.bean.ISectionBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SectionIndexerAdapter<T extends ISectionBean> extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Maps run number to section value, e.g. sections 2, 2, 5, 5, 2 give {0: 2, 1: 5, 2: 2}.
     */
    private SparseIntArray mSectionIndices = new SparseIntArray();
    private List<T> mData = new ArrayList<>();

    public void clear() {
        mSectionIndices.clear();
        mData.clear();
    }

    public void addAll(List<? extends T> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (mData.isEmpty() && !items.isEmpty()) {
            mSectionIndices.put(0, items.get(0).section());
        }
        // With nothing recorded, get(-1) returns SparseIntArray's default 0. A new batch compares
        // against the last recorded section, so a batch continuing that section opens no new run.
        int length = mSectionIndices.size();
        int flag = mSectionIndices.get(length - 1);
        for (T item : items) {
            int sec = item.section();
            if (sec != flag) {
                flag = sec;
                mSectionIndices.put(length, sec);
                length += 1;
            }
        }
        mData.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ISectionBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        return getItem(position).getView(position, convertView, parent);

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        return getItem(position).getHeaderView(position, convertView, parent);
    }


    @Override
    public String[] getSections() {
        // Only the length is meaningful: an array of nulls, one slot per run.
        return new String[mSectionIndices.size()];
    }

    @Override
    public int getPositionForSection(int section) {
        if (mSectionIndices.size() == 0) {
            return 0;
        }

        if (section >= mSectionIndices.size()) {
            section = mSectionIndices.size() - 1;
        } else if (section < 0) {
            section = 0;
        }
        // Returns the position of the section-th change. With sections 2, 2, 5, 5, 2, section 1
        // gives 2 and section 2 gives 4; section 0 never matches and falls through to 0.
        int run = 0;
        for (int i = 1; i < mData.size(); i++) {
            if (mData.get(i).section() != mData.get(i - 1).section() && ++run == section) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int run = 0;
        // Counts section changes up to and including position, e.g. position 3 in the example
        // above gives 1.
        for (int i = 1; i <= position && i < mData.size(); i++) {
            if (mData.get(i).section() != mData.get(i - 1).section()) {
                run++;
            }
        }
        return run;
    }

    @Override
    public long getHeaderId(int position) {
        return getItem(position).section();
    }
}
