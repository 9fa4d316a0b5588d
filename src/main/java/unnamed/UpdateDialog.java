/*
 * Dialog that downloads an update package with DownloadHelper, shows progress in its own views and
 * in an ongoing notification, then opens the package installer and exits the app when the download
 * finishes. create derives the file name, sets up the helper and applies forced mode. show starts
 * the download and registers a receiver for the helper's broadcasts, and dismiss unregisters it,
 * so the two go in pairs. In forced mode the dialog cannot be cancelled and a change broadcast
 * ends the app; otherwise the buttons dismiss it and may call the cancel listener.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;

import com.luki.x.util.DownloadHelper;

import java.io.File;

public class UpdateDialog extends DialogUtils.ProgressDialog implements View.OnClickListener, DownloadHelper.OnDownloadProgressUpgradeListener {
	private TextView progressText;
	private ProgressBar progressBar;
	private TextView maxText;
	private String downloadDir;
	private String fileName;
	public DownloadHelper downloadHelper;

	/**
	 * Last whole percent seen; it starts at -1 so that the first progress callback, even at 0%,
	 * posts a notification.
	 */
	private int lastPercent = -1;
    private View buttonBar;
    private View divider;
	private boolean forced;
    private String title;
    private CancelListener cancelListener;
    /** 取消更新时是否回调 */
    private boolean callbackEnabled;

	private UpdateDialog(Context context) {
        super(context, R.style.Dialog_Transparent);
		initViews();
	}

    public void setCancelListener(CancelListener l) {
        this.cancelListener = l;
    }

    /**
     * @param forced 是否强制更新 true是
     * @param downloadUrl 下载Url
     * @param title 对话框标题
     * @param callback 是否启用取消回调
     */
	public static UpdateDialog create(Context context, boolean forced, String downloadUrl, String title, boolean callback) {
		UpdateDialog dialog = new UpdateDialog(context);
		// The file name is the text after the last slash, so a/b/app.apk gives app.apk; a URL with
		// no slash is used whole.
		dialog.fileName = downloadUrl.substring(
                downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
		dialog.downloadDir = SdCardUtil.getSdCardPath(context);
		DownloadHelper.DownloadBean downloadBean = new DownloadHelper.DownloadBean();
		downloadBean.downloadUrl = downloadUrl;
        dialog.callbackEnabled = callback;
		downloadBean.fileName = dialog.fileName;
		downloadBean.filePath = dialog.downloadDir;
		dialog.downloadHelper = new DownloadHelper(context, downloadBean);
        dialog.title = title;
        dialog.forced = forced;
		dialog.downloadHelper.setOnDownloadProgressUpgradeListener(dialog);
        // initViews ran in the constructor before forced was set, so forced mode is applied here:
        // the button row and divider are hidden, and back presses and outside touches cannot
        // cancel.
        if(forced) {
            dialog.buttonBar.setVisibility(View.GONE);
            dialog.divider.setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
		return dialog;
	}

	private void initViews() {
		setContentView(R.layout.update_dialog);
		progressBar = (ProgressBar) findViewById(R.id.dialog_progress);
		progressText = (TextView) findViewById(R.id.dialog_progress_text);
		maxText = (TextView) findViewById(R.id.dialog_progress_max_text);
        divider = findViewById(R.id.dialog_divider);
		View back = findViewById(R.id.dialog_back);
		View cancel = findViewById(R.id.dialog_cancel);
        // The cancel button's parent is kept so that create can hide the row holding it.
        buttonBar = (View) cancel.getParent();
        if (forced) {
            back.setEnabled(false);
            cancel.setEnabled(false);
        }
            back.setOnClickListener(UpdateDialog.this);
		cancel.setOnClickListener(UpdateDialog.this);
	}

    /**
     * The receiver is registered on every show. dismiss unregisters it, and unregisterReceiver
     * throws for a receiver that is not registered, so each dismiss needs a prior show.
     */
    @Override
    public void show() {
        super.show();
        downloadHelper.start();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadHelper.ACTION_FINISH);
        filter.addAction(DownloadHelper.ACTION_CHANGE);
        getContext().registerReceiver(downloadReceiver, filter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        getContext().unregisterReceiver(downloadReceiver);
    }

    private static void doNothing(final UpdateDialog dialog) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel pauses the download and clears its notification, whose id is the app_name
            // resource that showNotification also uses. The listener is called only outside forced
            // mode, and only when it is set and enabled.
            case R.id.dialog_cancel:
                dismiss();
                downloadHelper.pause();
                ((NotificationManager) getContext().getSystemService(
                        Context.NOTIFICATION_SERVICE))
                        .cancel(R.string.app_name);
                //强制更新下该按钮不可能看到 不处理
                if(!forced && cancelListener != null && callbackEnabled)
                    cancelListener.onCancel();
                break;
                //返回退出
            case R.id.dialog_back:
                // Back only dismisses; the download is not paused, so it and its notification keep
                // running.
                dismiss();
                if(!forced && cancelListener != null && callbackEnabled) {
                    cancelListener.onCancel();
                }
                break;
        }
    }

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On finish the file is prepared and handed to the package installer in a new task;
			// then the dialog closes, the notification is cleared and the app exits.
			if (intent.getAction().equals(DownloadHelper.ACTION_FINISH)) {
				File file = new File(downloadDir, fileName);
				ApkFileHelper.prepareForInstall(file.getAbsolutePath());
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(it);
				dismiss();
				((NotificationManager) context.getSystemService(
						Context.NOTIFICATION_SERVICE))
						.cancel(R.string.app_name);
				StoneApp.exitApp();
			} else if (intent.getAction().equals(DownloadHelper.ACTION_CHANGE)) {
				// ACTION_CHANGE is acted on only in forced mode, where it is treated as a failed
				// download and the app exits.
				if (forced) {
					ToastUtils.show("下载失败，请稍后再试");
					dismiss();
					StoneApp.exitApp();
				} 
			}
		}
	};


	@Override
	public void onDownloadProgressUpgrade(long downloadedSize, long fileSize) {
		// For example, 3,145,728 of 10,485,760 bytes gives 30.0, so the bar and text show 30% and
		// the size line shows 3.0M / 10.0M.
		float per = (float) downloadedSize * 1.0f / (float) fileSize * 100.0f;
		progressBar.setProgress((int) per);
		progressText.setText((int) per + "%");
		maxText.setText(String.format("%.1fM / %.1fM",
				(float) ((float) downloadedSize * 1.0f / 1024.0f / 1024.0f),
				(float) ((float) fileSize * 1.0f / 1024.0f / 1024.0f)));
		// The notification is rebuilt only when the whole percent rises, which limits updates to
		// about one per percent.
		if ((int) per - lastPercent > 0) {
			showNotification(getContext(), downloadedSize, fileSize);
		}
		lastPercent = (int) per;
		if (downloadedSize == fileSize) {
			Toast.makeText(getContext(), "下载完成", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDownloadFailed() {

	}

	/**
	 * Each call replaces the notification that has the same id. Below 100% it is ongoing with an
	 * empty click intent; at exactly 100% it becomes auto-cancel, and a tap opens the installer
	 * for the downloaded file.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(Context context, long receivedBytes,
			long totalBytes) {
		float per = (float) receivedBytes * 1.0f / (float) totalBytes * 100.0f;
		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				"晨光投资更新", System.currentTimeMillis());
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.update_notification);
		contentView.setProgressBar(R.id.dialog_progress, 100, (int) per, false);
		contentView.setTextViewText(R.id.progress_text, (int) per + "%");
		contentView.setTextViewText(
				R.id.progress_max_text,
				String.format("%.1fM / %.1fM", (float) ((float) receivedBytes
						* 1.0f / 1024.0f / 1024.0f), (float) ((float) totalBytes
						* 1.0f / 1024.0f / 1024.0f)));
		notification.contentView = contentView;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		if (per == 100.0f) {
			File file = new File(downloadDir, fileName);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			notification.contentIntent = PendingIntent.getActivity(
					getContext(), 0, intent, 0);
			contentView.setTextViewText(R.id.title, "晨光投资更新已完成请点击安装");
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.contentIntent = PendingIntent.getActivity(
					getContext(), 0, new Intent(), 0);
		}
		nManager.notify(R.string.app_name, notification);
	}

    public interface CancelListener {

        void onCancel();

    }

}
