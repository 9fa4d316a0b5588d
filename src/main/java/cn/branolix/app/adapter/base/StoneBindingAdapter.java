/*
 * A BaseAdapter over mData that inflates and data-binds one view per item and can place several
 * items side by side in one row. getView asks createViews for one view per column. Each view comes
 * from getItemView, which inflates a layout chosen by name or by default, keeps a
 * BindingViewHolder in a tag and sets the item as the binding variable. With more than one column,
 * the item views are wrapped in a horizontal LinearLayout of equal widths, and the view array is
 * stored as the row's tag for reuse. mPageIndex counts non-empty additions and goes back to 1 on
 * clear.
 */
package cn.branolix.app.adapter.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.model.ApplicationConfig;
import com.luki.x.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import com.luki.x.XLog;

public abstract class StoneBindingAdapter<T, V extends ViewDataBinding> extends BaseAdapter implements StoneXAdapter<T> {
    /**
     * Keys for View.setTag(int, Object), which needs application resource ids. They are filled
     * from integer resource ids in the constructors and shared by all instances.
     */
    protected static int VIEW_HOLDER_POSITION;
    protected static int VIEW_HOLDER_BINDING_HOLDER;
    protected static int FIRST_PAGE = 1;
    protected String TAG = StoneBindingAdapter.class.getSimpleName();

    /**
     * Set on the first multi-column getView, so the parent's selector and divider are changed only
     * once.
     */
    private boolean hasClearDividerHeight;
    private int mRes;

    protected List<T> mData = new ArrayList<T>();

    /**
     * Starts at 1 and grows with each non-empty addAll. After clear and two added pages it is 3,
     * the next page to request.
     */
    private int mPageIndex = FIRST_PAGE;


    public StoneBindingAdapter(List<? extends T> data) {
        TAG = getClass().getSimpleName();
        VIEW_HOLDER_POSITION = R.integer.view_holder_position;
        VIEW_HOLDER_BINDING_HOLDER = R.integer.view_holder_binding_holder;
        addAll(data);
    }

    public StoneBindingAdapter() {
        // Chains to this(0), then this(null), so the default layout id is 0 unless
        // defaultLayoutResId is overridden.
        this(0);
    }

    public StoneBindingAdapter(int res) {
        this(null);
        VIEW_HOLDER_POSITION = R.integer.view_holder_position;
        VIEW_HOLDER_BINDING_HOLDER = R.integer.view_holder_binding_holder;
        mRes = res;
    }

    public void refresh(int positon, T newStartup) {
        // Positions at or past the end are ignored without notifying the list.
        if (mData.size() > positon && replaceable(positon)) {
            mData.set(positon, newStartup);
            notifyDataSetChanged();
        }
    }

    public boolean replaceable(int positon) {
        return true;
    }

    public T remove(int position) {
        T remove = null;
        // Returns null when the position is at or past the end.
        if (mData.size() > position) {
            remove = mData.remove(position);
            notifyDataSetChanged();
        }
        return remove;
    }


    public void addAll(List<? extends T> data) {
        // Null or empty input changes nothing, including the page index.
        if (data != null && data.size() != 0) {
            addAll(data, 0, data.size());
        }
    }

