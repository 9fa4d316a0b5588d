/*
 * Feeds a list of CalendarMarkItemBean into a list widget through data-binding rows. getView
 * inflates a row binding only when no recycled view is offered, keeps it in a ViewHolder stored as
 * the view's tag, and on later calls takes the binding back from that tag. In both cases it then
 * binds the item at the position.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.branolix.app.R;
import cn.branolix.app.bean.CalendarMarkItemBean;

import java.util.List;

public class CalendarMarkAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's own list, not a copy; getCount and getItem read it on every call.
     */
    private List<CalendarMarkItemBean> items;

    public CalendarMarkAdapter(Context context, List<CalendarMarkItemBean> datas) {
        this.context = context;
        this.items = datas;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder carries the binding so a recycled row skips both inflation and any view
        // lookups.
        ViewHolder vh = null;
        MineItem2Binder binding =null;
        if (convertView == null) {
            vh = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because the list widget adds the returned row to the parent
            // itself.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine_item2, parent, false);
            convertView = binding.getRoot();
            vh.setBinding(binding);
            convertView.setTag(vh);
        } else {
            vh =(ViewHolder) convertView.getTag();
            binding = vh.getBinding();
        }
        // Runs for fresh and recycled rows alike, so a reused view never keeps the previous item's
        // data.
        binding.setItem(items.get(position));
        return convertView;
    }

    class ViewHolder {

        private MineItem2Binder binding;

        public void setBinding(MineItem2Binder binding) {
            this.binding = binding;
        }

        public MineItem2Binder getBinding() {
            return binding;
        }
    }
}
