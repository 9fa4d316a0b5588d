/*
 * Contract for adapters that drive an XListView: switches for pull refresh and pull load, paging
 * through getData and getPageIndex, an argument bundle, scrolling and fixed header and footer
 * views, and a destroy hook.
 */
package cn.branolix.app.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.view.XListView;

import java.util.List;

public interface IAdapter {

    public abstract boolean pullRefreshEnable();

    public abstract boolean pullLoadEnable();

    public abstract void setXListView(XListView xListView);

    public abstract void getData(int page);

    public abstract void destroy();

    public abstract int getPageIndex();

    public abstract void setArguments(Bundle bundle);

    public abstract List<View> getHeader(XListView parent);

    public abstract List<View> getFixedHeader(ViewGroup parent);

    public abstract List<View> getFooter(XListView parent);

    public abstract List<View> getFixedFooter(ViewGroup parent);

}
