/*
 * A paged list adapter base that fetches pages through the abstract loadPage and writes the
 * results into the bound XListView. setPageIndex stores the page number and starts a load.
 * LoaderCallback sends completion, success and errors back to onLoadComplete, onDataLoaded and
 * onLoadError. onDataLoaded adds the rows through setListData and then tells the
 * OnPageLoadedListener which page arrived. bindListView must run before any result arrives,
 * because setListData, onLoadComplete and the empty view all use listView. restoreState runs
 * onPrepare first and only then reads the empty-view settings from the getters.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.graphics.Color;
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

import com.luki.x.task.AsyncResult;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T, V extends ViewDataBinding> extends PagedBindingAdapter<T, V> implements XListView.PageAdapter<T>, ListPageController, TimeConstants {

    /**
     * A single static transparent drawable, returned by createPressedBackground for every
     * instance.
     */
    private static final ColorDrawable EMPTY_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Resource id for the first-page empty state; 0 turns the empty view off. emptyViewType
     * decides whether it is read as a layout or as a drawable.
     */
    private int emptyLayoutId;
    /**
     * 0 inflates emptyLayoutId as a layout; any other value shows it as an image in an ImageView.
     */
    private int emptyViewType;

    /**
     * Empty-state header currently attached. It is removed before each new result, so this class
     * never stacks more than one.
     */
    protected View headerView;
    protected XListView listView;
    /**
     * Page most recently requested, starting at 1; page 1 makes setListData reset the adapter
     * before adding rows.
     */
    protected int page = 1;

    private boolean swipeDeleteEnabled;

    /**
     * Default callback that subclasses can pass to their requests so results reach the overridable
     * hooks below.
     */
    protected LoaderCallback loaderCallback = new LoaderCallback();

    private OnPageLoadedListener<T> listener;

    public BaseListFragment() {

    }

    public BaseListFragment(int layoutId) {
        super(layoutId);
    }

    public BaseListFragment(List<T> items) {
        super(items);
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        // A null bundle is replaced with an empty one, so onPrepare never needs a null check.
        onPrepare(savedInstanceState == null ? new Bundle() : savedInstanceState);
        // Read after onPrepare so that values set up there are picked up; subclasses that override
        // the getters supply the values directly.
        this.emptyLayoutId = getEmptyLayoutId();
        this.emptyViewType = getEmptyViewType();
    }

    public int getEmptyLayoutId() {
        return this.emptyLayoutId;
    }

    public int getEmptyViewType() {
        return this.emptyViewType;
    }

    protected void onLoadError(final int code, final String desc) {
        // This goes through onDefaultError because LoaderCallback.onError routes back here, and
        // calling onError again would loop.
        loaderCallback.onDefaultError(code, desc);
    }

    /**
     * Runs from LoaderCallback.handleResult before the superclass handling, so both the refresh
     * and load-more indicators stop whatever the outcome.
     */
    protected void onLoadComplete(AsyncResult<ExecResult<List<T>>> result) {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Rows go into the adapter before the listener is told, so the listener sees the page already
     * applied.
     */
    protected void onDataLoaded(List<T> list) {
        setListData(list);
        notifyListener(list);
    }

    /**
     * Reports the page field, which is whatever setPageIndex or a subclass last stored.
     */
    public void notifyListener(List<T> list) {
        if (listener != null)
            listener.onPageLoaded(page, list);
    }

    public void setListener(OnPageLoadedListener<T> listener) {
        this.listener = listener;
    }

    protected void onPrepare(Bundle extra) {
    }

    @Override
    public void bindListView(XListView listView) {
        this.listView = listView;
    }

    @Override
    public final void setPageIndex(int pageIndex) {
        this.page = pageIndex;
        loadPage(pageIndex);
    }

    protected abstract void loadPage(int pageIndex);

    /**
     * The page that loading more asks for next.
     */
    @Override
    public int getPageIndex() {
        // One past the stored page, for example 4 after page 3. It does not change page itself.
        return page + 1;
    }

    /**
     * Applies one page of results: page 1 resets the adapter first, a short page ends paging, and
     * an empty first page shows the empty view instead of rows.
     */
    protected void setListData(List<? extends T> data) {
        if (page == 1) {
            reset();
            listView.stopRefresh();
        }

        // A null result counts as an empty page, so callers may pass null to clear the list.
        if (data == null)
            data = new ArrayList<>();

        // fewer than a full page means there is nothing more to load
        if (data.size() < getPageSize()) {
            // For example, with a page size of 10, a page of 7 rows ends paging, while a page of
            // 10 keeps load-more open.
            listView.setNoMoreData();
        } else {
            listView.stopLoadMore();
        }

        // The empty view appears only when an id is set, the page is 1 and nothing came back; an
        // empty later page just stops paging.
        if (emptyLayoutId != 0 && page == 1 && data.isEmpty()) {
            // Drops any earlier empty header so repeated empty loads do not stack headers.
            listView.removeHeaderView(headerView);

            if (emptyViewType == 0) {
                headerView = LayoutInflater.from(listView.getContext()).inflate(emptyLayoutId, null);
            } else {
                headerView = new ImageView(listView.getContext());
                ((ImageView) headerView).setImageResource(emptyLayoutId);
                ((ImageView) headerView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            setupEmptyView(headerView);

            // Sized to the list's current height so the empty view fills the visible area; a list
            // that has not been laid out yet reports height 0.
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listView.getHeight()));
            // Added as a non-selectable header with null data rather than as an adapter row.
            listView.addHeaderView(headerView, null, false);
        } else {
            // A non-empty page, or any later page, clears the empty header before appending rows.
            listView.removeHeaderView(headerView);
            addItems(data);
        }
    }

    /**
     * Hook for adjusting the newly created empty view before it is sized and added.
     */
    protected void setupEmptyView(View headerView) {

    }

    @Override
    protected Drawable createPressedBackground() {
        return EMPTY_DRAWABLE;
    }

    @Override
    protected View obtainView(final int position, View convertView, final ViewGroup parent) {
        ItemViewHolder holder;

        if (convertView == null) {
            // The content is built without a recycled view and kept in the holder, so later binds
            // can reuse it.
            final View contentView = super.obtainView(position, null, parent);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlistview_package_row, parent, false);
            holder = new ItemViewHolder(convertView);
            // The back view is shown and the front made clickable only when swipe delete is on as
            // the frame is created; otherwise these views keep their layout defaults.
            if (swipeDeleteEnabled) {
                holder.backView.setVisibility(View.VISIBLE);
                holder.frontView.setClickable(true);
            }
            holder.contentView = contentView;
            holder.frontView.addView(contentView);
            holder.deleteView.setTag(contentView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            // Rebinds the recycled content view for the new position; the frame itself is reused
            // unchanged.
            super.obtainView(position, holder.contentView, parent);
        }

        if (swipeDeleteEnabled) {
            holder.deleteTextView.setText(getDeleteText(position));
            // A new listener on each bind captures the current position, so a recycled frame
            // deletes the row it now shows.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.clearFocus();
                    onDeleteItem(position);
                }
            });
        }

        // Lets XListView adjust the wrapped row for its position.
        if (parent instanceof XListView) {
            ((XListView) parent).setupItemView(convertView, position);
        }

        return convertView;
    }

    protected CharSequence getDeleteText(int position) {
        return "";
    }

    /**
     * 点击删除回调
     *
     * @param position adapter position
     */
    public void onDeleteItem(int position) {
        Log.e(TAG, "onDeleteItem");
    }

    @Override
    public void setSwipeEnabled(boolean value) {
        this.swipeDeleteEnabled = value;
    }

    @Override
    public boolean canDeleteItem(final int adapterPosition) {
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

    @Override
    public final void reload() {
        reloadData();
    }

    protected void reloadData() {
    }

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
     * Its constructor is private, so only the enclosing class creates instances.
     */
    class LoaderCallback extends HttpRequestTask.DefaultCallback<List<T>> {

        private LoaderCallback() {
        }

        @Override
        public void handleResult(AsyncResult asyncResult) {
            // The completion hook runs before the superclass handling.
            BaseListFragment.this.onLoadComplete(asyncResult);
            super.handleResult(asyncResult);
        }

        @Override
        public void onSuccess(List<T> list) {
            BaseListFragment.this.onDataLoaded(list);
        }

        @Override
        public void onError(int code, String desc) {
            BaseListFragment.this.onLoadError(code, desc);
        }

        /**
         * Gives onLoadError a path to the superclass error handling that does not pass through the
         * overridden onError.
         */
        public void onDefaultError(int code, String desc) {
            super.onError(code, desc);
        }

    }

    public interface OnPageLoadedListener<T> {
        void onPageLoaded(int page, List<T> list);
    }

    /**
     * Caches the frame's views; obtainView sets contentView after construction.
     */
    class ItemViewHolder {
        private ViewGroup backView;
        private TextView deleteTextView;
        private ViewGroup frontView;
        private View deleteView;
        private View contentView;

        ItemViewHolder(View self) {
            backView = (ViewGroup) self.findViewById(R.id.swipelist_backview);
            deleteView = self.findViewById(R.id.delete);
            frontView = (ViewGroup) self.findViewById(R.id.swipelist_frontview);
            deleteTextView = (TextView) self.findViewById(R.id.xlistview_delete_text);
        }
    }
}
