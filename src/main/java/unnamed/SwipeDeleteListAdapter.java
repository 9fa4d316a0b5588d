/*
 * Base adapter for paged XListView lists whose rows can be wrapped in a swipe-to-delete frame. A
 * subclass implements loadPage; setPageIndex records the page and calls it. Results come back
 * through the shared ListCallback: handleResult stops the list's indicators first, success goes
 * through onLoadSuccess to showData and the data listener, and errors go to onLoadFailed.
 * bindListView must run before any load or row binding, because showData, the callbacks and
 * getItemView all use listView. restoreState reads the arguments and the empty-state image.
 */
package unnamed;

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
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.view.XListView;

import com.luki.x.inject.content.InjectAdapter;
import com.luki.x.task.AsyncResult;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeDeleteListAdapter<T> extends InjectAdapter<T> implements XListView.PageAdapter<T>,
        ListPageController, TimeConstants {

    /**
     * A fully transparent drawable, shared by all instances and returned from getSelector.
     */
    private static final ColorDrawable EMPTY_DRAWABLE = new ColorDrawable(0);

    protected XListView listView;
    /**
     * The page last requested; showData treats page 1 as a reset of the whole list.
     */
    protected int pageNumber = 1;
    /**
     * A single callback per adapter, so every page's request reports through the same hooks.
     */
    protected ListCallback callback = new ListCallback();
    protected ImageView emptyHeaderView;

    /**
     * Zero means no empty-state image; the value is set in restoreState.
     */
    private int emptyImageRes;
    private boolean swipeEnabled;
    private OnDataLoadedListener<T> dataListener;

    public SwipeDeleteListAdapter() {
        super();
    }

    public SwipeDeleteListAdapter(int layoutId) {
        super(layoutId);
    }

    public SwipeDeleteListAdapter(List<T> items) {
        super(items);
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        // A null state becomes an empty Bundle, so initArguments never receives null.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        initArguments(savedInstanceState);
        // Read after initArguments, so an override of getEmptyImageRes can depend on the
        // arguments; the default just returns the field.
        emptyImageRes = getEmptyImageRes();
    }

    public int getEmptyImageRes() {
        return emptyImageRes;
    }

    protected void onLoadFailed(int code, String msg) {
        callback.onFailedSuper(code, msg);
    }

    /**
     * Runs from ListCallback.handleResult before the default handling, so both indicators stop
     * whether the request succeeded or failed.
     */
    protected void onLoadComplete(AsyncResult<ExecResult<List<T>>> result) {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    protected void onLoadSuccess(List<T> data) {
        showData(data);
        notifyListener(data);
    }

    public void notifyListener(List<T> data){
        if(dataListener != null){
            dataListener.onDataLoaded(pageNumber, data);
        }
    }

    public void setDataListener(OnDataLoadedListener<T> listener) {
        this.dataListener = listener;
    }

    protected void initArguments(Bundle savedInstanceState) {

    }

    @Override
    public void bindListView(XListView listView) {
        this.listView = listView;
    }

    @Override
    public final void setPageIndex(int pageNumber) {
        this.pageNumber = pageNumber;
        loadPage(pageNumber);
    }

    protected abstract void loadPage(int index);

    /**
     * The page that loading more asks for next.
     */
    @Override
    public int getPageIndex() {
        // For example, after page 3 has been set this returns 4.
        return pageNumber + 1;
    }

    @Override
    public final void reload() {
        // Reload only calls onRelease, which does nothing here unless a subclass overrides it.
        onRelease();
    }

    protected void onRelease() {

    }

    public void showData(List<? extends T> data) {
        // Page 1 replaces the list: the old rows are cleared and the refresh indicator ends before
        // any new rows are added.
        if (pageNumber == 1) {
            clear();
            listView.stopRefresh();
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        //返回不足10条时视为最后一页，不再分页加载
        if (data.size() < 10) {
            listView.setNoMoreData();
        } else {
            listView.stopLoadMore();
        }
        // The empty image is used only when a resource is set and page 1 comes back empty. It is a
        // header sized to the list's current height and replaces any earlier one, and the method
        // returns without adding rows. An empty later page simply adds nothing.
        if (emptyImageRes != 0) {
            if (pageNumber == 1 && data.isEmpty()) {
                listView.removeHeaderView(emptyHeaderView);
                emptyHeaderView = new ImageView(listView.getContext());
                emptyHeaderView.setImageResource(emptyImageRes);
                emptyHeaderView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                //空视图拦截点击
                emptyHeaderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                emptyHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listView.getHeight()));
                listView.addHeaderView(emptyHeaderView);
                return;
            }
        }
        // Any earlier empty header is removed before rows are added, so it never sits above real
        // data.
        listView.removeHeaderView(emptyHeaderView);
        addAll(data);
    }

    @Override
    protected Drawable getSelector() {
        return EMPTY_DRAWABLE;
    }

    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        // A new row gets its content view from the superclass, nested inside the swipe frame
        // layout; a recycled row reuses its holder and rebinds the content view in place.
        if (convertView == null) {
            ItemViewHolder holder;
            View contentView = super.getItemView(position, null, parent);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlistview_package_row, parent, false);
            holder = new ItemViewHolder(convertView);
            // The back view and a clickable front are set only when the row is created, so they
            // depend on swipeEnabled at that moment.
            if (swipeEnabled) {
                holder.backView.setVisibility(View.VISIBLE);
                holder.frontView.setClickable(true);
            }
            holder.frontView.addView(holder.contentView = contentView);
            holder.deleteView.setTag(holder.contentView);
            convertView.setTag(holder);

        } else {
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            super.getItemView(position, holder.contentView, parent);
        }

        // The delete listener is rebuilt on every binding so it captures the current position; the
        // parent's focus is cleared before onDeleteItem runs.
        if (swipeEnabled) {
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            holder.deleteText.setText(getDeleteText(position));
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.clearFocus();
                    onDeleteItem(position);
                }
            });
        }

        if (parent instanceof XListView) {
            ((XListView) parent).setupItemView(convertView, position);
        }
        return convertView;
    }

    protected CharSequence getDeleteText(int position) {
        return "";
    }

    public void onDeleteItem(final int position) {
        Log.e(TAG, "onDeleteItem");
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * Fixed defaults: no row can be deleted, and isLoading and hasMoreData always answer true
     * unless a subclass overrides them.
     */
    @Override
    public boolean canDeleteItem(int position) {
        return false;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public boolean hasMoreData() {
        return true;
    }

    /**
     * All four header and footer hooks return null here.
     */
    @Override
    public List<View> createHeaderViews(ViewGroup parent) {
        return null;
    }

    @Override
    public List<View> createFooterViews(ViewGroup parent) {
        return null;
    }

    @Override
    public List<View> getHeaderViews(XListView parent) {
        return null;
    }

    @Override
    public List<View> getFooterViews(XListView parent) {
        return null;
    }

    /**
     * A raw callback: the Object overload casts the data to a list and forwards it to
     * onLoadSuccess. Errors go to onLoadFailed, whose default calls onFailedSuper for the default
     * error handling, so an override of onLoadFailed skips that handling unless it calls super.
     */
    class ListCallback extends HttpRequestTask.DefaultCallback {

        private ListCallback() {
        }

        @Override
        public void onSuccess(Object data) {
            onSuccess((List<T>) data);
        }

        @Override
        public void onError(int code, String msg) {
            onLoadFailed(code, msg);
        }

        @Override
        public void onResult(AsyncResult result) {
            handleResult(result);
        }

        public void onSuccess(List<T> data) {
            onLoadSuccess(data);
        }

        @Override
        public void handleResult(AsyncResult result) {
            onLoadComplete(result);
            super.handleResult(result);
        }

        public void onFailedSuper(int code, String msg) {
            super.onError(code, msg);
        }

    }

    /**
     * Holds the parts of the swipe row layout found by id; contentView is filled in later by
     * getItemView.
     */
    class ItemViewHolder {
        private View contentView;
        private ViewGroup backView;
        private View deleteView;
        private ViewGroup frontView;
        private TextView deleteText;

        ItemViewHolder(View rootView) {
            backView = (ViewGroup) rootView.findViewById(R.id.swipelist_backview);
            deleteView = rootView.findViewById(R.id.delete);
            frontView = (ViewGroup) rootView.findViewById(R.id.swipelist_frontview);
            deleteText = (TextView) rootView.findViewById(R.id.xlistview_delete_text);
        }
    }

    /**
     * Receives the page number current when the data was shown, together with that page's rows.
     */
    public interface OnDataLoadedListener<T> {
        void onDataLoaded(int pageIndex, List<T> data);
    }
}
