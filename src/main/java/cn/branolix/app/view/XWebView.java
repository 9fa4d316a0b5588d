package cn.branolix.app.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.branolix.app.extra.JSConfirm;

import unnamed.UserSession;

/**
 * The app's web view: JavaScript on, the app's page bridge ({@link JSConfirm}) injected, and the
 * logged-in user's token handed to the app's own pages.
 */
public class XWebView extends WebView {

    /** The name the pages call the bridge by. */
    private static final String JS_INTERFACE_NAME = "stlc";

    private final JSConfirm jsConfirm;
    private boolean clearHistoryFlag;

    public XWebView(Context context) {
        this(context, null);
    }

    public XWebView(Context context, AttributeSet attrs) {
        // Passing the theme's webViewStyle keeps the platform's default styling when inflated from
        // a layout.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public XWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WebSettings settings = getSettings();
        // JavaScript must be on for pages to reach the bridge; DOM storage lets them use
        // localStorage and sessionStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        jsConfirm = new JSConfirm(context);
        // Every page this view loads, whatever its host, sees the bridge as window.stlc.
        addJavascriptInterface(jsConfirm, JS_INTERFACE_NAME);
    }

    /**
     * The url with the logged-in user's token added as the query parameter "token"; the url as it
     * is when nobody is logged in.
     */
    public static String getUrlWithToken(String url) {
        String token = UserSession.getToken();
        // With an empty or null url, or nobody logged in, the url comes back unchanged, null
        // included.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString();
    }

    public void setH5ActionCallBack(JSConfirm.H5ActionCallback callback) {
        jsConfirm.setH5ActionCallBack(callback);
    }

    /**
     * The history is dropped once the next page has loaded, so back does not return to the pages
     * seen before it (for example the page seen logged out).
     */
    public void setClearHistoryFlag(boolean clearHistoryFlag) {
        this.clearHistoryFlag = clearHistoryFlag;
    }

    /**
     * Runs a "javascript:" call on the page, on the view's thread.
     */
    public void loadJsCallBack(final String javascript) {
        // Posting lets callers on any thread, such as bridge callbacks, run script; the load
        // itself always happens on the view's thread.
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl(javascript);
            }
        });
    }

    /**
     * Keeps links to the current page's host inside the view, opens other links outside it, and
     * applies the clear-history flag.
     */
    public static class XWebViewClient extends WebViewClient {
        private final XWebView webView;

        public XWebViewClient(XWebView webView) {
            this.webView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Hosts are compared ignoring case. A url with no host, such as mailto: or tel:, or a
            // view with no current url, goes to the system instead.
            String host = Uri.parse(url).getHost();
            String current = view.getUrl();
            if (host != null && current != null && host.equalsIgnoreCase(Uri.parse(current).getHost())) {
                view.loadUrl(url);
                return true;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app can open the url, the tap is dropped. True is still returned, so the view
            // never loads it itself.
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The flag is cleared first, so the history is dropped once, after the first page that
            // finishes after it was set.
            if (webView.clearHistoryFlag) {
                webView.clearHistoryFlag = false;
                webView.clearHistory();
            }
        }
    }

    public static class XWebChromeClient extends WebChromeClient {
        protected final XWebView webView;

        public XWebChromeClient(XWebView webView) {
            this.webView = webView;
        }
    }
}
