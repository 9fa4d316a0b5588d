/*
 * Shows a one-button announcement whose title and summary come from an ActivityPopupDetail passed
 * in the arguments. onCreate loads that object so it is in place when onCreateView inflates the
 * layout and fills the two text views; the confirm button only dismisses the dialog.
 */
package cn.branolix.app.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseDialogFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.ActivityPopupDetail;

import android.support.annotation.Nullable;

public class AnnouncementDialog extends BaseDialogFragment {

    private TextView titleView, confirmButton;
    private ActivityPopupDetail popupDetail;
    private TextView summaryView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    private void loadArguments() {
        Bundle argument = getArguments();
        // Without arguments popupDetail stays null.
        if (argument != null) {
            popupDetail = (ActivityPopupDetail) argument.getSerializable("extra_data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_announcement, container, false);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        confirmButton = (TextView) view.findViewById(R.id.dialog_button1);
        summaryView = (TextView) view.findViewById(R.id.tv_summary);
        // popupDetail must be set by now; its fields are read directly with no null check.
        titleView.setText(popupDetail.title);
        summaryView.setText(popupDetail.summary);
        confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
        return view;
    }
}
