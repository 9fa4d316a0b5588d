/*
 * Finds a storage root for app files and picks it: the primary external storage when it reports
 * free space, otherwise the candidate external mount with the most free space. The app's temp,
 * download, log and image directories are built under that root. When there is no root or it
 * cannot be written to, the app's internal files directory is used instead. All state is static.
 * getInstance registers a receiver for media broadcasts, and each broadcast restarts a watchdog
 * thread that refreshes the paths once three seconds pass without another broadcast. It also saves
 * an image loaded from a URL into DCIM and reports the result to an H5 callback with action code
 * 12.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.branolix.app.extra.JSConfirm;
import cn.branolix.app.view.XImageView;

import com.luki.x.XConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 主要功能:
 * 1. 缓存/log等目录获取
 * 2. 保存图片到外部存储
 */
public class SdCardUtil {
    private static SdCardUtil instance;
    /**
     * Set once, from the first non-null context passed to getInstance; until then no receiver is
     * registered and warnLowSpace stays silent.
     */
    private static Context appContext;

    private static final long KB_BYTES = 1 * 1024L;
    private static final long MB_BYTES = 1 * 1024 * KB_BYTES;
    private static final long FIFTY_MB_BYTES = 50 * MB_BYTES;
    /**
     * Threshold below which warnLowSpace shows its toast.
     */
    private static final long HUNDRED_MB_BYTES = 100 * MB_BYTES;

    public static final String APP_DIR_NAME = "stlc";
    public static final String TEMP_DIR = "temp/";
    public static final String DOWNLOAD_DIR = "download/";
    public static final String LOG_DIR = "log/";
    public static final String IMAGE_DIR = "image/";

    /**
     * At most one watchdog thread runs at a time; touchWatchdog replaces it only after it has
     * terminated.
     */
    private static Thread watchdogThread; //内外sd卡监测
    private static final int WAIT_MILLIS = 3 * 1000;
    private static final String PERMISSION_WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String TEST_FILE_PREFIX = "debug_test";

    //候选的外置SD卡挂载路径
    private static final String[] EXTERNAL_SD_PATHS = new String[]{
            "/mnt/sdcard1", "/mnt/sdcard2", "/mnt/sdcard-ext", "/mnt/extSdCard"
    };

    //内外置存储的可用空间及路径
    private static long internalSpace = 0;
    private static long externalSpace = 0;
    private static String internalPath = "";
    /**
     * Written only by getExternalSpace, which points it at the candidate with the most free space.
     */
    private static String externalPath = "";
    /**
     * Null when neither internal nor external storage reports free space.
     */
    private static String sdCardPath = "";
    /**
     * Filled by refreshPaths with each candidate mount whose StatFs could be created.
     */
    private static ArrayList<String> externalPaths = new ArrayList<>();

