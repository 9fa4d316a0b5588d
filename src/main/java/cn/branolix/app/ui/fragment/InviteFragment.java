/*
 * Invite screen that inflates its layout and opens a share dialog when the submit view is tapped.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;

import unnamed.ShareDialog;

public class InviteFragment extends BaseFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_invite, container, false);
    }

    @Override
    protected void initView(View rootView) {
        TextView vShare = findView(R.id.invite_submit);
        vShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ShareDialog is built on each tap, using the fragment's context.
                ShareDialog shareDialog = new ShareDialog(context, 5);
                shareDialog.show();
            }
        });
    }
}
