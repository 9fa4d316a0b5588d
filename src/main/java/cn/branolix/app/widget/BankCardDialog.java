/*
 * Offers to set up a bank card. If the user agrees, it passes BankBindingFragment and a request
 * code to PageNavigator.openFragmentForResult. The request code travels in the fragment arguments:
 * the two-argument constructor writes it and onCreate reads it back, so it survives recreation
 * through the empty constructor. Cancel just dismisses the dialog.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseDialogFragment;
import cn.branolix.app.R;
import cn.branolix.app.ui.fragment.BankBindingFragment;

import android.support.annotation.Nullable;
import unnamed.PageNavigator;

public class BankCardDialog extends BaseDialogFragment implements View.OnClickListener {
    private int requestCode;

    /**
     * The system recreates the dialog through this constructor; the request code comes back from
     * the arguments.
     */
    public BankCardDialog() {
    }

    public BankCardDialog(Context context,int  requestCode) {
        // Arguments are set before the fragment is attached, which setArguments requires.
        Bundle arguments = new Bundle();
        arguments.putInt("requestCode", requestCode);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so the dialog has to be built through the
        // two-argument constructor or have arguments set in some other way.
        requestCode = getArguments().getInt("requestCode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_set_bank, container, false);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_set).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_set:
                // An empty Bundle and a null are passed alongside the class and request code; the
                // dialog closes right after the call.
                PageNavigator.openFragmentForResult(getActivity(), BankBindingFragment.class, null,new Bundle(),requestCode );
                dismiss();
                break;
            default:
                break;
        }
    }
}