    //最后一次收到存储广播的时间，广播停止3秒后再刷新路径
    private static long lastTouchTime = 0;
    /**
     * Waits until WAIT_MILLIS pass with no broadcast, then refreshes once; e.g. broadcast at 0 ms,
     * check at 0 (gap 0) sleeps to 3000, gap 3000 breaks and refreshes; a second broadcast at 2000
     * makes the 3000 check see gap 1000 and sleep to 6000.
     */
    private static Runnable watchdog = new Runnable() {
        @Override public void run() {
            while (true) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastTouchTime >= WAIT_MILLIS) {
                    break;
                }
                AppUtils.sleep(WAIT_MILLIS);
            }
            refreshPaths();
        }
    };

    private SdCardUtil() {
        // Runs before appContext is set on the first getInstance call, so this first refresh never
        // shows the low-space toast.
        refreshPaths();
    }

    /**
     * The singleton is created even for a null context, but the receiver is registered only once,
     * on the first call with a non-null context, which is stored as given.
     */
    public static SdCardUtil getInstance(Context context) {
        if (instance == null) instance = new SdCardUtil();
        if (appContext == null && context != null) {
            appContext = context;
            //注册广播接收者
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            intentFilter.setPriority(1000);
            intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
            intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            // Media broadcasts carry file: URIs, and an IntentFilter without a data scheme does
            // not match intents that have data.
            intentFilter.addDataScheme("file");
            appContext.registerReceiver(new MediaMountReceiver(appContext), intentFilter);
        }
        return instance;
    }

    //检测内外置存储的路径和可用空间
    private static void refreshPaths() {
        long time1 = System.currentTimeMillis();
        internalPath = Environment.getExternalStorageDirectory().getPath();
        System.out.println("InternalSDCardPath=" + internalPath);
        for (String path : EXTERNAL_SD_PATHS) {
            try {
                // statFs returns null when the StatFs constructor throws, so only candidates it
                // can stat are added.
                if (statFs(path) != null) {
                    externalPaths.add(path);
                    System.out.println("ExternalSDCardPath=" + path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        internalSpace = getInternalSpace();
        externalSpace = getExternalSpace();
        // Internal wins whenever it has any space; external is used only when internal reports 0;
        // otherwise the result is null.
        sdCardPath = internalSpace > 0 ? internalPath : externalSpace > 0 ? externalPath : null;
        warnLowSpace();

        System.out.println("InternalSDCardSpace:" + internalPath + "(" + internalSpace + ")  " + "ExternalSDCardSpace=" + externalPath + "(" + externalSpace + ") ");
        long time2 = System.currentTimeMillis();
        System.out.println("用时：" + (time2 - time1) / 1000 + "秒  SDCardPath=" + sdCardPath);
    }

    private static void warnLowSpace() {
        if (sdCardPath == null || appContext == null) return;
        // Uses the free space of whichever root was chosen; below 100 MB the toast is posted to
        // the UI thread.
        long availableBytes = sdCardPath.equals(internalPath) ? internalSpace : externalSpace;
        if (availableBytes < HUNDRED_MB_BYTES) {
            AppUtils.runOnUiThread(new Runnable() {
                @Override public void run() {
                    Toast.makeText(appContext, sdCardPath + "存储空间不足，请及时清理！", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Each broadcast moves lastTouchTime forward, which extends the wait of a running watchdog; a
     * terminated thread is dropped so a new one can start.
     */
    private static void touchWatchdog() {
        lastTouchTime = System.currentTimeMillis();
        if (watchdogThread != null && !watchdogThread.isAlive()
                && watchdogThread.getState() == Thread.State.TERMINATED) {
            watchdogThread = null;
        }
        if (watchdogThread == null) {
            watchdogThread = new Thread(watchdog);
            watchdogThread.start();
        }
    }

    public static boolean isAvailable(Context context) {
        if (instance == null) {
            if (context == null) System.out.println("-------SDCardUtil未初始化-------");
            getInstance(context);
        }
        return isInternalAvailable() || isExternalAvailable();
    }

    public static String getSdCardPath(Context context) {
        if (instance == null) {
            if (context == null) System.out.println("-------SDCardUtil未初始化-------");
            // Lazy initialisation here uses XConfig.sContext rather than the passed context.
            getInstance(XConfig.sContext);
        }
        // Usability is judged on internal storage, so an external root is returned only if
        // internal storage also reports free space; otherwise the app's files directory is used.
        return (TextUtils.isEmpty(sdCardPath) || !isSdCardUsable(context != null ? context : XConfig.sContext))
                ? XConfig.sContext.getFilesDir().toString() : sdCardPath;
    }

    public static File getAppDir(Context context) {
        File dir = new File(getSdCardPath(context), APP_DIR_NAME);
        // Returns null if the directory is missing and mkdirs fails.
        return (dir.exists() || dir.mkdirs()) ? dir : null;
    }

    //程序临时文件的存放目录
    public static File getTempDir(Context context) {
        // If getAppDir returns null, new File(null, child) resolves to the child path alone,
        // relative to the working directory.
        File dir = new File(getAppDir(context), TEMP_DIR);
        return (dir.exists() || dir.mkdirs()) ? dir : null;
    }

    public static File getDownloadDir(Context context) {
        File dir = new File(getAppDir(context), DOWNLOAD_DIR);
        return (dir.exists() || dir.mkdirs()) ? dir : null;
    }

    public static File getLogDir(Context context) {
        File dir = new File(getAppDir(context), LOG_DIR);
        return (dir.exists() || dir.mkdirs()) ? dir : null;
    }

    public static File getImageDir(Context context) {
        // Nested under temp, giving <root>/stlc/temp/image/.
        File dir = new File(getTempDir(context), IMAGE_DIR);
        return (dir.exists() || dir.mkdirs()) ? dir : null;
    }

    private static boolean isInternalAvailable() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return false;
        // 1. 内置SD卡可用(有可用空间,)
        long available = internalSpace > 0 ? internalSpace : getInternalSpace();
        if (available <= 0) return false;
        return true;
    }

    private static long getInternalSpace() {
        StatFs stat_stor = statFs(internalPath);
        return getAvailableBytes(stat_stor);
    }

    private static boolean isExternalAvailable() {
        // 2. 外置SD卡可用(有可用空间)
        if (externalPaths != null && externalPaths.size() > 0) {
            long available = externalSpace > 0 ? externalSpace : getExternalSpace();
            return available > 0;
        }
        return false;
    }

    /**
     * Returns the largest free space among candidates and sets externalPath to that mount; e.g. 2
     * GB on /mnt/sdcard1 and 5 GB on /mnt/extSdCard gives 5 GB and /mnt/extSdCard. If all report
     * 0, externalPath keeps its old value.
     */
    private static long getExternalSpace() {
        long extrenalSpace = 0, extrenalMaxSpace = 0;
        for (String path : externalPaths) {
            long space = getAvailableBytes(statFs(path));
            if (space > extrenalSpace) {
                extrenalSpace = space;
                if (extrenalSpace > extrenalMaxSpace) {
                    extrenalMaxSpace = extrenalSpace;
                    externalPath = path;
                }
            }
        }
        return extrenalSpace;
    }

    private static StatFs statFs(String path) {
        StatFs stat_stor = null;
        try {
            stat_stor = new StatFs(path);
        } catch (Exception e) {
        }

        // Null when the path cannot be statted.
        return stat_stor;
    }

    /**
     * Returns the byte count of available space on external storage under the passed StatFs
     *
     * @return available byte count
     */
    private static long getAvailableBytes(StatFs stat_stor) {
        return computeAvailableBytes(stat_stor);
    }

    /**
     * Computes the available space given the passed StatFs
     *
     * @return available byte count
     */
    @SuppressWarnings("deprecation")
    private static long computeAvailableBytes(StatFs stat_stor) {
        try {
            // The cast to long comes before the multiply so large volumes do not overflow int
            // (4096 × 1,000,000 exceeds the int range); a null StatFs throws, which is caught and
            // yields 0.
            return (long) stat_stor.getBlockSize() * stat_stor.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static File makeDir(String path) {
        File baseDir = new File(path);
        return (baseDir.exists() || baseDir.mkdirs()) ? baseDir : null;
    }

    /**
     * H5图片保存
     */
    public static void loadRemoteImage(final Context context, String picUrl, final JSConfirm.H5ActionCallback callback) {
        // Loading is asynchronous; SaveImageListener saves the bitmap or reports failure.
        ImageLoader.getInstance().loadImage(picUrl, new SaveImageListener(callback, context));
    }

    final static class SaveImageListener implements ImageLoadingListener {

        final JSConfirm.H5ActionCallback callback;
        final Context context;

        SaveImageListener(JSConfirm.H5ActionCallback callback, Context context) {
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // Failure and cancellation both report action 12 with status false.
            callback.onAction(12, false, -1, "");
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // defer delays saveBitmapToDcim until subscription on ServiceSchedulers.mainScheduler,
            // and the resulting File is delivered to SaveResultConsumer on the Android main
            // thread.
            Observable.defer(BitmapCallable.of(bitmap))
                    .subscribeOn(ServiceSchedulers.mainScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SaveResultConsumer.of(context, callback, bitmap));
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            callback.onAction(12, false, -1, "");

        }
    }


    final static class BitmapCallable implements Func0 {

        private final Bitmap bitmap;

        private BitmapCallable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public static Func0 of(Bitmap bitmap) {
            return new BitmapCallable(bitmap);
        }

        @Override
        public Object call() {
            // Emits the File even when writing failed; the consumer decides success by whether it
            // exists.
            return Observable.just(SdCardUtil.saveBitmapToDcim(bitmap));
        }
    }

    final static class SaveResultConsumer implements Action1 {

        private final Context context;
        private final JSConfirm.H5ActionCallback callback;
        private final Bitmap bitmap;

        private SaveResultConsumer(Context context, JSConfirm.H5ActionCallback callback, Bitmap bitmap) {
            this.context = context;
            this.callback = callback;
            this.bitmap = bitmap;
        }

        public static Action1 of(Context context, JSConfirm.H5ActionCallback callback, Bitmap bitmap) {
            return new SaveResultConsumer(context, callback, bitmap);
        }

        @Override
        public void call(Object o) {

            boolean status = false;
            File targetFile = (File) o;

            // The media-scan broadcast makes the saved file visible to gallery apps; success means
            // only that the file exists.
            if (targetFile != null && targetFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(targetFile);
                intent.setData(uri);
                context.sendBroadcast(intent);
                status = true;
            }

            callback.onAction(12, status, -1, "");
            // The bitmap is recycled after the callback, so it must not be used once this consumer
            // has run.
            recycleBitmap(bitmap);

        }
    }

    private static void recycleBitmap(Bitmap sourceBitmap) {
        if (sourceBitmap.isRecycled()) return;
        sourceBitmap.recycle();
    }

    /**
     * 将图片保存到SD卡
     */
    public static File saveBitmapToDcim(Bitmap bitmap) {
        // The millisecond timestamp keeps names distinct; files go straight into the DCIM root.
        String fileName = "html" + System.currentTimeMillis() + ".jpg";
        String filePath = "";
        File targetFile = null;
        filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        File file = new File(filePath + "/" + fileName);
        if (!file.exists()) {
            try {
                // A failure here is only logged; FileOutputStream below can still create the file.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        targetFile = file;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(out);
        }
        return targetFile;
    }

    static class MediaMountReceiver extends BroadcastReceiver {
        private static Context appContext;

        public MediaMountReceiver(Context context) {
            // Each construction overwrites this static field for every instance.
            appContext = context;
        }

        @Override public void onReceive(Context context, Intent intent) {
            //存储卡状态变化后通知图片控件，并延迟刷新存储路径
            XImageView.onStorageChanged(context);
            // Path refresh is deferred through the watchdog so a burst of mount broadcasts causes
            // a single refresh.
            touchWatchdog();
        }
    }

    //检查写权限并尝试创建测试文件，判断存储卡是否可写
    private static boolean canWriteTestFile(Context context) {
        // Without the write permission, the test write is not attempted.
        if (context.checkCallingOrSelfPermission(PERMISSION_WRITE_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return false;
        try {
            File tempFileForTestWrite =
                    new File(sdCardPath, TEST_FILE_PREFIX + System.currentTimeMillis());
            // The file name includes a timestamp so an existing file is unlikely; if createNewFile
            // returns false without throwing, the method still returns true, and only an
            // IOException gives false.
            tempFileForTestWrite.createNewFile();
            if (tempFileForTestWrite.exists()) {
                tempFileForTestWrite.delete();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 内置存储已挂载、有可用空间且可写
     *
     * @param context must not be null
     */
    public static boolean isSdCardUsable(Context context) {
        // Internal storage must be mounted, have free space and accept a test file in sdCardPath.
        return isInternalAvailable() && canWriteTestFile(context);
    }
}
