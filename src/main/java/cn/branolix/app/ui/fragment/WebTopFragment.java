/*
 * Header shown above an article in WebFragment. It shows the title from the arguments at once,
 * then in onLoad fetches the message by the _ID argument and fills in the title, praise count,
 * time and catInvCount from the reply. WebFragment calls load again each time it becomes visible,
 * which refreshes these values.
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

import unnamed.HttpRequestTask;
import unnamed.ApiRequests;

public class WebTopFragment extends BaseFragment {

	private long messageId;
	private HttpRequestTask<MessageResultBean.MessageBean> messageRequest;
	private TextView titleView;
	private TextView timeView;
	private TextView investCountView;
	private TextView praiseView;
	private String pageTitle;

	@Override
	protected void parseArguments(Bundle savedInstanceState) {
		super.parseArguments(savedInstanceState);
		messageRequest = new HttpRequestTask<MessageResultBean.MessageBean>(context);
		messageId = savedInstanceState.getLong("_ID");
		pageTitle = savedInstanceState.getString("_TITLE");
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_message, container, false);
	}

	@Override
	protected void initView(View view) {
		titleView = (TextView) findView(R.id.title);
		praiseView = (TextView) findView(R.id.praise);
		timeView = (TextView) findView(R.id.time);
		investCountView = (TextView) findView(R.id.invest_count);

		// The argument title fills the gap until the message arrives.
		titleView.setText(pageTitle);
	}

	@Override
	protected void onLoad() {
		ApiRequests.getMessage(messageRequest, messageId,
				new MessageCallback());
	}

	public void showMessage(MessageResultBean.MessageBean message) {
		// A null reply leaves the texts already shown.
		if (message != null) {
			titleView.setText(message.title);
			// Concatenating with "" turns the counts into text for setText.
			praiseView.setText("" + message.praiseCount);
			timeView.setText(message.formatTime());
			investCountView.setText("" + message.catInvCount);
		}
	}

	private class MessageCallback extends HttpRequestTask.DefaultCallback<MessageResultBean.MessageBean> {

		@Override
		public void onSuccess(MessageResultBean.MessageBean msg) {
			WebTopFragment.this.showMessage(msg);
		}
	}
}
