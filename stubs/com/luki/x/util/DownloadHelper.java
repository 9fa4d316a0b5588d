/*
 * Stand-in for com.luki.x.util.DownloadHelper of the luki "x" Android library (not served by any
 * registry). Downloads DownloadBean.downloadUrl to filePath/fileName on a background thread (into
 * fileName + ".tmp" first, resuming it with a Range request after pause), reports progress on the
 * main thread, and broadcasts ACTION_FINISH when the file is complete or ACTION_CHANGE when the
 * download fails.
 */
package com.luki.x.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadHelper {

    public static final String ACTION_FINISH = "luki.broadcast.downloadfile.helper.finish";
    public static final String ACTION_CHANGE = "luki.broadcast.downloadfile.helper.change";

    public static class DownloadBean {
        public String downloadUrl;
        public String fileName;
        public String filePath;
    }

    public interface OnDownloadProgressUpgradeListener {

        void onDownloadProgressUpgrade(long downloadedSize, long fileSize);

        default void onDownloadFailed() {
        }
    }

    private final Context context;
    private final DownloadBean bean;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnDownloadProgressUpgradeListener listener;
    private volatile boolean paused;
    private Thread worker;

    public DownloadHelper(Context context, DownloadBean bean) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.bean = bean;
    }

    public void setOnDownloadProgressUpgradeListener(OnDownloadProgressUpgradeListener listener) {
        this.listener = listener;
    }

    /** Starts (or resumes) the download unless it is running. */
    public synchronized void start() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        paused = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "DownloadHelper");
        worker.setDaemon(true);
        worker.start();
    }

    /** Stops the download; start() resumes it. */
    public synchronized void pause() {
        paused = true;
        if (worker != null) {
            worker.interrupt();
        }
    }

    private void download() {
        File target = new File(bean.filePath, bean.fileName);
        File part = new File(bean.filePath, bean.fileName + ".tmp");
        try {
            part.getParentFile().mkdirs();
            long done = part.exists() ? part.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(bean.downloadUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            try {
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    done = 0; // the server sends the whole file
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                long length = connection.getContentLength();
                long total = length < 0 ? -1 : done + length;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part, done > 0);
                try {
                    byte[] buffer = new byte[16384];
                    long reported = -1;
                    int n;
                    while (!paused && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0 && (done - reported) * 100 >= total || done == total) {
                            reported = done;
                            progress(done, total);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (paused) {
                    return;
                }
                if (total < 0) {
                    progress(done, done);
                }
            } finally {
                connection.disconnect();
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            context.sendBroadcast(new Intent(ACTION_FINISH).setPackage(context.getPackageName()));
        } catch (IOException e) {
            if (paused) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                }
            });
            context.sendBroadcast(new Intent(ACTION_CHANGE).setPackage(context.getPackageName()));
        }
    }

    private void progress(final long done, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadProgressUpgrade(done, total);
                }
            }
        });
    }
}
