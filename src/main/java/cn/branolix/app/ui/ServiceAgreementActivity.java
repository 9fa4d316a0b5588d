/*
 * Shows the service agreement in a web view under a title bar whose back button closes the screen.
 * The title starts as fixed text and is replaced by the page title once one arrives.
 */
package cn.branolix.app.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.view.XWebView;

import unnamed.AppConfig;

/**
 * 用户协议
 */
public class ServiceAgreementActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private  XWebView webView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_agreement_activity);
		webView = (XWebView) this.findViewById(R.id.webView);
		findViewById(R.id.bar_left).setOnClickListener(this);
        titleView=(TextView) this.findViewById(R.id.bar_sub_title);
        titleView.setText("用户协议");
		initWebView();
    }
	private void initWebView() {
		webView.setWebViewClient(new  XWebView.XWebViewClient(webView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webView.setWebChromeClient(new  XWebView.XWebChromeClient(webView) {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// An empty page title keeps the previous text.
				if (!TextUtils.isEmpty(title)) {
					titleView.setText(title);
				}
				super.onReceivedTitle(view, title);
			}
		});
		// 非http(s)地址时按HTML内容直接加载
		String scheme = Uri.parse(AppConfig.SERVICE_PROTOCOL_URL).getScheme();
		// Uri.getScheme gives null when the string has no scheme, so anything other than http or
		// https, including raw markup, is loaded as HTML text with no base URL; web addresses get
		// a token added by getUrlWithToken.
		if ("http".equals(scheme) || "https".equals(scheme))
			webView.loadUrl(XWebView.getUrlWithToken(AppConfig.SERVICE_PROTOCOL_URL));
		else
			webView.loadDataWithBaseURL(null, AppConfig.SERVICE_PROTOCOL_URL, "text/html", "utf-8", null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
