/*
 * Shows a dialog with three actions. A close icon, a link that passes AppConfig.DEPOSITORY_URL to
 * PageNavigator.openWebBack, and a button that calls PageNavigator.openOpenAccount. The fragment
 * is the click listener for all three views, and every action ends by dismissing the dialog.
 */
package cn.branolix.app.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseDialogFragment;
import cn.branolix.app.R;

import unnamed.AppConfig;
import unnamed.PageNavigator;

public class UnionbannerDialog extends BaseDialogFragment implements View.OnClickListener {



    /**
     * Adds nothing beyond the base onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_union, container, false);
        view.findViewById(R.id.xt_Depository).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.btn_open).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both navigation cases start the next page with the fragment's context before dismissing.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.xt_Depository:
                PageNavigator.openWebBack(getContext(), AppConfig.DEPOSITORY_URL);
                dismiss();
                break;
            case R.id.btn_open:
                PageNavigator.openOpenAccount(getContext());
                dismiss();
                break;
            default:
                break;
        }
    }
}
