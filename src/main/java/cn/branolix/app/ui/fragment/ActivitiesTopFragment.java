/*
 * Fetches one article's message by id and fills a header with its title, praise count, date and
 * comment count. parseArguments builds the loader and reads the id and title, and onLoad later
 * passes that loader and id to the request. initView shows the passed title at once, and a
 * successful response overwrites it through showMessage.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.MessageResultBean;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;

public class ActivitiesTopFragment extends BaseFragment {
	private TextView	titleView;
	private TextView	praiseView;
	private TextView	dateView;
	private TextView	commentView;
	private long		articleId;
	private String		title;

	private HttpRequestTask<MessageResultBean.MessageBean> loader;

	@Override
	protected void parseArguments(Bundle args) {
		super.parseArguments(args);
		loader = new HttpRequestTask<MessageResultBean.MessageBean>(this.context);
		articleId = args.getLong("_ID");
		title = args.getString("_TITLE");
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return inflater.inflate(R.layout.fragment_web_top, container, false);
	}

	@Override
	protected void initView(View view) {
		titleView = (TextView) findView(R.id.web_title_title);
		praiseView = (TextView) findView(R.id.web_title_zan);
		dateView = (TextView) findView(R.id.web_title_date);
		commentView = (TextView) findView(R.id.web_title_comment);

		// Until the request returns, the title from the arguments is what is shown.
		titleView.setText(title);
	}

	@Override
	protected void onLoad() {
		ApiRequests.getMessage(loader, articleId, new MessageCallback());
	}

	public void showMessage(MessageResultBean.MessageBean msg) {
		// A null message leaves every view with its current text.
		if (msg != null) {
			titleView.setText(msg.title);
			// Concatenating with an empty string hands setText text, so a numeric count is never
			// taken as a string resource id.
			praiseView.setText("" + msg.praiseCount);
			dateView.setText(msg.formatTime());
			commentView.setText("" + msg.catInvCount);
		}
	}

	/**
	 * Only success is overridden, so failures and retries follow the DefaultCallback behaviour.
	 */
	private class MessageCallback extends HttpRequestTask.DefaultCallback<MessageResultBean.MessageBean> {

		@Override
		public void onSuccess(MessageResultBean.MessageBean msg) {
			ActivitiesTopFragment.this.showMessage(msg);
		}
	}
}
