/*
 * A generic sticky-header adapter whose items draw their own rows and headers and report their
 * section number. append adds items and records each section change in sectionStarts.
 * getPositionForSection and getSectionForPosition instead rescan the item list and count changes
 * in section() between neighbouring items. Items are expected to arrive grouped, so that each
 * section forms one contiguous run.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import cn.branolix.app.bean.ISectionBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SectionedAdapter<T extends ISectionBean> extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private List<T> items = new ArrayList<T>();
    /**
     * Maps section order (0, 1, 2…) to the section value that begins there, not to a position; its
     * size is the section count.
     */
    private SparseIntArray sectionStarts = new SparseIntArray();

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public Object[] getSections() {
        return getSectionLabels();
    }

    public void clear() {
        // Does not notify the list; the change shows after the next append, which notifies.
        sectionStarts.clear();
        items.clear();
    }

    public void append(List<? extends T> projects) {
        if (projects == null) {
            projects = new ArrayList<T>();
        }
        // The first section is taken from the first item, but only when the adapter was empty.
        if (items.isEmpty() && !projects.isEmpty()) {
            sectionStarts.put(0, projects.get(0).section());
        }
        int sectionCount = sectionStarts.size();
        // Continues from the last recorded section, so a batch that carries on the same section
        // adds no entry. For example, appending [1,1,2] and then [2,3] gives the entries 0→1, 1→2
        // and 2→3.
        int lastGroup = sectionStarts.get(sectionCount - 1);
        for (T project : projects) {
            int group = project.section();
            if (group != lastGroup) {
                sectionStarts.put(sectionCount++, group);
                lastGroup = group;
            }
        }
        items.addAll(projects);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ISectionBean getItemAt(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemAt(position).getView(position, convertView, parent);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return getItemAt(position).getHeaderView(position, convertView, parent);
    }

    @Override
    public long getHeaderId(int position) {
        return getItemAt(position).section();
    }

    public String[] getSectionLabels() {
        // An array as long as the section count whose entries are all null.
        return new String[sectionStarts.size()];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionStarts.size() == 0) {
            return 0;
        }
        if (sectionIndex >= sectionStarts.size()) {
            sectionIndex = sectionStarts.size() - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        int section = 0;
        // Returns the position where the sectionIndex-th change of section occurs, or 0 for index
        // 0 or when no such change exists. For example, with sections [1,1,2,3], index 2 returns
        // 3.
        for (int i = 1; i < items.size() && section < sectionIndex; i++) {
            if (items.get(i).section() != items.get(i - 1).section() && ++section == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Counts section changes up to and including the position; with sections [1,1,2,3],
        // position 2 gives 1.
        for (int i = 1; i <= position && i < items.size(); i++) {
            if (items.get(i).section() != items.get(i - 1).section()) {
                section++;
            }
        }
        return section;
    }
}
