/*
 * Shows a campaign popup built from its arguments. onCreate reads the popup detail, and
 * onCreateView puts its picture in the image view and routes taps on both the image and the close
 * icon to one click handler. A tap on the image opens the campaign page when the popup has a url,
 * and every tap then dismisses the dialog.
 */
package cn.branolix.app.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseDialogFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.ActivityPopupDetail;
import cn.branolix.app.view.XImageView;

import unnamed.PageNavigator;

/**
 * The campaign popup: its picture opens the campaign's page, the close icon dismisses it. The
 * popup comes in the arguments under "extra_data".
 */
public class PromotionsDialog extends BaseDialogFragment implements View.OnClickListener {

    private ActivityPopupDetail popupDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            // popupDetail stays null when there are no arguments or the key is absent, and each
            // later use checks for null first.
            popupDetail = (ActivityPopupDetail) argument.getSerializable("extra_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_promotions, container, false);
        XImageView imageView = (XImageView) view.findViewById(R.id.iv_image);
        if (popupDetail != null) {
            imageView.setImageURL(popupDetail.image);
        }
        imageView.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_image && popupDetail != null && !TextUtils.isEmpty(popupDetail.url)) {
            PageNavigator.openWebBack(getContext(), popupDetail.url);
        }
        // Both views reach this line, so a tap on the image closes the popup whether or not a page
        // was opened.
        dismiss();
    }
}
