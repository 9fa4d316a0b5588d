/*
 * Contract for list entries that report a section and build their own header and row views.
 */
package cn.branolix.app.bean;

import android.view.View;
import android.view.ViewGroup;

public interface ISectionBean {
    int section();

    View getHeaderView(int position, View convertView, ViewGroup parent);

    View getView(int position, View convertView, ViewGroup parent);
}
