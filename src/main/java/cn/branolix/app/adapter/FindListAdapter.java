/*
 * Shows MessageFindAdapterBean entries in a RecyclerView, one data-bound item layout per row. The
 * base adapter inflates the layout, calls onBindItem and then stores the bean as the binding
 * variable. This class adds the status badge, the main image and an optional corner label.
 */
package cn.branolix.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.branolix.app.R;
import cn.branolix.app.adapter.base.StoneRecyclerViewBaseBindAdapter;
import cn.branolix.app.bean.MessageFindAdapterBean;

import unnamed.FindActivityItemBinding;

public class FindListAdapter extends StoneRecyclerViewBaseBindAdapter<MessageFindAdapterBean, FindActivityItemBinding> {

    public FindListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_activity_item_0;
    }

    @Override
    public int getVariableId() {
        // data binding variable id for the item
        return 13;
    }

    @Override
    public void onBindItem(FindActivityItemBinding binding, MessageFindAdapterBean bean, int position) {
        super.onBindItem(binding, bean, position);
        // Status 0 and 2 show the badge with different drawables, and 1 hides it. Any other value
        // changes nothing, so a recycled row keeps the badge state of the bean it showed before.
        if (bean.status == 0) {
            binding.statusImage.setVisibility(View.VISIBLE);
            binding.statusImage.setImageResource(R.drawable.find_actvity_unstart);
        } else if (1 == bean.status) {
            binding.statusImage.setVisibility(View.GONE);
        } else if (2 == bean.status) {
            binding.statusImage.setVisibility(View.VISIBLE);
            binding.statusImage.setImageResource(R.drawable.find_activity_end);
        }
        binding.iconImage.setImageURL(bean.image);
        if (!TextUtils.isEmpty(bean.activityImage)) {
            binding.rightLabIcon.setVisibility(View.VISIBLE);
            binding.rightLabIcon.setImageURL(bean.activityImage);
        } else {
            binding.rightLabIcon.setVisibility(View.GONE);
        }
    }
}
