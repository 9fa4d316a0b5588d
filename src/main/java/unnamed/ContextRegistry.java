/*
 * Acts as the process-wide uncaught exception handler. init remembers the previous default handler
 * and installs this one. On a crash, three device entries (model, release and fingerprint) are
 * added to the stack trace, which is then logged and appended to an hourly log file. The process
 * then sleeps three seconds and is killed. The class can also delete ".cr" files from the app's
 * files directory and gather package and Build fields into a Properties table.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

public class ContextRegistry implements Thread.UncaughtExceptionHandler {
    private static final String CRASH_FILE_SUFFIX = ".cr";

    private static final String VERSION_NAME_KEY = "versionName";
    private static final String VERSION_CODE_KEY = "versionCode";
    public static final String TAG = "CrashHandler";
    public static final boolean DEBUG = false;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static ContextRegistry instance;
    private Context appContext;
    private Properties deviceInfo = new Properties();

    private ContextRegistry() {
    }

    public static ContextRegistry getInstance() {
        instance = new ContextRegistry();
        return instance;
    }

    /**
     * Call this with a context before any crash, since both the log directory lookup and
     * clearCrashFiles use the stored context.
     */
    public void init(Context context) {
        appContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this); // 将当前对象设为默认的未捕获异常处理器
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the previous handler runs
        // only then and only if one was saved. Every other case ends in the sleep and kill below,
        // including a null throwable with no previous handler.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else { // 等待片刻后结束进程
            AppUtils.sleep(3000L);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private boolean handleException(Throwable ex) {
        boolean handled = false;
        if (ex == null) {
            return handled;
        }

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }.start();

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        StackTraceElement[] tmp = ex.getStackTrace();
        // 计算添加model,version,fingerprint信息后数组大小
        StackTraceElement[] stacks = new StackTraceElement[tmp.length + 3];
        System.arraycopy(tmp, 0, stacks, 0, tmp.length);
        int ctr = tmp.length;
        // The added entries print at the bottom of the trace under class "Android" with line
        // number -1. Because the throwable's own trace is replaced, they appear in both the log
        // and the saved file.
        stacks[ctr++] = new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
        stacks[ctr++] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
        stacks[ctr++] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);

        ex.setStackTrace(stacks);
        ex.printStackTrace(printWriter);
        String result = stringWriter.toString();
        printWriter.close();
        Log.e(TAG, result);
        saveCrashLog(result, SdCardUtil.getLogDir(appContext).toString());
        handled = true;
        return handled;
    }

    /**
     * 保存报错日志文件到指定文件夹
     */
    private void saveCrashLog(String str, String saveDir) {

        // The name holds only the date and hour, so all crashes within the same hour of a day
        // share one file.
        String name = DateFormat.format("yyyyMMdd_kk", System.currentTimeMillis()) + ".log";
        String path = saveDir + "/" + name;
        try {
            // "rw" mode creates the file if it is absent, and seeking to its length makes each
            // write an append. Failures are only printed, so the crash still counts as handled.
            RandomAccessFile raf = new RandomAccessFile(path, "rw");
            long filelen = raf.length();
            raf.seek(filelen);
            raf.writeBytes(str + "\n");
            raf.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    public void clearCrashFiles() {
        removeCrashFiles(appContext);
    }

    private void removeCrashFiles(final Context ctx) {
        String[] dirNames = listCrashFiles(ctx);

        // list returns null when the files directory cannot be read, and this guard covers that.
        // The TreeSet then walks the names in sorted order.
        if (dirNames != null && dirNames.length > 0) {
            // 去重清理
            TreeSet<String> ts = new TreeSet<String>();
            ts.addAll(Arrays.asList(dirNames));

            for (String dirName : ts) {
                File delFile = new File(ctx.getFilesDir(), dirName);
                onBeforeDelete(delFile);
                delFile.delete();
            }
        }
    }

    // 删除前
    private void onBeforeDelete(File f) {
    }

    private String[] listCrashFiles(final Context ctx) {
        File crashFileDir = ctx.getFilesDir();

        return crashFileDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Only names ending in ".cr" are matched. The ".log" files written by saveCrashLog
                // go to the log directory and are not selected here.
                return name.endsWith(CRASH_FILE_SUFFIX);
            }
        });
    }


    /**
     * Fills deviceInfo with the app's version name (or "not set") and version code, then adds
     * every declared field of Build under its own name.
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pkgManager = ctx.getPackageManager();
            PackageInfo packageInfo = pkgManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                deviceInfo.put(VERSION_NAME_KEY, packageInfo.versionName == null ? "not set" : packageInfo.versionName);
                deviceInfo.put(VERSION_CODE_KEY, packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error while collect package info", e);
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Passing null to get reads a static field. A field that cannot be read is logged
                // and skipped, and the loop goes on with the rest.
                deviceInfo.put(field.getName(), field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "Error while collect crash info", e);
            }
        }

    }
}
