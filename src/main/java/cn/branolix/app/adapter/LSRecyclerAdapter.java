/*
 * Generic RecyclerView adapter base that keeps a list of items and can show an optional header row
 * before them and an optional footer row after them. Adapter positions are mapped to list indexes
 * by shifting past the header, and getItemCount, getItem and getItemViewType all work out the row
 * layout from the two flags. Subclasses supply view holders through createItemViewHolder and
 * bindItemViewHolder, which receive the adapter position, not the list index. Mutating methods
 * change the list under a lock and then send single-item or full change notifications unless
 * notifications are switched off.
 */
package cn.branolix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description:RecyclerView 通用适配器
 *
 */
public abstract class LSRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type codes returned by getItemViewType and passed back to createItemViewHolder as its
     * viewType argument.
     */
    public enum ItemType {
        HEADER(0), ITEM(1), FOOTER(2), ITEM_TYPE(3);

        ItemType(int type) {
            this.type = type;
        }

        private int type;

        public int getType() {
            return type;
        }
    }

    private OnItemClickListener itemClickListener;// item 对外点击事件
    private Context context;
    /**
     * Monitor held by setItems, getItem and every list mutation method, so list changes made
     * through the adapter do not interleave with each other.
     */
    private final Object lock = new Object();
    /**
     * Holds the caller's list itself, not a copy, so changes made through the adapter also show in
     * the list passed to setItems; it is never null after construction.
     */
    private List<T> items;
    /**
     * When false, the private notify helpers and the per-item notifications do nothing, and the
     * caller must refresh the view itself.
     */
    private boolean notifyEnabled = true;
    private boolean headerEnabled = false;
    private boolean footerEnabled = false;
    /**
     * Called from getItemCount with the computed count each time anything reads the count,
     * including getItem and getItemViewType, so it can fire many times.
     */
    OnCountChangedListener countListener;


    /**
     * 创建一个Adapter
     *
     * @param context
     * @param source
     */
    public LSRecyclerAdapter(Context context, List<T> source) {
        this.context = context;
        setItems(source);
    }

    /**
     * 创建一个带header的Adapter
     *
     * @param context
     * @param source
     * @param headerModel
     */
    public LSRecyclerAdapter(Context context, List<T> source, boolean headerModel) {
        this.context = context;
        this.headerEnabled = headerModel;
        setItems(source);
    }

    /**
     * 创建一个带header和footer
     *
     * @param context
     * @param source
     * @param headerModel
     * @param footerModel
     */
    public LSRecyclerAdapter(Context context, List<T> source, boolean headerModel, boolean footerModel) {
        this.context = context;
        this.headerEnabled = headerModel;
        this.footerEnabled = footerModel;
        setItems(source);
    }

    // public API
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public boolean getHeaderEnabled() {
        return headerEnabled;
    }

    public void setHeaderEnabled(boolean enabled) {
        // The header and footer toggles call notifyDataSetChanged directly, so they refresh the
        // view even while notifications are disabled.
        headerEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // RecyclerView passes the value from getItemViewType as the second argument, whatever its
        // name here, and it is forwarded unchanged.
        return createItemViewHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter position is forwarded as is, header row included; subclasses can use getItem
        // to reach the list element.
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Header and footer each add one row: with both on and 3 items the count is 5, with one of
        // them 4, with neither 3.
        int count = 0;
        if (headerEnabled && footerEnabled) {
            count = items.size() + 2;
        } else if (headerEnabled | footerEnabled) {
            count = items.size() + 1;
        } else {
            count = items.size();
        }
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
        return count;
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }


    public List<T> getItems() {
        return items;
    }

    /**
     * A null list is replaced by an empty ArrayList, which lets every later method work on a
     * non-null list.
     */
    public void setItems(List<T> items) {
        synchronized (lock) {
            if (items == null) this.items = new ArrayList<T>();
            else this.items = items;
        }
        notifyDataChanged();
    }

    public T getItem(int position) {
        synchronized (lock) {
            if (headerEnabled && footerEnabled) {
                // With both on and 3 items the count is 5: position 0 is the header and 4 the
                // footer, both giving null, while position 2 gives items.get(1).
                if (items == null || position == 0 || position + 1 == getItemCount()) {
                    return null;
                } else {
                    return items.get(position - 1);
                }
            } else if (headerEnabled) {
                if (items == null || position == 0) {
                    return null;
                } else {
                    return items.get(position - 1);
                }
            } else if (footerEnabled) {
                // Footer only: the last adapter position is the footer, and every other position
                // equals the list index.
                if (items == null || position + 1 == getItemCount()) {
                    return null;
                } else {
                    return items.get(position);
                }
            } else {
                // Without header or footer, an out-of-range position returns null instead of
                // throwing.
                if (items == null || !(position > -1 && position < getItemCount())) {
                    return null;
                } else {
                    return items.get(position);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerEnabled && footerEnabled == false) {
            if (position == 0) {
                return ItemType.HEADER.getType();
            } else {
                return ItemType.ITEM.getType();
            }
        } else if (footerEnabled && headerEnabled == false) {
            // Footer only with an empty list: the single row is the footer.
            if (getItemCount() == 1) {
                return ItemType.FOOTER.getType();
            } else if (position + 1 == getItemCount()) {
                return ItemType.FOOTER.getType();
            } else {
                return ItemType.ITEM.getType();
            }
        } else if (headerEnabled && footerEnabled) {
            if (position == 0) {
                return ItemType.HEADER.getType();
            } else if (position + 1 == getItemCount()) {
                return ItemType.FOOTER.getType();
            } else {
                return ItemType.ITEM.getType();
            }
        }
        // Neither header nor footer: every row is an ordinary item.
        return ItemType.ITEM.getType();
    }

    public boolean addItem(T item) {
        synchronized (lock) {
            boolean result = false;
            if (this.items != null) {
                result = this.items.add(item);
                // The notified position is the new item's adapter position, shifted by one when a
                // header is enabled.
                if (notifyEnabled) notifyItemInserted(headerEnabled ? this.items.size() : this.items.size() - 1);
            }
            return result;
        }
    }

    public void insertItem(int position, T item) {
        synchronized (lock) {
            if (this.items != null) {
                // An index outside 0..size throws IndexOutOfBoundsException from the list, and no
                // notification is sent then.
                this.items.add(position, item);
                // The position is a list index; with a header enabled the adapter position is one
                // greater.
                if (notifyEnabled) notifyItemInserted(headerEnabled ? position + 1 : position);
            }
        }
    }

    public void insertItems(int position, List<? extends T> items) {
        synchronized (lock) {
            if (items != null && this.items != null) {
                // Bulk inserts refresh the whole view rather than sending a range insertion.
                this.items.addAll(position, items);
                notifyDataChanged();
            }
        }
    }

    public void addItems(List<? extends T> items) {
        synchronized (lock) {
            if (items != null && this.items != null) {
                this.items.addAll(items);
                notifyDataChanged();
            }
        }
    }

    public void replaceItem(T item, int index) {
        synchronized (lock) {
            // The bound is the list size; the index is used directly as a list index and shifted
            // by one for the adapter when a header is on.
            if (this.items != null && index >= 0 && index < this.items.size()) {
                // Removing and then adding at the same index swaps the element in place, so the
                // list size is unchanged.
                this.items.remove(index);
                this.items.add(index, item);
                if (notifyEnabled) notifyItemChanged(headerEnabled ? index + 1 : index);
            }
        }
    }

    public T removeItemAt(int position) {
        synchronized (lock) {
            T removedItem = null;
            if (this.items != null) {
                // No bounds check here: an out-of-range position throws from List.remove. The list
                // index is shifted by one for the adapter when a header is enabled.
                removedItem = this.items.remove(position);
                notifyItemRemovedAt(headerEnabled ? position + 1 : position);
            }
            return removedItem;
        }
    }

    public void removeItem(T item) {
        synchronized (lock) {
            if (this.items != null) {
                // Removes only the first element equal to item, if any; a full refresh is sent
                // even when nothing was removed.
                this.items.remove(item);
                notifyDataChanged();
            }
        }
    }

    public boolean removeItems(List<?> items) {
        synchronized (lock) {
            boolean result = false;
            if (this.items != null) {
                // Returns true only if the list changed; a full refresh is sent either way.
                result = this.items.removeAll(items);
                notifyDataChanged();
            }
            return result;
        }
    }

    public void clearItems() {
        synchronized (lock) {
            if (this.items != null) {
                this.items.clear();
                notifyDataChanged();
            }
        }
    }

    public void sortItems(Comparator<? super T> comparator) {
        synchronized (lock) {
            if (this.items != null) {
                // Sorts the backing list in place, which also reorders the caller's list given to
                // setItems.
                Collections.sort(this.items, comparator);
                notifyDataChanged();
            }
        }
    }

    private void notifyDataChanged() {
        if (notifyEnabled) notifyDataSetChanged();
    }

    private void notifyItemRemovedAt(int position) {
        if (notifyEnabled) {
            notifyItemRemoved(position);
        }
    }

    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        countListener = listener;
    }

    /**
     * 为position位置的holder设置相应的参数
     * <p/>
     * 可以在该方法中对点击事件进行设定
     *
     * @param holder
     * @param position
     */
    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 创建一个ViewHolder,这里需要注意的是所有的ViewHolder都是由通过这个方法创建的,而这个ViewHolder的工作
     * 就是将layout中的控件缓存，这里你需要做的就是设置一下控件监听
     *
     * @param parent
     * @param viewType
     * @return
     */
    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /***** 单击事件回调 *****/
    public interface OnItemClickListener {
        void onItemClick(View view, Object tag);
    }

    @Override
    public void onClick(View v) {
        // The adapter is a View.OnClickListener so it can be set on item views; the clicked view's
        // tag is the payload handed to the external listener, and clicks are dropped while no
        // listener is set.
        if (itemClickListener != null)
            itemClickListener.onItemClick(v, v.getTag());
    }
}
