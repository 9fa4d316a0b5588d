/*
 * Keeps a list of items for a RecyclerView and lays out positions as header rows, then one row per
 * item, then footer rows; both extra counts are zero unless a subclass overrides them. Subclasses
 * create and bind the holders. This class maps positions to list indexes and attaches a click
 * listener to each data row. Its edit methods change the list under a private lock and then send
 * the matching change notification.
 */
package cn.branolix.app.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.PagedBindingAdapter;

@SuppressWarnings("unused")
public abstract class StoneRecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int normalViewType = 1;
    private static int headerViewType = normalViewType * 100000;
    private static int footerViewType = normalViewType * 200000;
    private OnItemClickListener listener;
    protected Context context;

    protected List<T> items;

    /**
     * Raised by each accepted addRange call; the constructor and setItems set it back to
     * initialVersion.
     */
    protected static int initialVersion = 1;
    private int dataVersion;

    private final byte[] lock = new byte[0];

    protected static final String TAG = PagedBindingAdapter.class.getSimpleName();

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Object data);
    }

    public StoneRecyclerViewBaseAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
        dataVersion = initialVersion;
    }

    public StoneRecyclerViewBaseAdapter(Context context, List<T> items) {
        this(context);
        setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType);

    /**
     * The subclass binds first, and only rows between headers and footers get a click handler. The
     * item is captured at bind time, but the listener field is read at click time, so a listener
     * set after binding still receives clicks.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
        if (isDataPosition(position)) {
            final int dataIndex = position - getHeaderCount();
            final Object item = (dataIndex < 0 || items == null || dataIndex >= items.size()) ? null : items.get(dataIndex);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(holder.itemView, item);
                    }
                }
            });
        }
    }

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // Example: 1 header, 3 items and 1 footer give 5 rows. Position 0 is the header, 1 to 3
        // are items 0 to 2, and 4 is the footer.
        return getDataCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? headerViewType : isFooterPosition(position) ? footerViewType : normalViewType;
    }

    /**
     * Returns null for header, footer and out-of-range positions and for an empty list, so callers
     * must treat null as no item.
     */
    public T getItem(int position) {
        T item = null;
        synchronized (lock) {
            if (items != null && items.size() != 0) {
                if (!isFooterPosition(position) && !isHeaderPosition(position)) {
                    int dataIndex = position - getHeaderCount();
                    if (dataIndex >= 0 && dataIndex < items.size()) {
                        item = items.get(dataIndex);
                    }
                }
            }
            return item;
        }
    }

    /**
     * Subtracts the header count from the adapter position; any position without an item, or an
     * empty list, yields 0.
     */
    public int toDataIndex(int position) {
        if (items != null && items.size() != 0) {
            int dataIndex = position - getHeaderCount();
            if (dataIndex >= 0 && dataIndex < items.size()) {
                return dataIndex;
            }
        }
        return 0;
    }

    /**
     * Null or empty input only logs a warning: nothing is added and no notification is sent.
     */
    public void addAll(List<? extends T> data) {
        if (data == null || data.size() == 0) {
            Log.w(TAG, "Adapter dataSource is null");
            return;
        }
        addRange(data, 0, data.size());
    }

    public void addRange(List<? extends T> list, int start, int end) {
        synchronized (lock) {
            if (list == null) {
                Log.w(TAG, "Adapter dataSource is null! Or start < 0! Or end > list.size()!");
                return;
            }

            int size = list.size();
            // Rejects an empty source, a negative start or an end past the source size. An
            // accepted range with start equal to end adds nothing but still bumps the version and
            // refreshes every row.
            if (size == 0 || start < 0 || end > size) {
                Log.w(TAG, "Adapter dataSource is null! Or start < 0! Or end > list.size()!");
                return;
            }

            dataVersion++;
            // The whole source is appended directly; a part goes through subList, which covers
            // elements start to end minus one.
            if (start == 0 && end == size) {
                items.addAll(list);
            } else {
                items.addAll(list.subList(start, end));
            }
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean add(T item) {
        synchronized (lock) {
            if (items == null) {
                return false;
            }
            boolean result = items.add(item);
            if (result) {
                // The inserted row sits at header count plus new size minus one.
                notifyItemInserted(getDataCount() - 1 + getHeaderCount());
            }
            return result;
        }
    }

    /**
     * Index must lie in 0 to size, as List.add(int, E) requires; the notified row is shifted by
     * the header count.
     */
    public void insert(int index, T item) {
        synchronized (lock) {
            if (items == null) {
                return;
            }
            items.add(index, item);
            notifyItemInserted(getHeaderCount() + index);
        }
    }

    public void replaceItem(int index, T item) {
        synchronized (lock) {
            // A negative or too-large index, a null list or an empty list return without change.
            // Otherwise the element is overwritten and only its row is redrawn.
            if (index < 0) {
                return;
            }
            if (items == null) {
                return;
            }
            if (items.size() == 0) {
                return;
            }
            if (index >= items.size()) {
                return;
            }
        }

        items.set(index, item);
        notifyItemChanged(getHeaderCount() + index);
    }

    /**
     * Removes the first element equal to item and refreshes every row, because the removed row's
     * position is not computed.
     */
    public void remove(T item) {
        synchronized (lock) {
            if (items != null) {
                if (items.remove(item)) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean removeAll(List<?> collection) {
        synchronized (lock) {
            if (items == null || items == null) {
                return false;
            }
            // Drops every element contained in collection, and refreshes only when something was
            // removed.
            boolean result = items.removeAll(collection);
            if (result) {
                notifyDataSetChanged();
            }
            return result;
        }
    }

    public void clear() {
        synchronized (lock) {
            if (items != null) {
                items.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the given list itself rather than a copy, so later add, insert and remove calls
     * change the caller's list too; null is replaced by a new empty list.
     */
    public void setItems(List<T> items) {
        synchronized (lock) {
            if (items == null) {
                this.items = new ArrayList<T>();
            } else {
                this.items = items;
            }
            dataVersion = initialVersion;
        }
        notifyDataSetChanged();
    }

    private int getDataCount() {
        return items != null ? items.size() : 0;
    }

    protected int getHeaderCount() {
        return 0;
    }

    protected int getFooterCount() {
        return 0;
    }

    private boolean isHeaderPosition(int position) {
        return getHeaderCount() > 0 && position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        return getFooterCount() > 0 && position >= getHeaderCount() + getDataCount();
    }

    private boolean isDataPosition(int position) {
        return position >= getHeaderCount() && position < getHeaderCount() + getDataCount();
    }

}
