/*
 * Centered dialog that shows the service hotline and, on its second button, starts a call to
 * customer service. The window layout and gravity are set before the content view. Both buttons
 * close the dialog, and only the second one triggers the call first.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.R;

public class CallServiceDialog extends DialogUtils.ProgressDialog {
    private TextView titleView;
    private TextView button1;
    private TextView button2;
    private PreferenceStore preferenceStore = PreferenceStore.getDefault();


    public CallServiceDialog(Context context) {
        super(context);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_call_service);
        titleView = (TextView) findViewById(R.id.dialog_title);
        button1 = (TextView) findViewById(R.id.dialog_button1);
        button2 = (TextView) findViewById(R.id.dialog_button2);

        // The hotline number itself is the dialog's headline text.
        titleView.setText(HotlineProvider.getHotline());


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.callService(context);
                dismiss();
            }
        });


    }
}
