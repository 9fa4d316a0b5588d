/*
 * Bottom sheet dialog that lists share platforms in a grid and, when one is tapped, builds a
 * web-link share (title, description, thumbnail, URL) for the mode held in type and hands it to
 * the Umeng ShareAction. Callers set the share fields through the setters before showing. In
 * new-user mode the constructor starts fetching the share URL, and a tap that arrives before it
 * returns is held in pendingPosition and replayed from the request callback. The share SDK reports
 * back through shareListener into notifyShareResult, where a success reports statistics once per
 * launched share and mode 4 forwards the outcome to the H5 callback.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ShareBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.extra.JSConfirm;
import cn.branolix.app.view.XWebView;

import com.google.gson.JsonObject;
import com.luki.x.XLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import static com.umeng.socialize.bean.SHARE_MEDIA.QQ;
import static com.umeng.socialize.bean.SHARE_MEDIA.QZONE;
import static com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN;
import static com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 分享弹出框(QQ, WechatMoment, Wechat)
 */
public class ShareDialog extends DialogUtils.ProgressDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    //分享状态
    private static final int RESULT_FAILED = 0x00;
    private static final int RESULT_SUCCESS = 0x01;
    private static final int RESULT_CANCEL = 0x02;

    public static final String DEFAULT_TITLE = "晨光投资";
    public static final int MODE_PRODUCT = 1;
    public static final int MODE_NEW_USER = 2;
    /**
     * Marker for pendingPosition meaning no tap is waiting; real grid positions start at 0.
     */
    private static final int NO_INDEX = -1;
    private static final String TAG = "ShareDialog";

    /**
     * Fallback share URL used when the new-user URL request fails.
     */
    private static final String SHOW_OFF_URL = "https://h5.app.dawnlight.example/App/showoff";

    private Context context;
    /**
     * Created on the first reported success and reused for later reports.
     */
    private HttpRequestTask<Object> statisticRequest;
    private TextView cancelButton;
    private ShareDismissListener dismissListener;
    private GridView gridView;
    private ShareAdapter adapter;
    /** 记录是否有挂起的点击事件 */
    private int pendingPosition = NO_INDEX;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImageUrl;
    private String shareLabel;
    private String productId;
    /** 产品详情 */
    private ProjectBean project;
    /** 分享页面模式 1.产品 2.新人号召*/
    private int type;
    private String sourceId;
    /**
     * Used only by loadShareUrl for the new-user URL request.
     */
    private HttpRequestTask<ShareBean> shareRequest;
    /** 是否需要统计 */
    private boolean statPending;
    /** 1.微信QQ  2.仅微信 */
    private int platformType = MODE_PRODUCT;

    private JSConfirm.H5ActionCallback jsConfirmCallback;

    /**
     * Each SDK outcome is passed to notifyShareResult with its own result code; onStart does
     * nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            notifyShareResult(share_media, RESULT_SUCCESS,null);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            notifyShareResult(share_media, RESULT_FAILED,throwable);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            notifyShareResult(share_media, RESULT_CANCEL,null);
        }
    };


    public void setOnDismissListener(ShareDismissListener listener) {
        dismissListener = listener;
    }

    //设置平台类型
    public void setPlatformType(int type) {
        // Call this before the dialog is first shown, because onCreate reads platformType once to
        // pick the adapter's platforms: 1 gives four platforms, 2 gives two.
        platformType = type;
    }

    /**
     * Shows a toast for the outcome and, on success, reports the statistic; a failure with no
     * Throwable shows no toast. The work is wrapped in an Observable subscribed on the Android
     * main thread, so the toasts run there whichever thread the SDK calls back on.
     */
    private void notifyShareResult(final SHARE_MEDIA media, final int result, final Throwable error) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (RESULT_SUCCESS == result) {
                    ToastUtils.show("分享成功");
                    reportStatistic(media);
                } else if(result == RESULT_FAILED && error != null){
                    ToastUtils.show("失败"+error.getMessage());
                } else if (RESULT_CANCEL == result) {
                    ToastUtils.show("取消了");
                }
                // In mode 4 the H5 callback gets the raw result code (0 failed, 1 success, 2
                // cancel) and the name from getPlatformName, whether or not a toast was shown.
                if (type == 4 && jsConfirmCallback != null) {
                    jsConfirmCallback.onAction(2, false, result, getPlatformName(media));
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

    /**
     * Runs only while statPending is true, which onItemClick sets after launching a share, and
     * clears it, so one share yields at most one report. It posts type, platform and label to the
     * server and logs an analytics event.
     */
    private void reportStatistic(final SHARE_MEDIA shareMedia) {
        if (statPending) {
            if (statisticRequest == null) {
                statisticRequest = new HttpRequestTask<>(context);
            }
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(type));
            params.put("platform", getPlatformName(shareMedia));
            // A null or empty label is sent as an empty string rather than left out.
            if (TextUtils.isEmpty(shareLabel)) {
                shareLabel = "";
            }
            params.put("label", shareLabel);
            ApiRequests.reportShareSuccess(statisticRequest, params, null);
            AnalyticsEvents.trackShareSuccess(context);
            statPending = false;
        }
    }

    /**
     * Maps the four grid platforms to the names sent in statistics and H5 callbacks; for example
     * WEIXIN_CIRCLE gives weixinpyq, and any other platform gives an empty string.
     */
    private String getPlatformName(SHARE_MEDIA shareMedia) {
        String platformName = "";
        if(shareMedia.name().equals("WEIXIN")){
            platformName = "weixin";
        }else if(shareMedia.name().equals("WEIXIN_CIRCLE")){
            platformName = "weixinpyq";
        }else if(shareMedia.name().equals("QQ")){
            platformName = "qq";
        }else if(shareMedia.name().equals("QZONE")){
            platformName = "kongjian";
        }
        return platformName;
    }


    public ShareDialog(Context context, int type) {
        this(context, type, null);
    }

    /**
     * In MODE_NEW_USER the URL request starts here, so it can finish before a platform is tapped.
     */
    public ShareDialog(Context context, int type, JSConfirm.H5ActionCallback jsConfirmCallback) {
        super(context, R.style.Dialog);
        this.jsConfirmCallback = jsConfirmCallback;
        this.context = context;
        this.type = type;
        shareRequest = new HttpRequestTask<>(context);
        if (type == MODE_NEW_USER) {
            loadShareUrl();
        }
        statPending = false;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Both outcomes close the progress dialog shown by a waiting tap and set shareUrl: the server
     * value on success, SHOW_OFF_URL on error. They then replay any pending tap with a null view.
     * pendingPosition is reset only after the replay, which by then finds shareUrl set.
     */
    private void loadShareUrl() {
        ApiRequests.getShareParade(shareRequest, new HttpRequestTask.DefaultCallback<ShareBean>() {

            @Override
            public void onSuccess(ShareBean bean) {
                XLog.e("PARADE", bean.toString());
                shareUrl = bean.url;
                DialogUtils.dismissProgress();
                if (pendingPosition != NO_INDEX) {
                    onItemClick(gridView, null, pendingPosition, 0);
                    pendingPosition = NO_INDEX;
                }
            }

            @Override
            public void onError(int code, String msg) {
                DialogUtils.dismissProgress();
                shareUrl = SHOW_OFF_URL;
                if (pendingPosition != NO_INDEX) {
                    onItemClick(gridView, null, pendingPosition, 0);
                    pendingPosition = NO_INDEX;
                }
            }
        });
    }

    /**
     * Docks the window to the bottom at full width, wires the grid and cancel button, and fills
     * the adapter from platformType before attaching it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_share);
        gridView = (GridView) findViewById(R.id.dialog_share_grid);
        cancelButton = (TextView) findViewById(R.id.dialog_share_cancel);
        cancelButton.setOnClickListener(this);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new ShareAdapter();
        setupPlatforms();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        setCanceledOnTouchOutside(true);

    }

    /**
     * Replaces the adapter's default arrays only for platformType 1 or 2; any other value keeps
     * the four defaults. Both arrays must keep the same length and order, because one grid
     * position indexes both.
     */
    private void setupPlatforms() {

        if(platformType == MODE_PRODUCT){
            adapter.platformIcons =
                    new int[]{R.drawable.share_wx, R.drawable.share_wx_circle, R.drawable.share_qq, R.drawable.share_qzone};
            adapter.platformMedia = new SHARE_MEDIA[]{WEIXIN, WEIXIN_CIRCLE, QQ, QZONE};
        }
        if(platformType == 2){
            adapter.platformIcons =
                    new int[]{R.drawable.share_wx, R.drawable.share_wx_circle};
            adapter.platformMedia = new SHARE_MEDIA[]{WEIXIN, WEIXIN_CIRCLE};
        }
    }

    /**
     * The position picks both icon and platform; for example, with platformType 2, index 1 shares
     * to WEIXIN_CIRCLE.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        JsonObject json = new JsonObject();
        json.addProperty("id", productId);
        json.addProperty("target", index);
        // Event code by type: 2 gives 70, 3 gives 73, 4 gives 69, and 0, 1 or any other type keep
        // the default 38.
        String event = "38";
        switch (type) {
            case 0:
                event = "38";
                break;
            case MODE_NEW_USER:
                event = "70";
                break;
            case 3:
                event = "73";
                break;
            case 4:
                event = "69";
                break;
        }
        StatisticBean.onEvent(event, "1", json.toString());
        String url;
        switch (type) {
            // Product mode reads project, so setProject must be called first. The title embeds the
            // formatted user interest and the duration in days, and the URL carries productId plus
            // the configured suffix.
            case MODE_PRODUCT:
                //产品分享
                shareTitle = "我看中了这款理财产品，利率"+ToastUtils.formatDecimal(project.userInterest)+"％，投资期限"+project.duration+"天";
                shareContent = "晨光投资新用户注册即享666元现金大礼，收益高到飞起来，你也一起来赚钱吧！";
                if (TextUtils.isEmpty(shareContent))
                    shareContent = shareTitle;
                url = "https://h5.app.dawnlight.example/App/product?id=" + productId + AppConfig.URL_SUFFIX;
                break;
            case MODE_NEW_USER:
                //新人晒单
                if (shareUrl == null) {
                    // With no URL yet the tap is parked: a progress dialog is shown and the
                    // position is saved for loadShareUrl's callback to replay.
                    DialogUtils.showProgress(context, "正在获取分享路径...", true);
                    pendingPosition = index;
                    return;
                }
                shareTitle = "送你666元现金大礼，接好！";
                shareContent = "晨光投资新用户注册即享15%年化收益率，操作简单收益高！快来加入吧~";
                url = shareUrl;
                break;
            case 3:
                shareTitle = "晨光投资·与靠谱者为伍";
                shareContent = "晨光投资，国资背景理财平台，北京银行资金存管合作。新用户专享666元现金大礼，15%超高年化收益率！";
                url = "https://m.dawnlight.example";
                break;
            case 4:
                // Mode 4 uses the caller's shareUrl and fills title and content only when the
                // caller left them empty.
                url = shareUrl;
                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = "晨光投资";
                }
                if (TextUtils.isEmpty(shareContent)) {
                    shareContent = "剁手党”该如何逆袭，晨光教您学会巧理财！";
                }
                break;
            // Other modes share whatever URL the caller set.
            default:
                url = shareUrl;
        }

        // The token is added after the mode is resolved, so it applies to every mode's URL.
        url = XWebView.getUrlWithToken(url);
        // Only a null title falls back to the default name; outside mode 4 an empty title is kept
        // as it is.
        if(shareTitle == null){
            shareTitle = "晨光投资";
        }
        UMWeb web=new UMWeb(url);
        web.setTitle(shareTitle);//标题
        web.setDescription(shareContent);//描述
        // With no image URL the bundled share icon becomes the thumbnail.
        UMImage thumb =  TextUtils.isEmpty(shareImageUrl) ? new UMImage(context, R.drawable.icon_share) : new UMImage(context, shareImageUrl);
        web.setThumb(thumb);
        // context is cast to Activity, so the dialog must be created with an Activity context.
        new ShareAction((Activity) context).withMedia(web).setPlatform(adapter.platformMedia[index]).setCallback(shareListener).share();
        // Set after launching so that the next success callback reports once.
        statPending = true;
        dismiss();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    public interface ShareDismissListener {
        public void onDismiss();
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareLabel(String shareLabel) {
        this.shareLabel = shareLabel;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProject(ProjectBean project) {
        this.project = project;
    }

    /**
     * Uses the text-based ClipboardManager API from android.content, available from API 11.
     */
    @TargetApi(11)
    public void copyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        ToastUtils.show("已复制到粘贴板");
    }

    /**
     * Grid adapter whose two parallel arrays default to all four platforms until setupPlatforms
     * replaces them. Items carry no data or ids, so getItem returns null and getItemId returns 0.
     */
    class ShareAdapter extends BaseAdapter {

        private int[] platformIcons =
                new int[]{R.drawable.share_wx, R.drawable.share_wx_circle, R.drawable.share_qq, R.drawable.share_qzone};
        private SHARE_MEDIA[] platformMedia = new SHARE_MEDIA[]{WEIXIN, WEIXIN_CIRCLE, QQ, QZONE};

        @Override
        public int getCount() {
            return platformIcons.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new ImageView is built on each call and the recycled view is not reused.
            ImageView image = new ImageView(getContext());
            image.setImageResource(platformIcons[i]);
            return image;
        }
    }
}
