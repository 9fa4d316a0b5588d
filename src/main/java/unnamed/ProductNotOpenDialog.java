/*
 * Centered one-button notice telling the user the product is not on sale yet; the button only
 * closes it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.R;

public class ProductNotOpenDialog extends DialogUtils.ProgressDialog {
    private TextView titleView;
    private TextView button1;
    public ProductNotOpenDialog(Context context) {
        super(context);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        // Reuses the count-down dialog layout, so it relies on that layout keeping the
        // dialog_title and dialog_button1 ids.
        setContentView(R.layout.dialog_count_down);
        titleView = (TextView) findViewById(R.id.dialog_title);
        button1 = (TextView) findViewById(R.id.dialog_button1);



        titleView.setText("产品未开售，请等待");

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
