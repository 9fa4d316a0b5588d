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
import cn.branolix.app.Skip;
import cn.branolix.app.bean.CommentBean;
import cn.branolix.app.bean.MessageResultBean;
import cn.branolix.app.constant.UserSession;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;
import cn.branolix.app.ui.fragment.ActivitiesTopFragment;
import cn.branolix.app.utils.UIUtils;
import cn.branolix.app.widget.SendCommentDialog;
import cn.branolix.app.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

@MobClickName("评论列表")
public class CommentAdapter extends BaseInjectAdapter<CommentBean> {

    private long msgId;
    private Async<List<CommentBean>> mCommentListTask;
    private View praise;
    private Context context;
    private String title;

    @Override
    public int getEmptyRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public void onInitData(Bundle bundle) {
        // msgId and title come from the caller's bundle; every request and the share dialog use
        // them, so this must run before data is fetched or the footer is built.
        msgId = bundle.getLong("_ID");
        title = bundle.getString("_TITLE");
    }

    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_comment_item;
    }

    @Override
    protected void onGetData(int pageIndex) {
        // The task is created once and reused for every page, so a refresh and a load-more share
        // it.
        if (mCommentListTask == null) {
            mCommentListTask = new Async<List<CommentBean>>(xListView.getContext());
        }
        // The id is sent as a string, so a missing "_ID" (read as 0) goes out as "0".
        Task.commentList(mCommentListTask, msgId + "", pageIndex, listener);
    }

    /**
     * Builds the footer and also stores the parent's context, which status() later uses for its
     * request; status() must not run before this method.
     */
    public List<View> getFixedFooter(ViewGroup parent) {
        final List<View> footer = new ArrayList<View>(1);
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_comment_footer, parent, false);
        view.findViewById(R.id.comment_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting needs a session; otherwise the user is sent to login and no dialog
                // opens.
                if (UserSession.isLogin()) {
                    SendCommentDialog sendCommentDialog = new SendCommentDialog(v.getContext());
                    sendCommentDialog.setID(msgId);
                    sendCommentDialog.show();
                } else {
                    Skip.toLoginActivity(v.getContext(), true);
                }
            }
        });
        // Kept in a field so the praise callback and status() can change its background after the
        // request returns.
        praise = view.findViewById(R.id.comment_zan);
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (UserSession.isLogin()) {
                    Task.mPraise(new Async<Object>(v.getContext()), msgId + "", new Async.TaskBack<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // The new state is taken from the exact server message text; any other
                            // text, including an error message, shows the not-praised background.
                            if (o.toString().equals("点赞成功！")) {
                                praise.setBackgroundResource(R.drawable.comment_zan_on);
                            } else {
                                praise.setBackgroundResource(R.drawable.comment_zan);
                            }

                            UIUtils.show(o.toString());
                            Context context = v.getContext();
                            // After a praise the list kept under the ActivitiesTopFragment tag is
                            // reloaded, so its counts follow; if no such fragment exists nothing
                            // happens.
                            if (context instanceof FragmentActivity) {
                                FragmentActivity activity = (FragmentActivity) context;
                                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ActivitiesTopFragment.class.getSimpleName());
                                if (fragment instanceof BaseFragment) {
                                    ((BaseFragment) fragment).getData();
                                }
                            }

                        }
                    });
                } else {
                    Skip.toLoginActivity(v.getContext(), true);
                }
            }
        });
        view.findViewById(R.id.comment_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(v.getContext(), 3);
                shareDialog.setId(msgId + "");
                shareDialog.setDis(title);
                shareDialog.show();
            }
        });
        footer.add(view);

        // Sets the initial praise state from the server once the footer exists.
        status();

        return footer;
    }

    /**
     * Only for a logged-in user: a positive mpraiseCount shows the praised background. When logged
     * out, the background set by the layout stays.
     */
    private void status() {
        if (UserSession.isLogin()) {
            Task.msgDetail(new Async<MessageResultBean.MessageBean>(context), msgId, new Async.TaskBack<MessageResultBean.MessageBean>() {
                @Override
                public void onSuccess(MessageResultBean.MessageBean messageBean) {
                    if (messageBean.mpraiseCount > 0) {
                        praise.setBackgroundResource(R.drawable.comment_zan_on);
                    } else {
                        praise.setBackgroundResource(R.drawable.comment_zan);
                    }
                }
            });
        }
    }

    /**
     * Every data change also re-reads the praise state, so each page load sends one more detail
     * request.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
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
