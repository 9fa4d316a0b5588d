/*
 * Stand-in for com.luki.x.inject.content.InjectAdapter of the luki "x" Android library (not served by
 * any registry). A list adapter that inflates each row from a layout (the constructor's, the one
 * nameGenerator names, or defaultLayoutResId) and fills the row's tagged views from the item: a view
 * whose android:tag is the name of a field or no-argument method of the item shows its value (text,
 * an image URL for XImage, a drawable id for ImageView, a flag for a CompoundButton). A new row gets
 * getSelector() as its background, and its clicks and long clicks go to onItemClick/onItemLongClick;
 * a row that a subclass's getItemView builds itself gets its clicks from getView.
 */
package com.luki.x.inject.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class InjectAdapter<T> extends BaseAdapter {

    protected final String TAG = getClass().getSimpleName();
    protected List<T> mData;
    private int layoutResID;
    private final Map<View, InjectHolder> holders = new WeakHashMap<View, InjectHolder>();

    public InjectAdapter() {
        this(new ArrayList<T>());
    }

    public InjectAdapter(int layoutResID) {
        this();
        this.layoutResID = layoutResID;
    }

    public InjectAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** The row layout when none is given to the constructor and nameGenerator names none. */
    protected int defaultLayoutResId() {
        return 0;
    }

    /** The name of the row layout for the position; when no layout has that name, the layout id is used. */
    protected String nameGenerator(int position) {
        return "";
    }

    /** The list's selector; null leaves the list's own. */
    protected Drawable getSelector() {
        return null;
    }

    /** Called after the row's tagged views are filled, to adjust them. */
    public void configViews(InjectHolder holder, int position) {
    }

    public void onItemClick(int position) {
    }

    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addAll(List<? extends T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        if (!holders.containsKey(view)) {
            // a row that a subclass built itself is tapped the same way
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
        }
        return view;
    }

    /** Inflates the row when convertView is null, then fills it for the item at position. */
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        InjectHolder holder = view == null ? null : holders.get(view);
        if (holder == null) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(layoutFor(position, parent), parent, false);
            }
            final InjectHolder newHolder = holder = new InjectHolder(view);
            holders.put(view, holder);
            if (getSelector() != null) {
                view.setBackgroundDrawable(getSelector());
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(newHolder.position);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClick(newHolder.position);
                }
            });
        }
        holder.position = position;
        Object item = getItem(position);
        for (Map.Entry<String, View> entry : holder.taggedViews.entrySet()) {
            bind(entry.getValue(), item, entry.getKey());
        }
        configViews(holder, position);
        return view;
    }

    private int layoutFor(int position, ViewGroup parent) {
        String name = nameGenerator(position);
        Context context = parent.getContext();
        int id = TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "layout", context.getPackageName());
        if (id == 0) {
            id = layoutResID != 0 ? layoutResID : defaultLayoutResId();
        }
        return id;
    }

    private static void bind(View view, Object item, String name) {
        Object value;
        try {
            value = valueOf(item, name);
        } catch (NoSuchMethodException e) {
            return; // the tag names nothing of this item
        }
        if (view instanceof XImage) {
            if (value != null) {
                ((XImage) view).loadImageByURL(value.toString());
            }
        } else if (view instanceof CompoundButton && value instanceof Boolean) {
            ((CompoundButton) view).setChecked((Boolean) value);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value instanceof CharSequence ? (CharSequence) value : value == null ? "" : value.toString());
        } else if (view instanceof ImageView && value instanceof Integer) {
            ((ImageView) view).setImageResource((Integer) value);
        }
    }

    private static Object valueOf(Object item, String name) throws NoSuchMethodException {
        if (item == null) {
            throw new NoSuchMethodException(name);
        }
        for (Class<?> type = item.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(item);
            } catch (NoSuchMethodException e) {
                // try a field, then the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(item);
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
