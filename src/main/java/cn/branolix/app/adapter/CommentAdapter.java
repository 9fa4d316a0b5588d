/*
 * Shows the paged comments of one message and adds a fixed footer with comment, praise and share
 * buttons for that message. The message id and share title come from the argument bundle in
 * onInitData, so that must run before any fetch or footer click. getFixedFooter stores the context
 * and the praise view that status() later uses. status() runs once when the footer is built and
 * again on every notifyDataSetChanged, so the praise icon follows the server's praise count.
 */
package cn.branolix.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.CommentBean;
import cn.branolix.app.bean.MessageResultBean;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.ui.fragment.ActivitiesTopFragment;
import cn.branolix.app.widget.SendCommentDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;
import unnamed.ShareDialog;
import unnamed.ToastUtils;
import unnamed.UserSession;

@MobClickName("评论列表")
public class CommentAdapter extends BaseInjectAdapter<CommentBean> {

    /**
     * Read from "_ID"; Bundle.getLong gives 0 when the key is absent. It is sent to the server as
     * a decimal string in every request here.
     */
    private long msgId;
    private HttpRequestTask<List<CommentBean>> mCommentListTask;
    /**
     * Set only in getFixedFooter; status() callbacks and praise responses write its background, so
     * the footer must exist before status() is triggered.
     */
    private View praise;
    private Context context;
    private String title;

    @Override
    public int getEmptyRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public void onInitData(Bundle bundle) {
        msgId = bundle.getLong("_ID");
        title = bundle.getString("_TITLE");
    }

    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_comment_item;
    }

    @Override
    protected void onGetData(int pageIndex) {
        // Created lazily on the first page and reused for later pages; xListView must already be
        // attached, because its context is used.
        if (mCommentListTask == null) {
            mCommentListTask = new HttpRequestTask<List<CommentBean>>(xListView.getContext());
        }
        ApiRequests.getComments(mCommentListTask, msgId + "", pageIndex, listener);
    }

    public List<View> getFixedFooter(ViewGroup parent) {
        final List<View> footer = new ArrayList<View>(1);
        // Kept so that status() can build its request task outside this method.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_comment_footer, parent, false);
        view.findViewById(R.id.comment_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login and no dialog is opened.
                if (UserSession.isLoggedIn()) {
                    SendCommentDialog sendCommentDialog = new SendCommentDialog(v.getContext());
                    sendCommentDialog.setID(msgId);
                    sendCommentDialog.show();
                } else {
                    PageNavigator.startLogin(v.getContext(), true);
                }
            }
        });
        praise = view.findViewById(R.id.comment_zan);
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (UserSession.isLoggedIn()) {
                    // Each tap builds a fresh task, so repeated taps issue independent requests.
                    ApiRequests.praiseMessage(new HttpRequestTask<Object>(v.getContext()), msgId + "", new HttpRequestTask.DefaultCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // Only this exact reply text lights the icon; any other successful
                            // reply sets the unlit icon.
                            if (o.toString().equals("点赞成功！")) {
                                praise.setBackgroundResource(R.drawable.comment_zan_on);
                            } else {
                                praise.setBackgroundResource(R.drawable.comment_zan);
                            }

                            ToastUtils.show(o.toString());
                            Context context = v.getContext();
                            if (context instanceof FragmentActivity) {
                                FragmentActivity activity = (FragmentActivity) context;
                                // Looks up the fragment tagged with ActivitiesTopFragment's simple
                                // name and, if it is a BaseFragment, calls load() on it.
                                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ActivitiesTopFragment.class.getSimpleName());
                                if (fragment instanceof BaseFragment) {
                                    ((BaseFragment) fragment).load();
                                }
                            }

                        }
                    });
                } else {
                    PageNavigator.startLogin(v.getContext(), true);
                }
            }
        });
        view.findViewById(R.id.comment_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(v.getContext(), 3);
                shareDialog.setSourceId(msgId + "");
                shareDialog.setShareContent(title);
                shareDialog.show();
            }
        });
        footer.add(view);

        // Fetches the current praise state at once, so the icon is correct when the footer first
        // appears.
        status();

        return footer;
    }

    private void status() {
        // When no one is logged in, no request is made and the icon keeps its layout default.
        if (UserSession.isLoggedIn()) {
            ApiRequests.getMessage(new HttpRequestTask<MessageResultBean.MessageBean>(context), msgId, new HttpRequestTask.DefaultCallback<MessageResultBean.MessageBean>() {
                @Override
                public void onSuccess(MessageResultBean.MessageBean messageBean) {
                    // Any positive count, for example 1, selects the lit icon; 0 or less selects
                    // the unlit one.
                    if (messageBean.mpraiseCount > 0) {
                        praise.setBackgroundResource(R.drawable.comment_zan_on);
                    } else {
                        praise.setBackgroundResource(R.drawable.comment_zan);
                    }
                }
            });
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Each data refresh, including every page load, sends another message request to resync
        // the icon.
        status();
    }

    @Override
    public boolean pullRefreshEnable() {
        return true;
    }

    @Override
    public boolean pullLoadEnable() {
        return true;
    }
}
