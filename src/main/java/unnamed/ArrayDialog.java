/*
 * Picker dialog that lists strings and hands taps to a caller-supplied item listener. The
 * constructor only stores the context, gravity and items, and the title and listener setters only
 * store fields. onCreate reads all of them when it builds the view, so both setters must be called
 * before the dialog is first shown. Cancel is the only control the dialog handles itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.branolix.app.R;

import java.util.Arrays;
import java.util.List;

public class ArrayDialog extends Dialog implements View.OnClickListener {

    private int gravity;

    private Context context;

    private List<String> items;

    private String title;

    private AdapterView.OnItemClickListener itemClickListener;

    public ArrayDialog(Context context, int gravity, String[] items) {
        // Arrays.asList gives a fixed-size list backed by the passed array, so the adapter shows
        // that array's contents.
        this(context, gravity, Arrays.asList(items));
    }

    public ArrayDialog(Context context, int gravity, List<String> items) {
        super(context, R.style.Dialog);
        this.context = context;
        this.gravity = gravity;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent, so the root's layout attributes are not applied; the window
        // size is set explicitly below instead.
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.dialog_array, null);

        ListView lv = (ListView) view.findViewById(R.id.custom_array_lv);
        LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.custom_array_title_layout);
        TextView tvTitle = (TextView) view.findViewById(R.id.custom_array_title);
        // The title row is made visible only when a non-empty title was set beforehand; null and
        // "" both skip this.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        TextView tvCancel = (TextView) view.findViewById(R.id.custom_array_cancel);
        tvCancel.setOnClickListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.dialog_array_item, R.id.custom_array_item_name, items);
        lv.setAdapter(adapter);
        // A null listener is accepted here and leaves item taps unhandled.
        lv.setOnItemClickListener(itemClickListener);
        setContentView(view);

        // Full width with height fitted to content, then placed by the gravity given to the
        // constructor.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(gravity);
    }


    /**
     * Overloads rather than overrides Dialog.setTitle(CharSequence), so it never touches the
     * window title; it only feeds the title row built in onCreate.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_array_cancel:
                this.dismiss();
                break;
        }
    }
}
