/*
 * Centered dialog that shows a list of items of any type, with a title and an OK button. setItems
 * both fills the list and stores the list used to map a tapped position back to an item, so it
 * must be called before any item can be tapped. The item listener then receives the dialog and
 * that item after the dialog is dismissed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branolix.app.R;

import java.util.List;

/**
 * <pre>
 *     desc : 列表对话框
 * </pre>
 */
public class ListDialog<T> extends DialogUtils.ProgressDialog {


    private ListView listView;
    private TextView titleView;
    private TextView okButton;
    private List<T> items;

    public ListDialog(Context context) {
        super(context, R.style.Dialog);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_list);

        listView = (ListView) findViewById(R.id.dialog_list);
        titleView = (TextView) findViewById(R.id.dialog_title);
        okButton = (TextView) findViewById(R.id.dialog_ok);

        // Default OK behaviour; setOkButton replaces this listener entirely.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * The new listener does not dismiss the dialog unless it calls dismiss itself.
     */
    public void setOkButton(CharSequence label, View.OnClickListener onClickListener) {
        okButton.setText(label);
        okButton.setOnClickListener(onClickListener);
    }

    public void setItems(List<T> items) {

        // ArrayAdapter shows each item's toString() in the platform's one-line row. getView
        // restyles every row, reused ones included, to dark grey 18sp text.
        ListAdapter adapter = new ArrayAdapter<T>(getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextColor(0xff333333);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                return view;
            }
        };

        this.items = items;
        this.listView.setAdapter(adapter);
    }

    /**
     * A null listener is ignored, leaving any earlier item listener in place.
     */
    public void setOnItemSelectedListener(final ItemClickListener<T> listener) {
        if (listener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The dialog is dismissed before the callback runs, and the item is looked up
                    // in the list stored by setItems.
                    dismiss();
                    listener.onClick(ListDialog.this, items.get(position));
                }
            });
        }
    }

    public interface ItemClickListener<T> {


        void onClick(Dialog dialog, T item);
    }

}
