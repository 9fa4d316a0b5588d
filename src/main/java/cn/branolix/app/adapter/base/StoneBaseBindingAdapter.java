/*
 * Project-specific paged adapter for XListView. getData records the requested page and calls the
 * subclass's onGetData, which starts a request with the shared listener. The listener routes
 * callbacks back here: onResult stops the refresh and load-more indicators, onSuccess runs
 * finishLoadData and then the OnBackListener, and onFailed uses the task's default failure
 * handling. finishLoadData replaces the list on page 1 and detects the last page by size. It also
 * swaps in an empty-state image header when the first page is empty. getItemView wraps each bound
 * item in a swipe row layout that has a delete button.
 */
package cn.branolix.app.adapter.base;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.adapter.IAdapter;
import cn.branolix.app.constant.IConstant;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.view.XListView;

import java.util.ArrayList;
import java.util.List;

import com.luki.x.task.AsyncResult;

/**
 * 本类为项目专有类
 */
public abstract class StoneBaseBindingAdapter<T, V extends ViewDataBinding> extends StoneBindingAdapter<T, V> implements XListView.PageAdapter<T>, IConstant, IAdapter {

    /**
     * The empty-state header currently in the list; it is rebuilt each time page 1 comes back
     * empty and removed on any other result.
     */
    protected ImageView vEmptyHeaderView;
    /**
     * A transparent drawable used as every item's background, so rows get no pressed highlight
     * from the base class selector.
     */
    private static final ColorDrawable COLOR_DRAWABLE = new ColorDrawable(0);

    /**
     * The drawable shown for an empty first page; 0 turns the empty header off.
     */
    private int emptyRes;
    private OnBackListener<T> onBackListener;

    /**
     * 必须为此属性设置值,框架内用
     */
    protected XListView xListView;
    /**
     * The page from the latest getData call; finishLoadData and onBack read it when a response
     * arrives.
     */
    protected int requestPage = 1;

    /**
     * Subclasses pass this to their tasks, so every callback goes through this adapter's
     * overridable onResult, onSuccess and onFailed.
     */
    protected StoneBaseBindingAdapter<T, V>.SimpleTaskBack listener = new SimpleTaskBack();

    /**
     * 滑出右侧 是否支持滑动
     */
    private boolean mEnableSlide;


    public StoneBaseBindingAdapter(List<T> data) {
        super(data);
    }

    public StoneBaseBindingAdapter() {
    }

    public StoneBaseBindingAdapter(int res) {
        super(res);
    }

    @Override
    public final void setArguments(Bundle arguments) {
        // Null arguments become an empty Bundle, so onInitData can always read with defaults.
        // emptyRes is read afterwards, so a getEmptyRes override can depend on values set in
        // onInitData.
        this.onInitData(arguments == null ? new Bundle() : arguments);
        emptyRes = getEmptyRes();
    }

    /**
     * Without an override this returns the field itself, which stays 0, so no empty header is
     * shown.
     */
    public int getEmptyRes() {
        return emptyRes;
    }

    /**
     * The default hands the failure to Async.TaskBack's own handling through onSuperFailed; an
     * override that doesn't call super skips it.
     */
    protected void onFailed(int code, String msg) {
        listener.onSuperFailed(code, msg);
    }

