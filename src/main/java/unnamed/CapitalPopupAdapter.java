/*
 * Lists text options for a popup, pairing each label with the value at the same index in values.
 * getView recycles rows through a view holder and gives the row whose value equals selectedValue a
 * red-text, selected background, and the others grey text on a white background. No setter is
 * shown for selectedValue, so a different selection needs a new adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branolix.app.R;

public class CapitalPopupAdapter extends BaseAdapter {

    private Context context;
    /**
     * Compared with the entries of values, not with row positions.
     */
    private int selectedValue;
    /**
     * Must be at least as long as labels, since getView indexes it with every label position.
     */
    private int[] values;
    private String[] labels;

    public CapitalPopupAdapter(Context context, int selectedValue,
                               int[] values, String[] labels) {
        super();
        this.context = context;
        this.selectedValue = selectedValue;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // The row count follows labels, not values.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflated against the parent without attaching it, so the row layout's own layout
            // params are applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.capital_popup_item, parent, false);
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /**
         * 选中项背景
         */
        if (selectedValue == values[position]) {
            viewHolder.itemText.setBackgroundResource(R.drawable.button_selector1);
            viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.color_F52735));
        } else {
            viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.color_FF666666));
            viewHolder.itemText.setBackgroundResource(R.drawable.btn_white_grey_radius);
        }

        viewHolder.itemText.setText(labels[position]);

        return convertView;
    }

    class ViewHolder {
        private TextView itemText;
    }
}
