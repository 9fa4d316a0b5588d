/*
 * Downloads an update package through DownloadHelper, showing progress in the dialog and in an
 * ongoing notification, then opens the package installer. getUpdateDialog is the only way to build
 * one. It names the file after the URL's last segment and, for a forced update, hides the buttons
 * and blocks cancelling. show starts the download and registers receiver for the helper's finish
 * and change broadcasts; dismiss unregisters it, so dismiss must follow a show. On finish the file
 * is checked against md5Code, then deleted or handed to the installer; the app exits in every case
 * except a failed non-forced download.
 */
package cn.branolix.app.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.net.task.DialogUtils;
import cn.branolix.app.utils.FileCheckUtil;
import cn.branolix.app.utils.SDCardUtil;
import cn.branolix.app.utils.UIUtils;

import java.io.File;

import com.luki.x.util.DownloadHelper;

public class UpdateDialog extends DialogUtils.ProgressDialog implements View.OnClickListener,DownloadHelper.OnDownloadProgressUpgradeListener{

	private ProgressBar vProgressBar;
	private TextView vProgressText,vProgressMaxText;
	private View vBtnDivider,vBtnParent;
	/**
	 * A forced update exits the app on any reported failure and shows no buttons.
	 */
	private boolean isForce;
	/**
	 * Only gates the onNextClick callback in onClick.
	 */
	private boolean isStart;
	public DownloadHelper helper;
	/**
	 * Starts at -1 so the first report, even at 0%, still posts a notification (0 - -1 = 1).
	 */
	private int mCurrentPercent = -1;
	private String fileName;
	private String md5Code;
	private String filePath;
	private OnNextClick onNextClick;
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("luki.broadcast.downloadfile.helper.finish")) {
				File file = new File(filePath,fileName);
				if (!isFileIntact(file)) {
					file.delete();
					((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.app_name);
					UIUtils.show("下载失败，请稍后再试");
					dismiss();
					if (isForce) {
						StoneApp.exit();
					}
					return;
				}
				Intent local = new Intent();
				local.setAction(Intent.ACTION_VIEW);
				local.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				local.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(local);
				dismiss();
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.app_name);
				StoneApp.exit();
			} else if(intent.getAction().equals("luki.broadcast.downloadfile.helper.change")){
				if (isForce) {
					UIUtils.show("下载失败，请稍后再试");
					dismiss();
					StoneApp.exit();
				}
			}
		}
	};
	
	
	
	public void setOnNextClick(OnNextClick onNextClick) {
		this.onNextClick = onNextClick;
	}

	/**
	 * An empty or null md5Code skips the check; otherwise a null digest counts as broken, and the
	 * comparison ignores case and surrounding spaces.
	 */
	private boolean isFileIntact(File file) {
		if (TextUtils.isEmpty(md5Code)) {
			return true;
		}
		String md5 = FileCheckUtil.getMd5(file.getAbsolutePath());
		return md5 != null && md5.trim().equalsIgnoreCase(md5Code.trim());
	}

	public static UpdateDialog getUpdateDialog(Context context,boolean isForce,String downloadUrl,String md5Code,boolean isStart){
		UpdateDialog dialog = new UpdateDialog(context);
		File destination = SDCardUtil.getDownloadPath(context);
		// Example: "dl/app.apk" gives "app.apk"; with no slash, lastIndexOf returns -1 and the
		// whole string is used.
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
		dialog.fileName = name;
		dialog.filePath = destination.getAbsolutePath();
		DownloadHelper.DownloadBean bean = new DownloadHelper.DownloadBean();
		bean.downloadUrl = downloadUrl;
		dialog.isStart = isStart;
		dialog.isForce = isForce;
		bean.fileName = dialog.fileName;
		bean.filePath = dialog.filePath;
		dialog.helper = new DownloadHelper(context, bean);
		dialog.md5Code = md5Code;
		dialog.helper.setOnDownloadProgressUpgradeListener(dialog);
		// init ran in the constructor before isForce was set, so the forced layout and cancel
		// rules are applied here.
		if(isForce){
			dialog.vBtnParent.setVisibility(View.GONE);
			dialog.vBtnDivider.setVisibility(View.GONE);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}
	
	private UpdateDialog(Context context) {
		super(context, R.style.Dialog_Transparent);
		init();
	}
	
	private void init() {
		this.setContentView(R.layout.update_dialog);
		vProgressBar = (ProgressBar) findViewById(R.id.dialog_progress);
		vProgressText = (TextView) findViewById(R.id.dialog_progress_text);
		vProgressMaxText = (TextView) findViewById(R.id.dialog_progress_max_text);
		vBtnDivider = findViewById(R.id.dialog_divider);
		View vBtnBack = findViewById(R.id.dialog_back);
		View vBtnCancel = findViewById(R.id.dialog_cancel);
		// The cancel button's container, hidden as a whole for forced updates.
		vBtnParent = (View) vBtnCancel.getParent();
		if(isForce){
			vBtnBack.setEnabled(false);
			vBtnCancel.setEnabled(false);
		}
		vBtnBack.setOnClickListener(this);
		vBtnCancel.setOnClickListener(this);
	}
	
	@Override
	public void show() {
		super.show();
		helper.start();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("luki.broadcast.downloadfile.helper.finish");
		intentFilter.addAction("luki.broadcast.downloadfile.helper.change");
		getContext().registerReceiver(receiver, intentFilter);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// unregisterReceiver throws IllegalArgumentException when receiver is not registered, so
		// this needs a prior show.
		getContext().unregisterReceiver(receiver);
	}
	
	private static void dialogToCancel(UpdateDialog dialog){
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel pauses the download and clears its notification; back only closes the dialog and
		// leaves the download running.
		case R.id.dialog_cancel:
			dismiss();
			helper.pause();
			((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.app_name);
			if(isForce==false&&onNextClick!=null&&isStart){
				onNextClick.onNext();
			}
			break;
		case R.id.dialog_back:
			dismiss();
			if(isForce==false&&onNextClick!=null&&isStart){
				onNextClick.onNext();
			}
			break;
		default:
			break;
		}
		
	}
	
	
	public interface OnNextClick {
		void onNext();
	}
	@Override
	public void onDownloadProgressUpgrade(long currentSize, long maxSize) {
		float formatL = 1.0f;
		// Example: 5,242,880 of 10,485,760 bytes gives c = 50.0 and the text "5.0M / 10.0M".
		float c = formatL * currentSize / maxSize * 100;
		float formatC = formatL * currentSize / 1024 / 1024;
		float formatM = formatL * maxSize / 1024 / 1024;
		vProgressBar.setProgress((int) c);
		vProgressText.setText((int)c+"%");
		vProgressMaxText.setText(String.format("%.1fM / %.1fM", formatC, formatM));
		int interval = (int) c - mCurrentPercent;
		// The notification is reposted only when the whole percent rises, so it updates at most
		// once per percent.
		if (interval > 0) {
			showNotification(getContext(), currentSize, maxSize);
		}
		mCurrentPercent = (int) c;
		if (currentSize == maxSize) {
			// 0 is Toast.LENGTH_SHORT.
			Toast.makeText(getContext(), "下载完成", 0).show();
		}
	}
	
	/**
	 * Recomputes the same figures as onDownloadProgressUpgrade; c reaches 100 when currentSize
	 * equals maxSize.
	 */
	private void showNotification(Context context, long currentSize, long maxSize) {
		float formatL = 1.0f;
		float c = formatL * currentSize / maxSize * 100;
		float formatC = formatL * currentSize / 1024 / 1024;
		float formatM = formatL * maxSize / 1024 / 1024;

		NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, "石头理财更新", System.currentTimeMillis());
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.update_notification);
		contentView.setProgressBar(R.id.dialog_progress, 100, (int) c, false);
		contentView.setTextViewText(R.id.progress_text, (int)c+"%");
		contentView.setTextViewText(R.id.progress_max_text,String.format("%.1fM / %.1fM", formatC, formatM));
		notification.contentView = contentView;
		notification.flags = Notification.FLAG_NO_CLEAR;
		File file = new File(filePath,fileName);
		// Only a complete, intact file makes the notification open the installer and become
		// dismissable; otherwise it stays uncleared with an empty intent.
		if (c == 100 && isFileIntact(file)) {
			Intent local = new Intent();
			local.setAction(Intent.ACTION_VIEW);
			local.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			local.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

			PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, local, 0);
			notification.contentIntent = pendingIntent;
			contentView.setTextViewText(R.id.title, "石头理财更新已完成请点击安装");
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.contentIntent = PendingIntent.getActivity(getContext(), 0, new Intent(), 0);
		}
		// Reusing R.string.app_name as the id replaces the previous notification and matches the
		// cancel calls elsewhere.
		notificationMgr.notify(R.string.app_name, notification);
	}
}
