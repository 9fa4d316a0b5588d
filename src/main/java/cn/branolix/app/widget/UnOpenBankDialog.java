package cn.branolix.app.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseDialogFragment;
import cn.branolix.app.R;

/**
 * Asked when the user closes the account opening part way: it says how many of the three steps
 * are left; "continue" stays, "leave" closes the page.
 */
public class UnOpenBankDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final int STEP_COUNT = 3;
    /**
     * Stays 0, meaning three steps left, unless setStep is called before the view is created.
     */
    private int step;

    /**
     * The step the user is at, 0 for the first; read when the dialog is shown.
     */
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_un_open_bank, container, false);
        TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
        // Steps left are 3 - step, never below 1: step 0 shows 3, step 2 shows 1, and step 5 still
        // shows 1.
        messageView.setText(getString(R.string.un_open_bank_message, Math.max(STEP_COUNT - step, 1)));
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_button1).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // "Continue" only dismisses. "Leave" also finishes the host, unless the dialog is no
        // longer attached to an activity.
        dismiss();
        if (v.getId() == R.id.dialog_button1 && getActivity() != null) {
            getActivity().finish();
        }
    }
}
