/*
 * Shows either a web page or an HTML snippet from the arguments in an XWebView, with a bar title,
 * an optional share button and a close button. parseArguments reads the settings and subscribes to
 * ShareInfo events on the main thread. initArguments wires the bar buttons, and initView sets up
 * the web clients and starts loading. Back presses walk the web history first, but the close
 * button sets backPressed so the next back leaves the page. Actions from the page come back
 * through onAction, which answers by running JavaScript in the page.
 */
package cn.branolix.app.ui.fragment.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.NoticeBean;
import cn.branolix.app.extra.JSConfirm;
import cn.branolix.app.view.XWebView;

import com.luki.x.XLog;

import rx.Subscription;
import unnamed.RxBus;
import unnamed.ServiceSchedulers;
import unnamed.ShareDialog;
import unnamed.WebFragmentCallback;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WebPowerfulFragment extends BaseActionbarFragment implements JSConfirm.H5ActionCallback {

    private XWebView webView;
    private View progressView;

    private String dataUrl;
    private String pageTitle;
    private int loadingColor;

    /**
     * Set by the close button so that handleBackPressed skips the web history once; every path
     * through handleBackPressed clears it again.
     */
    private boolean backPressed;
    private boolean fromInvest;
    private boolean showShare;

    private int obtained;//是否领取过优惠券
    private ShareInfo shareInfo;//分享信息

    @Override
    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        pageTitle = bundle.getString("_TITLE");
        showShare = bundle.getBoolean("_IS_ACTIVITIES");
        // A missing title becomes an empty string, which lets onReceivedTitle fill it from the
        // page.
        pageTitle = TextUtils.isEmpty(pageTitle) ? "" : pageTitle;
        loadingColor = bundle.getInt("_LOADING_COLOR", getResources().getColor(R.color.main_color));

        this.obtained = bundle.getInt("IS_OBTAINED", -1);
        dataUrl = bundle.getString("_DATA");
        fromInvest = bundle.getBoolean("isfromInvestSure");
        // ShareInfo events are delivered on the main thread through WebFragmentCallback, and the
        // subscription is kept with the fragment's other subscriptions.
        Subscription holder = ServiceSchedulers.observeOnMain(ShareInfo.class).subscribe(WebFragmentCallback.of(WebPowerfulFragment.this));
        subscriptions.add(holder);
    }

    public static class ShareInfo {
        public String shareTitle;
        public String shareText;
        public String shareImageUrl;
        public String shareThumb;
        public String shareLink;

    }


    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }


    @Override
    protected void initArguments() {
        super.initArguments();
        if (showShare) {
            setRightImageAction(R.drawable.bar_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialog dialog = new ShareDialog(v.getContext(), 4);
                    // Share source in order of priority: a received ShareInfo, then a positive _ID
                    // as product id, then the page URL. For example, with no ShareInfo and _ID 0,
                    // the dialog shares dataUrl.
                    if (shareInfo != null) {
                        dialog.setShareTitle(shareInfo.shareTitle);
                        dialog.setShareContent(shareInfo.shareText);
                        dialog.setShareUrl(shareInfo.shareLink);
                        dialog.setShareImageUrl(shareInfo.shareImageUrl);
                        dialog.setShareLabel(shareInfo.shareThumb);
                    } else {
                        long id = getArguments().getLong("_ID");
                        if (id > 0) {
                            dialog.setProductId(String.valueOf(id));
                        } else {
                            dialog.setShareUrl(dataUrl);
                        }
                    }

                    dialog.show();
                }
            });
        }
        // closeLayout may be absent, in which case no close handling is attached.
        if (closeLayout != null) closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressed = true;
                if (activity != null) activity.onBackPressed();
            }
        });
    }

    @Override
    protected String getTitle() {
        return pageTitle;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView(View rootView) {
        webView = (XWebView) findView(R.id.webView);
        webView.setH5ActionCallBack(this);
        progressView = findView(R.id.custom_progressdialog);
        progressView.setBackgroundColor(loadingColor);

        webView.setWebViewClient(new XWebView.XWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
            }
        });


        webView.setWebChromeClient(new XWebView.XWebChromeClient(webView) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title is used only when no title came in the arguments, and the
                // bar is updated only while the fragment is visible.
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = title;
                    if (!isHidden()) setTitle(title);
                }
            }
        });


        if (dataUrl == null) {
            progressView.setVisibility(View.GONE);
        } else {
            String urlSchem = Uri.parse(dataUrl).getScheme();
            // Anything without an http or https scheme is loaded as HTML markup, not as a URL; for
            // example, "<p>hi</p>" has no scheme.
            if (!"http".equals(urlSchem) && !"https".equals(urlSchem)) {
                webView.loadDataWithBaseURL(null, wrapHtml(dataUrl), "text/html", "utf-8", null);
                progressView.setVisibility(View.GONE);
            } else {
                XLog.i(getTag(), dataUrl);
                // Remote pages load with the token added by getUrlWithToken, and the progress
                // cover stays until onPageFinished hides it.
                webView.loadUrl(XWebView.getUrlWithToken(dataUrl));
            }

            backPressed = false;

        }
    }

    private String wrapHtml(String html) {
        // Prepends a style rule so that images scale to the full width of the view.
        String head = "<style> img{width:100%;}</style>";
        return head + html;
    }

    @Override
    protected boolean handleBackPressed() {
        // With web history and no close click, back steps back in the page, shows the close button
        // and consumes the press.
        if (!backPressed && webView != null && webView.canGoBack()) {
            webView.goBack();
            setCloseVisible(true);
            backPressed = false;
            return true;
        } else {
            setCloseVisible(false);
            backPressed = false;
            // Otherwise the close button is hidden, a NoticeBean is posted when the page was
            // opened with isfromInvestSure, and the base class decides the rest.
            if (fromInvest) {//发信来关闭投标确认页
                RxBus.getInstance().post(new NoticeBean());
            }
            return super.handleBackPressed();
        }
    }

    @Override
    protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
        super.onFragmentResult(resultCode, requestCode, data);
        // Only this pair of result and request codes reloads the original URL with a fresh token
        // and tells XWebView to clear its history.
        if (resultCode == NO_REQUEST_CODE && requestCode == 32768) {
            if (webView != null && !TextUtils.isEmpty(dataUrl)) {
                webView.setClearHistoryFlag(true);
                webView.loadUrl(XWebView.getUrlWithToken(dataUrl));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            // Setting the field to null makes onAction and handleBackPressed skip the destroyed
            // view.
            webView = null;
        }

    }

    @Override
    public void onAction(int position, boolean isSaved, int obtained, String showClose) {
        if (webView == null) {
            return;
        }
        // Action 2 passes the obtained argument, not the field, to getFromAndroid; action 12
        // passes isSaved to isSaved; other actions get no reply.
        if (2 == position) {
            webView.loadJsCallBack("javascript:getFromAndroid('" + obtained + "')");
        } else if (12 == position) {
            webView.loadJsCallBack("javascript:isSaved('" + isSaved + "')");
        }
    }


}
