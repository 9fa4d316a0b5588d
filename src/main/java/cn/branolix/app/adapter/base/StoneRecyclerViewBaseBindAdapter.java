/*
 * Adds data binding to the base adapter. Each holder keeps a binding inflated from getLayoutId.
 * Binding a row looks up its item, lets the onBindItem hook adjust views, then stores the item
 * under getVariableId and runs pending bindings at once. Positions without an item, such as
 * headers and footers, are skipped with a warning.
 */
package cn.branolix.app.adapter.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.luki.x.XLog;

@SuppressWarnings("unused")
public abstract class StoneRecyclerViewBaseBindAdapter<T, V extends ViewDataBinding> extends StoneRecyclerViewBaseAdapter<T> {

    private static final String BIND_TAG = "StoneRecyclerViewBaseBindAdapter";

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        return createBindViewHolder(viewGroup, viewType);
    }

    public StoneRecyclerViewBaseBindAdapter(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract int getVariableId();

    public void onBindItem(V binding, T t, int position) {

    }

    protected BindViewHolder createBindViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is not consulted, so every holder uses the same layout. The view is not
        // attached here because RecyclerView attaches it itself.
        V binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), viewGroup, false);
        return new BindViewHolder(binding);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = getItem(position);
        final ViewDataBinding binding = ((BindViewHolder) holder).getBinding();
        if (item == null || binding == null) {
            XLog.w(BIND_TAG, "failed to bind since data or binding is null");
            return;
        }
        // The hook runs before setVariable, so anything it sets on views the layout also binds is
        // overwritten by executePendingBindings.
        onBindItem((V) binding, item, position);
        binding.setVariable(getVariableId(), item);
        binding.executePendingBindings();
    }

    class BindViewHolder extends RecyclerView.ViewHolder {
        private V binding;

        public BindViewHolder(V binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public V getBinding() {
            return binding;
        }
    }
}