    public void addAll(List<? extends T> data, int index, int size) {
        if (data != null) {
            int length = data.size();
            // size acts as the end index, exclusive, of the sublist. addAll(list of 5, 1, 4) adds
            // items 1 to 3; index 0 with size equal to the length adds the list itself.
            if (length != 0 && index >= 0 && size <= length) {
                mPageIndex++;
                mData.addAll(index == 0 && size == length ? data : data.subList(index, size));
                notifyDataSetChanged();
            }
        }
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public final void clear() {
        mPageIndex = FIRST_PAGE;
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Counts rows, not items: the size divided by the columns, rounded up. For example, 7
        // items in 3 columns gives 3 rows.
        return mData == null ? 0 : getCountX(getColumnCount());
    }

    private int getCountX(int column) {
        return mData.size() % column == 0 ? mData.size() / column : mData.size() / column + 1;
    }

    protected int getColumnCount() {
        return 1;
    }

    /**
     * position is an item index here; with more than one column it differs from the row position
     * the list passes to getView.
     */
    @Override
    public final T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        check(parent);

        // rowCount is the column count. A row's first item is position × columns, so row 2 with 3
        // columns starts at item 6.
        int rowCount = getColumnCount();
        int startPosition = position * rowCount;
        if (rowCount == 1) {
            convertView = createViews(startPosition, 1, new View[]{convertView}, parent)[0];
        } else {
            if (convertView == null) {
                View[] views = new View[rowCount];
                createViews(startPosition, rowCount, views, parent);

                StoneApp.getApp().getAppConfig();
                int nScreenWidth = ApplicationConfig.SCREEN_WIDTH;
                // Each column gets an equal share of the screen width minus the parent's padding
                // and margins. With 1080 px, padding of 30 px on each side and 3 columns, that is
                // (1080 − 60) / 3 = 340 px.
                int totalWidth = nScreenWidth - parent.getPaddingLeft()
                        - parent.getPaddingRight();
                if (parent.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                    totalWidth -= mlp.leftMargin + mlp.rightMargin;
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.width = (int) (totalWidth * 1.0F / rowCount);
                // The default getItemHeight returns WRAP_CONTENT, which is non-zero and is used as
                // is; only an override returning 0 falls back to WRAP_CONTENT.
                layoutParams.height = getItemHeight(layoutParams.width) != 0 ? getItemHeight(layoutParams.width) : LinearLayout.LayoutParams.WRAP_CONTENT;
                LinearLayout lcv = new LinearLayout(parent.getContext());
                for (View child : views) {
                    lcv.addView(child, layoutParams);
                }

                convertView = lcv;
                convertView.setTag(views);
            } else {
                // A recycled row reuses its stored child views, so it must come from this adapter
                // with the same column count.
                View[] holderViews = (View[]) convertView.getTag();
                createViews(startPosition, rowCount, holderViews, parent);
            }
        }
        return convertView;
    }

    /**
     * Throws on a null parent. For multi-column lists it also clears the list's selector and
     * divider once, since each row is a composite of items.
     */
    private void check(View parent) {
        if (parent == null) {
            throw new IllegalArgumentException(TAG + "#getView() parent is null");
        }

        if (getColumnCount() > 1 && !hasClearDividerHeight) {
            hasClearDividerHeight = true;
            if (parent instanceof AbsListView) {
                ((AbsListView) parent).setSelector(new BitmapDrawable(parent.getContext().getResources()));
            }
            if (parent instanceof ListView) {
                ((ListView) parent).setDividerHeight(0);
            }
        }
    }

    protected int getItemHeight(int width) {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    private View[] createViews(int startPosition, int rowCount, View[] holderViews, ViewGroup parent) {
        // In a part-filled last row, the empty slots still get a view, built from the row's first
        // item and hidden with INVISIBLE so the visible items keep their widths. For example, with
        // 7 items in 3 columns, row 2 shows item 6 and hides two copies.
        int position = startPosition;
        for (int i = 0; i < rowCount; i++, position++) {
            if (position < mData.size()) {
                boolean isNew = holderViews[i] == null;
                holderViews[i] = getItemView(position, holderViews[i], parent);
                // The click listeners read this tag, so a click reports the item position from the
                // view's latest bind.
                holderViews[i].setTag(VIEW_HOLDER_POSITION, position);
                holderViews[i].setVisibility(View.VISIBLE);
                // The background is set only on new views; recycled views keep the one they
                // already have.
                if (isNew) {
                    holderViews[i].setBackgroundDrawable(getSelector());
                }
                holderViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer position = (Integer) v.getTag(VIEW_HOLDER_POSITION);
                        onItemClick(position);
                    }
                });
                holderViews[i].setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Integer position = (Integer) v.getTag(VIEW_HOLDER_POSITION);
                        return onItemLongClick(position);
                    }
                });
            } else {
                if (holderViews[i] == null) {
                    holderViews[i] = getItemView(startPosition, holderViews[i], parent);
                }
                holderViews[i].setVisibility(View.INVISIBLE);
            }
        }
        return holderViews;
    }

    protected Drawable getSelector() {
        StateListDrawable selector = new StateListDrawable();
        // The empty state set matches any state, so it must be added after the pressed state or it
        // would win every time.
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xfffebd25));
        selector.addState(new int[0], new ColorDrawable(0));

        return selector;
    }

    protected View getItemView(int position, View convertView, ViewGroup parent) {
        BindingViewHolder viewHolder;
        if (convertView == null) {
            // Looks for a layout named by nameGenerator. The default empty name finds none, giving
            // 0, so defaultLayoutResId is used.
            int childResId = WidgetUtils.getRes(parent.getContext(),
                    nameGenerator(position), WidgetUtils.ResType.LAYOUT);

            if (childResId == 0) {
                childResId = defaultLayoutResId();
            }

            convertView = LayoutInflater.from(parent.getContext()).inflate(childResId, parent, false);
            // If the layout is not a data-binding layout, the holder's binding is null and bind
            // only logs a warning.
            viewHolder = new BindingViewHolder(convertView);
            convertView.setTag(VIEW_HOLDER_BINDING_HOLDER, viewHolder);
        } else {
            viewHolder = (BindingViewHolder) convertView.getTag(VIEW_HOLDER_BINDING_HOLDER);
        }

        convertView.setTag(VIEW_HOLDER_POSITION, position);

        // restoreItem runs before the item is bound to the view.
        restoreItem(position, convertView);
        if(viewHolder != null) {
            viewHolder.bind(getItem(position));
        }
        return convertView;
    }

    protected void restoreItem(int position, View convertView) {

    }

    public void failedInjectView(String key, View v, int id) {

    }

    protected String nameGenerator(int position) {
        return "";
    }

    protected int defaultLayoutResId() {
        return mRes;
    }

    /**
     * Called after the item is set on the binding and before pending bindings are executed.
     */
    public void configViews(V binding, T data) {

    }

    public boolean onItemLongClick(final int position) {
        return false;
    }

    public void onItemClick(final int position) {

    }

    /**
     * The binding variable id that receives each item.
     */
    protected abstract int bindingVariableID();


    class BindingViewHolder {
        private V mViewDataBinding;

        public BindingViewHolder(View itemView) {
            mViewDataBinding = DataBindingUtil.bind(itemView);
        }

        public void bind(T data) {
            // A null item or a missing binding is only logged; the view keeps whatever it showed
            // before.
            if (data != null && mViewDataBinding != null) {
                mViewDataBinding.setVariable(bindingVariableID(), data);
                configViews(mViewDataBinding, data);
                mViewDataBinding.executePendingBindings();
            } else {
                XLog.w(TAG, "failed to bind");
            }
        }
    }
}