    protected void onResult(AsyncResult<ExecResult<List<T>>> result) {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * The list is updated before the OnBackListener hears about the page.
     */
    protected void onSuccess(List<T> result) {
        finishLoadData(result);
        onBack(result);
    }

    public void onBack(List<T> result) {
        if (onBackListener != null) onBackListener.onBack(requestPage, result);
    }

    public void setOnBackListener(OnBackListener<T> listener) {
        this.onBackListener = listener;
    }

    /**
     * 初始化数据,子类重写个方法要调用super
     */
    protected void onInitData(Bundle arguments) {

    }

    @Override
    public void setXListView(XListView xListView) {
        this.xListView = xListView;
    }

    @Override
    public final void getData(int requestPage) {
        this.requestPage = requestPage;
        onGetData(requestPage);
    }

    protected abstract void onGetData(int requestPage);

    protected void finishLoadData(List<? extends T> data) {
        // Page 1 replaces the list; clear also resets the base page counter to 1.
        if (requestPage == 1) {
            clear();
            xListView.stopRefresh();
        }

        // A null page is treated as an empty one for the size checks below.
        if (data == null) data = new ArrayList<>();

        // Fewer than 10 items marks the last page. For example, 7 items ends loading, while
        // exactly 10 leaves load-more on, so one more request is made.
        if (data.size() < 10) {
            xListView.setNoMoreData();
        } else {
            xListView.stopLoadMore();
        }

        // The old header is removed before the new one is added, so at most one empty image is
        // present. Its height equals the list's current height, so it fills the visible area.
        if (emptyRes != 0 && requestPage == 1 && data.isEmpty()) {
            xListView.removeHeaderView(vEmptyHeaderView);
            vEmptyHeaderView = new ImageView(xListView.getContext());
            vEmptyHeaderView.setImageResource(emptyRes);
            vEmptyHeaderView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The no-op listener makes the image clickable, so taps stop at it.
            vEmptyHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            vEmptyHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, xListView.getHeight()));
            xListView.addHeaderView(vEmptyHeaderView);

        } else {
            // Any earlier empty header is dropped once real data arrives or a later page loads.
            xListView.removeHeaderView(vEmptyHeaderView);
            addAll(data);
        }
    }

    @Override
    protected Drawable getSelector() {
        return COLOR_DRAWABLE;
    }

    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        /********************************滑动菜单删除功能**********************************/
        final ViewHolder holder;
        // For a new row, the base class builds and binds the item view, which is then nested in
        // the swipe row layout. A recycled row rebinds its existing content view.
        if (convertView == null) {
            View childView = super.getItemView(position, null, parent);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlistview_package_row, parent, false);

            // 注册holder,避免多次findViewById()
            holder = new ViewHolder(convertView);
            // The delete back view is shown only if swipe was enabled when the row was created;
            // rows created earlier keep it hidden.
            if (mEnableSlide) {
                holder.deleteHolder.setVisibility(View.VISIBLE);
                holder.contentHolder.setClickable(true);
            }
            holder.contentHolder.addView(holder.content = childView);
            holder.delete.setTag(holder.content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            super.getItemView(position, holder.content, parent);
        }

        // The delete listener is set on every bind, so it always deletes the row's current
        // position.
        if (mEnableSlide) {
            holder.tvDelete.setText(getDeleteText(position));

            // 删除某一项
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除item后避免键盘还停留的情况
                    parent.clearFocus();
                    //删除某一项
                    onDeleteItem(position);
                }
            });
        }

        /********************************滑动菜单删除功能**********************************/
        if (parent instanceof XListView) {
            ((XListView) parent).setupItemView(convertView, position);
        }

        return convertView;
    }

    /**
     * An empty label by default; subclasses return the text for the delete button.
     */
    protected CharSequence getDeleteText(int position) {
        return "";
    }

    public void onDeleteItem(int position) {
        Log.e(TAG, "onDeleteItem");
    }

    @Override
    public void setSwipeEnabled(boolean enable) {
        mEnableSlide = enable;
    }

    @Override
    public boolean canDeleteItem(int position) {
        return false;
    }

    @Override
    public boolean pullLoadEnable() {
        return true;
    }

    @Override
    public boolean pullRefreshEnable() {
        return true;
    }

    /**
     * Final, so subclasses put their cleanup in onDestroy.
     */
    @Override
    public final void destroy() {
        onDestroy();
    }

    protected void onDestroy() {

    }

    /**
     * Null from these four methods means the list gets no extra header or footer views.
     */
    @Override
    public List<View> getFixedFooter(ViewGroup parent) {
        return null;
    }

    @Override
    public List<View> getFixedHeader(ViewGroup parent) {
        return null;
    }

    @Override
    public List<View> getHeader(XListView listview) {
        return null;
    }

    @Override
    public List<View> getFooter(XListView listview) {
        return null;
    }

    /********************************滑动菜单删除功能**********************************/
    private class ViewHolder {
        private ViewGroup deleteHolder; // 点击删除按钮父布局
        private View delete; //删除按钮
        private ViewGroup contentHolder; // item内容父布局
        private View content; //子布局View 在getItemView方法中设置
        private TextView tvDelete;

        ViewHolder(View v) {
            deleteHolder = (ViewGroup) v.findViewById(R.id.swipelist_backview);
            delete = v.findViewById(R.id.delete);
            contentHolder = (ViewGroup) v.findViewById(R.id.swipelist_frontview);

            tvDelete = (TextView) v.findViewById(R.id.xlistview_delete_text);
        }
    }

    /********************************滑动菜单删除功能**********************************/

    private class SimpleTaskBack extends Async.TaskBack<List<T>> {
        @Override
        public void onResult(AsyncResult<ExecResult<List<T>>> result) {
            StoneBaseBindingAdapter.this.onResult(result);
            super.onResult(result);
        }

        @Override
        public void onSuccess(List<T> result) {
            StoneBaseBindingAdapter.this.onSuccess(result);
        }

        @Override
        public void onFailed(int code, String msg) {
            StoneBaseBindingAdapter.this.onFailed(code, msg);
        }

        public void onSuperFailed(int code, String msg) {
            super.onFailed(code, msg);
        }
    }

    /**
     * Receives the page index and the result list as delivered, which may be null.
     */
    public static interface OnBackListener<T> {
        public void onBack(int currentPageIndex, List<T> data);
    }

}
