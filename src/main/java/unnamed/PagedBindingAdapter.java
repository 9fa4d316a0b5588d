/*
 * Backs a list view with data-bound rows over a mutable item list: getView hands each row to
 * obtainView, which inflates a binding for a new row or recovers it from a recycled one, sets the
 * item, lets bindItem finish it and re-wires the tap. reset and addItems change the shared list
 * and refresh the view, while getCount and getItem read it.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are data-bound layouts: each row's binding gets its item as the
 * variable getViewType() names, then bindItem can finish the row. A tap on a row calls
 * onItemClick with its position.
 */
public abstract class PagedBindingAdapter<T, V extends ViewDataBinding> extends BaseAdapter {

    protected final String TAG = getClass().getSimpleName();
    protected List<T> items;
    private int layoutId;

    /**
     * Starts with an empty ArrayList, so addItems and reset work at once; layoutId stays 0 unless
     * the int constructor sets it or getItemLayout is overridden.
     */
    public PagedBindingAdapter() {
        this(new ArrayList<T>());
    }

    public PagedBindingAdapter(int layoutId) {
        this();
        this.layoutId = layoutId;
    }

    /**
     * Keeps the given list itself, so reset and addItems also change the caller's list.
     */
    public PagedBindingAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * The row layout, a data-bound one.
     */
    protected int getItemLayout() {
        return layoutId;
    }

    /**
     * The binding variable id the row's item is set as; 0 sets none.
     */
    protected int getViewType() {
        return 0;
    }

    /**
     * A page shorter than this is the last one.
     */
    protected int getPageSize() {
        return 10;
    }

    public void bindItem(V holder, T data, int position) {
    }

    public void onItemClick(int position) {
    }

    public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return obtainView(position, convertView, parent);
    }

    protected Drawable createPressedBackground() {
        return new ColorDrawable(Color.parseColor("#F2F2F2"));
    }

    @SuppressWarnings("deprecation")
    protected View obtainView(final int position, View convertView, ViewGroup parent) {
        V binding;
        // A fresh row gets a new binding and a background that shows createPressedBackground only
        // while pressed; a recycled row keeps both, and its binding is looked up from its root
        // view.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getItemLayout(), parent, false);
            convertView = binding.getRoot();
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, createPressedBackground());
            convertView.setBackgroundDrawable(background);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }
        T item = getItem(position);
        // With id 0 no variable is set, so a subclass that keeps getViewType at 0 must fill the
        // row in bindItem.
        if (getViewType() != 0) {
            binding.setVariable(getViewType(), item);
        }
        bindItem(binding, item, position);
        // Applies the bindings now rather than on the next frame, so a recycled row does not
        // briefly show the previous item's values.
        binding.executePendingBindings();
        // A new listener is set on every call because a recycled row would otherwise report the
        // position it was first drawn for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return convertView;
    }
}
