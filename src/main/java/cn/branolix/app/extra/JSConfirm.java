/*
 * Bridges calls from a web page's JavaScript to native navigation, sharing, toasts, image saving
 * and analytics events. Each bridge method packs its arguments into a Bundle and sends a Message,
 * carrying the constructor's Context as obj, to one static Handler shared by every instance. The
 * handler's switch on the message code then does the work on that Handler's looper thread. A
 * single static H5ActionCallback, set through any instance, is handed to the share dialog and the
 * image loader. getData is the only bridge method that answers directly instead of going through
 * the handler.
 */
package cn.branolix.app.extra;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.branolix.app.BaseActivity;
import cn.branolix.app.ui.fragment.TicketFragment;
import cn.branolix.app.ui.fragment.base.WebPowerfulFragment;

import com.luki.x.XLog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.PageNavigator;
import unnamed.RxBus;
import unnamed.SdCardUtil;
import unnamed.ShareDialog;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * 给WebView中的页面注入JavaScript
 */
public class JSConfirm implements Serializable {

    /**
     * Static, so the latest setH5ActionCallBack call on any instance decides which callback all
     * later share and save-image messages use; it stays null until set.
     */
    private static H5ActionCallback h5ActionCallBack;
    private static final String TAG = "JSConfirm";
    public static final int TO_RECORD_UMENG_SIMPLE_EVENT = 13;
    public static final int TO_RECORD_UMENG_MAP_EVENT = 14;
    public static final int TO_SHARE_WEIXIN = 16;
    public static final int TO_SAVE_PIC = 12;
    private static final String FIELD_TO_RECORD_EVENT_ID = "to_record_eventid";
    private static final String FIELD_TO_RECORD_DESCRIPTION = "to_record_description";
    private static final String FIELD_TO_RECORD_JSON = "to_record_JSON";
    /**
     * Message codes passed to obtainMessage must differ from each other; TO_MAIN and
     * TO_LOGIN_PAGE_INDEX share the value 4 but are unrelated, the second being a tab index
     * compared inside the TO_MAIN case.
     */
    private static final int TO_MAIN = 4;
    private static final int TO_PROJECT_DETAIL = 5;
    public static final int TO_SHARE = 2;
    private static final int TO_TICKET_LIST = 7;
    private static final int TO_USERCENTER = 8;
    private static final int TO_LOGIN_PAGE_INDEX = 4;
    private static final int TO_QRCODE = 9;
    private static final int TO_RISK = 10;
    private static final int TO_SET_SHARE_CONTENT = 11;
    private static final int TO_TOAST = 3;
    private static final int TO_BROWSER = 6;

    /**
     * Passed on to ShareDialog and SdCardUtil, which decide when onAction is called.
     */
    public interface H5ActionCallback {
        public void onAction(int actionType, boolean settingEnable, int position, String data);
    }

