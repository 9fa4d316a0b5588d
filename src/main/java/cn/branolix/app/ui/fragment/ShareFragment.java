/*
 * Screen that shows an invite QR image and a button opening a share dialog with that image's URL.
 * parseArguments starts the QR request. Its success callback stores the URL and loads it into
 * qrImage, which initView assigns.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.QRBean;
import cn.branolix.app.view.XImageView;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.ShareDialog;

public class ShareFragment extends BaseActionbarFragment {

    private View shareButton;
    /**
     * Null until the QR request succeeds; a share before then passes null to the dialog.
     */
    private String qrUrl;
    private XImageView qrImage;
    private HttpRequestTask<QRBean> qrTask;

    @Override
    protected String getTitle() {
        return "分享APP";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        shareButton = findView(R.id.share_button);
        qrImage = findView(R.id.iv_qr);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        qrTask = new HttpRequestTask<>(context);
        ApiRequests.getInviteQrCode(qrTask, new HttpRequestTask.DefaultCallback<QRBean>() {
            @Override
            public void onSuccess(QRBean data) {
                // Kept in a field so the share dialog can reuse the same URL later.
                qrUrl = data.url;
                qrImage.setImageURL(data.url);
            }
        });
    }

    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(context, 3);
        dialog.setShareImageUrl(qrUrl);
        dialog.show();
    }
}
