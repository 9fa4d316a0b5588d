/*
 * Keeps the app's skin in sync with the server config: it loads the config, applies the selected
 * and unselected font colors, and downloads a skin package when none is stored locally or the
 * stored version differs. requestSkin is throttled to one call per 30 minutes unless the user
 * asked. Downloads run on the io scheduler, a flag guarded by the class lock lets only one run at
 * a time, and installation moves files from a staging directory into skinDir. Changes in colors or
 * applied state are announced by posting SkinChangedEvent on RxBus.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.branolix.app.bean.AppConfigBean;

import com.luki.x.XLog;

import java.io.File;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

public class SkinManager {

    public String selectColor;                    //颜色
    public String unselectColor;                  //颜色
    public long lastRequestTime = 0;              //本地保存皮肤包上次请求时间
    public long requestInterval = 1000 * 60 * 30; //皮肤包上次请求的间隔 半小时
    public String skinDir;                 //皮肤包存放的地方
    private String versionKey = "skin_pacage_version"; //皮肤包版本
    private  SkinDrawableProvider skinConfig;
    private PreferenceStore prefs = PreferenceStore.getDefault();//本地文件保存
    private boolean skinApplied;//皮肤包应用是否成功 true 成功
    private boolean downloading = true;            //皮肤包是否正在下载 true 没有下载 false 正在下载
    private Context context;
    private String tempDir;
    private String firstDir;
    private String baseDir;


    public SkinManager(Context context) {
        this.context = context;
        // All four paths sit under the app's private files directory; baseDir is given to
        // SkinDownloader, while first, temp_skin and skin are used by installSkin.
        this.skinDir = context.getFilesDir().getAbsolutePath() + File.separator + "skin";
        this.tempDir = context.getFilesDir().getAbsolutePath() + File.separator + "temp_skin";
        this.firstDir = context.getFilesDir().getAbsolutePath() + File.separator + "first";
        this.baseDir = context.getFilesDir().getAbsolutePath();
        skinConfig = new SkinDrawableProvider();
    }


    public SkinDrawableProvider getSkinConfig() {
        return skinConfig;
    }

    public void requestSkin(boolean onUserClicked) {
        // Example: with lastRequestTime 0 the first call passes, and a call 10 minutes later is
        // skipped unless onUserClicked is true. The time is stored before the request, so a failed
        // request still starts a new window.
        boolean shouldRequest = onUserClicked || System.currentTimeMillis() - lastRequestTime >= requestInterval;
        if (!shouldRequest) {
            XLog.d("SkinControlCenter", "半小时内请求皮肤包接口");
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // Checked once before the request, so the callback acts on the directory's state at
        // request time.
        final boolean exists = FileUtils.exists(skinDir);   //判断皮肤包存在
        final HttpRequestTask<AppConfigBean> configLoader = new HttpRequestTask<AppConfigBean>(context);
        AppComponents.getInstance().getConfigManager().loadConfig(configLoader, new AppConfigManager.ConfigLoadListener() {
            @Override
            public void onConfigLoaded(boolean success, AppConfigBean sBean) {
                if (sBean.sSkin != null) {
                    String oldSelectColor = selectColor;
                    String oldUnselectColor = unselectColor;
                    // Empty colors from the server fall back to fixed defaults.
                    selectColor = TextUtils.isEmpty(sBean.sSkin.fontSelectColor) ? "#ff0000" : sBean.sSkin.fontSelectColor;
                    unselectColor = TextUtils.isEmpty(sBean.sSkin.fontUnselectColor) ? "#222222" : sBean.sSkin.fontUnselectColor;
                    // equalsIgnoreCase with a null old color is false, so the first load that
                    // carries a skin always posts an event.
                    if (!selectColor.equalsIgnoreCase(oldSelectColor) || !unselectColor.equalsIgnoreCase(oldUnselectColor)) {
                        RxBus.getInstance().post(new SkinChangedEvent());
                    }
                    if (skinConfig != null) {
                        skinConfig.setPrimaryColor(selectColor);
                        skinConfig.setSecondaryColor(unselectColor);
                    }
                    if (exists) {
                        // A missing stored version reads as 0, so any other server version
                        // triggers a download.
                        if (prefs.get(versionKey, 0) != sBean.sSkin.version) {
                            downloadSkin(sBean);
                        } else {
                            // Same version: the existing files are used, and an event is posted
                            // only when the skin goes from unapplied to applied.
                            boolean oldSkinApplied = skinApplied;
                            skinApplied = true;
                            if (!oldSkinApplied) {
                                RxBus.getInstance().post(new SkinChangedEvent());
                            }
                        }
                    } else {
                        downloadSkin(sBean);
                    }
                } else {
                    XLog.d("SkinControlCenter", "接口没有皮肤包");
                    // The config has no skin: local files are removed, the skin is marked
                    // unapplied, and listeners are told to fall back to the default look.
                    FileUtils.delete(new File(skinDir));             //删除皮肤包  应用默认的皮肤包
                    skinApplied = false;
                    RxBus.getInstance().post(new SkinChangedEvent());
                }
            }
        });
    }

    /**
     * 开始下载皮肤包
     */
    private void downloadSkin(final AppConfigBean bean) {
        FileUtils.delete(new File(skinDir));     //下载之前 先删除本地缓存的皮肤包
        // The check and the clear happen under the class lock, so two overlapping calls cannot
        // both start a download; an empty URL also returns early. handleResult sets the flag back.
        synchronized (SkinManager.class) {
            if (TextUtils.isEmpty(bean.sSkin.url) || !downloading) {
                return;
            }
            downloading = false;
        }
        SkinDownloader.download(bean.sSkin.url, baseDir)
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // installSkin is called in map, upstream of observeOn, so the file work is
                        // done before the result is switched to the main thread.
                        return installSkin(bean, aBoolean);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean success) {
                        synchronized (SkinManager.class) {
                            // Resets the busy flag on either outcome, so a later request can
                            // download again.
                            downloading = true;
                        }
                        if (success) {
                            skinApplied = true;
                            Log.d("SkinControlCenter", "皮肤包下载成功");
                        } else {
                            skinApplied = false;
                            Log.d("SkinControlCenter", "皮肤包下载失败");
                        }

                        RxBus.getInstance().post(new SkinChangedEvent());
                    }
                });
    }

    Boolean installSkin(AppConfigBean bean, Boolean b) {
        Boolean success = false;

        // Only a successful download is installed: firstDir is copied into a fresh tempDir, which
        // is then moved to skinDir; a failed download only removes firstDir.
        if (b) {
            try {
                FileUtils.delete(new File(tempDir));
                FileUtils.copy(firstDir, tempDir);
                FileUtils.delete(new File(firstDir));
                FileUtils.move(new File(tempDir), new File(skinDir));  //把皮肤包目录下所有文件copy到本地 皮肤存放目录
                success = true;
                // The version is stored only after the move, so if any file step throws, the old
                // version stays and the next request downloads again.
                prefs.put(versionKey, bean.sSkin.version);      //存储新的版本号code
                FileUtils.delete(new File(firstDir));
                FileUtils.delete(new File(tempDir));
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
        } else {
            FileUtils.delete(new File(firstDir));
        }
        return success;
    }

    /**
     * True after a successful install or when the stored skin matches the server version; false
     * after a failed download or when the config has no skin.
     */
    public boolean isSkinApplied() {
        return skinApplied;
    }
}
