/*
 * Shows either a web page or an HTML snippet passed under _DATA, with a comment area when the
 * arguments carry a _COMMENT id of 0 or more. With that id, an action-bar icon opens the comment
 * list, a footer from CommentAdapter is placed below the page, and each time the fragment becomes
 * visible a WebTopFragment is added above it or reloaded. The web view runs JavaScript and exposes
 * openPage to pages under the name stlc. Its clients hold back network images until loading ends
 * and take over the page's own title when none was given.
 */
package cn.branolix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.adapter.CommentAdapter;
import cn.branolix.app.ui.fragment.base.StoneListFragment;

import unnamed.PageNavigator;

public class WebFragment extends BaseActionbarFragment {

	private String url;
	private WebView webView;
	private View emptyView;
	private String titleText;
	private ViewGroup topContainer;

	private ViewGroup titleBarContainer;
	private ViewGroup commentContainer;
	/**
	 * -1 means the page has no comments; every comment feature checks for a value above -1.
	 */
	private int commentId = -1;
	private WebTopFragment webTopFragment;
	private CommentAdapter commentAdapter;

	@Override
	protected void parseArguments(Bundle savedInstanceState) {
		super.parseArguments(savedInstanceState);
		titleText = savedInstanceState.getString("_TITLE");
		commentId = savedInstanceState.getInt("_COMMENT", -1);
		// Kept non-null so that the empty check in StoneWebChromeClient decides whether the page's
		// own title is used.
		titleText = TextUtils.isEmpty(titleText) ? "" : titleText;
		url = savedInstanceState.getString("_DATA");
	}

	@Override
	protected void initArguments() {
		super.initArguments();
		// Only pages with a comment id get the comment icon in the action bar.
		if (commentId > -1) {
			setRightImageAction(R.drawable.icon_comment, new CommentClickListener());
		}
	}

	@Override
	protected String getTitle() {
		return titleText;
	}

	@Override
	public View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_web_comment, container, false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(View view) {
		webView = (WebView) findView(R.id.webview);
		emptyView = findView(R.id.empty_view);
		titleBarContainer = (ViewGroup) findView(R.id.titlebar_container);
		commentContainer = (ViewGroup) findView(R.id.comment_container);
		topContainer = (ViewGroup) findView(R.id.top_container);

		if (commentId > -1) {
			commentAdapter = new CommentAdapter();
			commentAdapter.setArguments(getArguments());
			// Replaces the local view with the first fixed footer that the adapter builds, using
			// the root view as parent, and adds it to the comment container.
			view = (View) commentAdapter.getFixedFooter
					((ViewGroup) view).get(0);
			commentContainer.addView(view);
		}

		webView.requestFocusFromTouch();
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_NO_CACHE makes the view load from the network and ignore the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebViewClient(new StoneWebViewClient(webSettings));
		webView.setWebChromeClient(new StoneWebChromeClient());

		webView.addJavascriptInterface(new JsBridge(), "stlc");

		// anything that is not a web address is shown as inline html content
		String scheme = Uri.parse(url).getScheme();
		// A value without a scheme gives null here, so a snippet such as "<p>text</p>" takes the
		// inline branch.
		if ("http".equals(scheme) || "https".equals(scheme)) {
			webView.loadUrl(url);
		} else {
			webView.loadDataWithBaseURL(null,
					wrapHtml(url), "text/html", "utf-8", null);
			// Inline content is shown at once, so the empty view is hidden without waiting for
			// onPageFinished.
			emptyView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && commentId > -1) {
			// The first time the page is shown, the header fragment is added; after that it is
			// only reloaded.
			if (webTopFragment != null) {
				webTopFragment.load();
			} else {
				webTopFragment = new WebTopFragment();
				webTopFragment.setArguments(getArguments());
				getChildFragmentManager().beginTransaction().add(R.id.top_container, webTopFragment).commit();
			}

			if (commentAdapter != null) {
				commentAdapter.notifyDataSetChanged();
			}
		}
	}

	class JsBridge{
		/**
		 * Lets page scripts open a project detail page with the given title and type.
		 */
		@JavascriptInterface
		public void openPage(String title, long type) {
			PageNavigator.openProjectDetailWithTitle(context, title, type);
		}
	}

	private String wrapHtml(String content) {
		// Prepends a style that stretches every image to the full width of the view.
		return "<style> img{width:100%;}</style>" + content;
	}

	/**
	 * Opens the comment list of this article in the list page; the adapter reads the comment id
	 * from the same arguments.
	 */
	private class CommentClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, StoneListFragment.class);
			intent.putExtras(getArguments());
			intent.putExtra("_TITLE", "评论");
			intent.putExtra("LIST_ADAPTER", CommentAdapter.class);
			startFragmentFromIntent(intent);
		}
	}

	/**
	 * Holds back network images until the page has loaded, then shows them and hides the empty
	 * view; links open inside this page.
	 */
	private class StoneWebViewClient extends WebViewClient {
		private final WebSettings settings;

		StoneWebViewClient(WebSettings settings) {
			this.settings = settings;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Network images stay blocked while the page loads; onPageFinished releases them.
			settings.setBlockNetworkImage(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			settings.setBlockNetworkImage(false);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Without a title from the arguments the page shows the document's own title.
	 */
	private class StoneWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Only when no title was given. Once a title is taken, titleText is no longer empty,
			// so later pages keep the first title.
			if (TextUtils.isEmpty(titleText)) {
				titleText = title;
				activity.setTitle(title);
			}
		}
	}
}
