/*
 * Displays either a web page or a fragment of raw HTML inside an XWebView, with a coloured loading
 * overlay that is hidden once content is shown. The URL comes from setUrl, and each call triggers
 * a fresh load. onLoad picks how to load it: http and https go to the network with a token added,
 * and anything else is loaded as HTML. The web view is destroyed with the fragment.
 */
package cn.branolix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;
import cn.branolix.app.view.XWebView;

import com.luki.x.XLog;

public class WebViewPagerFragment extends BaseFragment {

    private String url;
    private int loadingColor;
    private XWebView webView;
    private View progressView;

    @Override
    protected void parseArguments(Bundle savedInstanceState) {
        super.parseArguments(savedInstanceState);

        // The overlay colour comes from the "_LOADING_COLOR" argument and falls back to the app's
        // main colour.
        loadingColor = savedInstanceState.getInt("_LOADING_COLOR", getResources().getColor(R.color.main_color));
    }

    public void setUrl(String url) {
        this.url = url;
        load();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_web_page, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View content) {

        webView = (XWebView) findView(R.id.webView);
        progressView = findView(R.id.custom_progressdialog);
        progressView.setBackgroundColor(loadingColor);

        // For remote pages the overlay is hidden only when the page finishes loading.
        webView.setWebViewClient(new XWebView.XWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
            }
        });

        load();
    }

    @Override
    public void onLoad() {
        // With no URL there is nothing to wait for, so the overlay is dropped at once.
        if (url == null) {
            progressView.setVisibility(View.GONE);
        } else {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // A string without an http or https scheme is treated as HTML content. For example,
            // "<p>hi</p>" has no colon, so its scheme is null, and it is loaded with a null base
            // URL and the overlay hidden straight away.
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                webView.loadDataWithBaseURL(null, wrapWithStyle(url), "text/html", "utf-8", null);
                progressView.setVisibility(View.GONE);
            } else {
                XLog.i(getTag(), url);
                // Remote pages are loaded through getUrlWithToken, and the overlay stays until
                // onPageFinished.
                webView.loadUrl(XWebView.getUrlWithToken(url));
            }
        }
    }

    private String wrapWithStyle(String data) {
        // Prepends a style rule that stretches every image to the full width of the view.
        return "<style> img{width:100%;}</style>" + data;
    }

    @Override
    protected boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The field is cleared after destroy, so any later destroy call skips it.
            webView.destroy();
            webView = null;
        }
    }
}