    public void setH5ActionCallBack(H5ActionCallback h5ActionCallBack) {
        JSConfirm.h5ActionCallBack = h5ActionCallBack;
    }



    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * first initializes this class; bridge methods only post to it, moving the work off the
     * WebView's JavaScript bridge thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast requires the Context given to the constructor to be a BaseActivity; any
            // other Context makes every message fail here.
            BaseActivity activity = (BaseActivity) msg.obj;
            Bundle b = msg.getData();
            switch (msg.what) {
            case TO_MAIN:
                // Example: index 2 opens the main screen at tab 2; index 4 starts login when
                // logged out and does nothing when already logged in.
                int index = (Integer) b.get("index");
                if (index != TO_LOGIN_PAGE_INDEX) {
                    PageNavigator.openMainAtIndex(activity, index);
                } else {
                    if (!UserSession.isLoggedIn()) {
                        PageNavigator.startLoginWithData(activity, false, true);
                    }
                }
                break;
            case TO_PROJECT_DETAIL:
                System.out.println("WebPowerfulFragment5");
                // The id travels as an int in the Bundle and is widened to long here.
                PageNavigator.openProjectDetail(activity,
                        (long) ((int) msg.getData().get("id")));
                break;
            case TO_BROWSER:
                PageNavigator.openBrowser(activity, (String) msg.getData().get("url"));
                break;
            case TO_SHARE_WEIXIN:
            case TO_SHARE:
                // TO_SHARE and TO_SHARE_WEIXIN build the same ShareInfo; only the platform type
                // given to the dialog differs, 2 for shareToWx and 1 for share.
                WebPowerfulFragment.ShareInfo shareInfo = new WebPowerfulFragment.ShareInfo();
                shareInfo.shareText = msg.getData().getString("dis");
                shareInfo.shareLink = msg.getData().getString("url");
                shareInfo.shareImageUrl = msg.getData().getString("imageUrl");
                shareInfo.shareTitle = msg.getData().getString("title");
                // label fills shareThumb, which reaches only the ShareInfo posted on RxBus, not
                // the dialog.
                shareInfo.shareThumb = msg.getData().getString("label");

                ShareDialog shareDialog = new ShareDialog(activity,
                        4, h5ActionCallBack);
                shareDialog.setShareContent(shareInfo.shareText);
                shareDialog.setShareUrl(shareInfo.shareLink);
                shareDialog.setShareTitle(shareInfo.shareTitle);
                shareDialog.setShareImageUrl(shareInfo.shareImageUrl);
                if (msg.what == TO_SHARE_WEIXIN) {
                    shareDialog.setPlatformType(2);
                } else {
                    shareDialog.setPlatformType(1);
                }
                // Subscribers on RxBus receive the same share content that the dialog shows.
                RxBus.getInstance().post(shareInfo);
                shareDialog.show();

                break;

            case TO_TOAST:
                // type defaults to 0 when absent; 0 shows an info toast and any other value a
                // warning.
                int type = msg.getData().getInt("type", 0);
                String toast = msg.getData().getString("msg");


                if (type == 0) {
                    ToastUtils.showInfo(toast);
                } else {
                    ToastUtils.showWarning(toast);
                }
                break;
            case TO_TICKET_LIST:
                // 首要判断是否登录
                if (!UserSession.isLoggedIn()) {
                    break;
                }
                PageNavigator.openFragmentOf(activity, TicketFragment.class);
                break;
            case TO_USERCENTER:
                if (UserSession.isLoggedIn()) {
                    PageNavigator.openPersonal(activity);
                } else {
                    PageNavigator.startLoginWithData(activity, false, true);
                }
                break;
            case TO_QRCODE:
                // 首要判断是否登录
                if (!UserSession.isLoggedIn()) {
                    PageNavigator.startLoginWithData(activity, false, true);
                    break;
                }

                PageNavigator.openShare(activity);

                break;
            case TO_SAVE_PIC:
                String url = (String) msg.getData().get("url");
                if (!TextUtils.isEmpty(url)) {
                    SdCardUtil.loadRemoteImage(activity, url, h5ActionCallBack);
                }
                break;
            case TO_RISK:
                // Accepted but does nothing.
                break;
            case TO_SET_SHARE_CONTENT:
                // Only publishes share content on RxBus without showing a dialog; setShareContent
                // has already replaced absent keys with empty strings.
                WebPowerfulFragment.ShareInfo shareInfo1 = new WebPowerfulFragment.ShareInfo();
                shareInfo1.shareTitle = msg.getData().getString("title");
                shareInfo1.shareText = msg.getData().getString("dis");
                shareInfo1.shareLink = msg.getData().getString("url");
                shareInfo1.shareImageUrl = msg.getData().getString("imageUrl");
                RxBus.getInstance().post(shareInfo1);
                break;
            case TO_RECORD_UMENG_SIMPLE_EVENT:
                MobclickAgent.onEvent(activity, b.getString(FIELD_TO_RECORD_EVENT_ID),
                        b.getString(FIELD_TO_RECORD_DESCRIPTION));
                break;

            case TO_RECORD_UMENG_MAP_EVENT:
                String eventId = b.getString(FIELD_TO_RECORD_EVENT_ID);
                // An empty map skips the event with a warning instead of sending it.
                Map<String, String> map1 = AppUtils.jsonToMap(b.getString(FIELD_TO_RECORD_JSON));
                if (!map1.isEmpty()) {
                    MobclickAgent.onEvent(activity, eventId, map1);
                } else {
                    XLog.w(TAG, "not to record umeng event since map from json is empty");
                }
                break;
            }
        }
    };

    /**
     * Attached as obj to every message and cast to BaseActivity by the handler.
     */
    private Context context;

    public JSConfirm(Context context) {
        this.context = context;
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void share(String param) {
        Message msg = handler.obtainMessage(TO_SHARE, context);
        sendData(param, msg);
    }

    @JavascriptInterface
    public void shareToWx(String param) {
        Message msg = handler.obtainMessage(TO_SHARE_WEIXIN, context);
        sendData(param, msg);
    }

    /**
     * Shared by share and shareToWx. content, url, title and label are required: if any is missing
     * or param is not JSON, getString throws, the exception is printed and the message is never
     * sent. When both imageUrl and header are present, header wins because it is written second,
     * so {"imageUrl":"a","header":1} plus the required keys sends the user's avatar URL as
     * imageUrl.
     */
    private void sendData(String param, Message msg) {
        try {
            JSONObject obj = new JSONObject(param);
            Bundle b = new Bundle();
            b.putString("dis", obj.getString("content"));
            b.putString("url", obj.getString("url"));
            b.putString("title", obj.getString("title"));
            b.putString("label", obj.getString("label"));
            if (obj.has("imageUrl")) {
                b.putString("imageUrl", obj.getString("imageUrl"));
            }
            if (obj.has("header")) {
                b.putString("imageUrl", UserSession.getAvatarUrl());
            }
            msg.setData(b);
            msg.sendToTarget();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * toast
     */
    @JavascriptInterface
    public void toast(String param) throws Exception {
        // Invalid JSON or a missing msg or type key throws out of this bridge method before any
        // message is sent.
        JSONObject obj = new JSONObject(param);
        Message msg = handler.obtainMessage(TO_TOAST, context);
        Bundle b = new Bundle();
        b.putString("msg", obj.getString("msg"));
        b.putInt("type", obj.getInt("type"));
        msg.setData(b);
        msg.sendToTarget();
    }

    /**
     * 返回当前用户数据给页面
     */
    @JavascriptInterface
    public String getData() {
        // Runs on the calling bridge thread and returns the session data synchronously instead of
        // posting to the handler.
        return UserSession.getSessionData();
    }

    /**
     * @param index
     *            主页 tab 索引，为 {@value #TO_LOGIN_PAGE_INDEX} 时未登录则进入登录
     */
    @JavascriptInterface
    public void toMain(int index) {
        // Any int passes through here; the index is only interpreted by the handler.
        Message msg = handler.obtainMessage(TO_MAIN, context);
        Bundle b = new Bundle();
        b.putInt("index", index);
        msg.setData(b);
        msg.sendToTarget();
        Log.i("WebPowerfullFragment", index + "toMain");
    }

    /**
     * to项目详情
     */
    @JavascriptInterface
    public void toProjectDetail(int id) {
        Message msg = handler.obtainMessage(TO_PROJECT_DETAIL, context);
        Bundle b = new Bundle();
        b.putInt("id", id);
        msg.setData(b);
        msg.sendToTarget();
        Log.i("WebPowerfullFragment", id + "toProject");
    }

    /**
     * 用系统浏览器打开链接
     */
    @JavascriptInterface
    public void openInBrowser(String url) {
        Message msg = handler.obtainMessage(TO_BROWSER, context);
        Bundle b = new Bundle();
        b.putString("url", url);
        msg.setData(b);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void toTicketList() {
        Message msg = handler.obtainMessage(TO_TICKET_LIST, context);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void toUserCenter() {
        Message msg = handler.obtainMessage(TO_USERCENTER, context);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void toRisk() {
        Message msg = handler.obtainMessage(TO_RISK, context);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void toQrcode() {
        Message msg = handler.obtainMessage(TO_QRCODE, context);
        msg.sendToTarget();
    }



    @JavascriptInterface
    public void setShareContent(String param) throws Exception {
        // An empty param is ignored; otherwise each missing key becomes an empty string, so only
        // invalid JSON throws.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        JSONObject obj = new JSONObject(param);
        Message msg = handler.obtainMessage(TO_SET_SHARE_CONTENT, context);
        Bundle b = new Bundle();
        b.putString("title", obj.has("title") ? obj.getString("title") : "");
        b.putString("dis", obj.has("content") ? obj.getString("content") : "");
        b.putString("url", obj.has("url") ? obj.getString("url") : "");
        b.putString("imageUrl", obj.has("imageUrl") ? obj.getString("imageUrl") : "");
        msg.setData(b);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void savePicInPhone(String url) {
        // The handler skips an empty url, so no image load starts then.
        Message msg = handler.obtainMessage(TO_SAVE_PIC, context);
        Bundle b = new Bundle();
        b.putString("url", url);
        msg.setData(b);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void sendUMengEvent(String eventId, String description) {
        // Event id and description go through as given; the handler hands them to MobclickAgent
        // without checks.
        Message msg = handler.obtainMessage(TO_RECORD_UMENG_SIMPLE_EVENT, context);
        Bundle b = new Bundle();
        b.putString(FIELD_TO_RECORD_EVENT_ID, eventId);
        b.putString(FIELD_TO_RECORD_DESCRIPTION, description);
        msg.setData(b);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void sendUMengMapEvent(String eventId, String param) {
        // param stays a raw JSON string until the handler converts it with AppUtils.jsonToMap.
        Message msg = handler.obtainMessage(TO_RECORD_UMENG_MAP_EVENT, context);
        Bundle b = new Bundle();
        b.putString(FIELD_TO_RECORD_EVENT_ID, eventId);
        b.putString(FIELD_TO_RECORD_JSON, param);
        msg.setData(b);
        msg.sendToTarget();
    }

}
