/*
 * Lists personal messages page by page. Tapping an item runs its action, and if the message is
 * unread it also fetches the detail and marks the message read locally. A long press asks for
 * confirmation and then deletes the message on the server before removing its row. All tasks are
 * built lazily from xListView's context, so they need the list view to be attached.
 */
package cn.branolix.app.adapter;

import android.view.View;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.PersonalMessageBean;
import cn.branolix.app.extra.ActionTools;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;
import cn.branolix.app.utils.UIUtils;
import cn.branolix.app.widget.MessageDialog;

import java.util.List;

import com.luki.x.inject.content.InjectHolder;

@MobClickName("个人消息")
public class MessageAdapter extends BaseInjectAdapter<PersonalMessageBean> {
    private Async<List<PersonalMessageBean>> mMessageTask;
    private Async<PersonalMessageBean> mPersonalMessageTask;
    protected Async<String> mDeletePersonalMessageTask;

    @Override
    public int getEmptyRes() {
        return R.drawable.empty_message;
    }

    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_message_item;
    }

    @Override
    protected void onGetData(int pageIndex) {
        if (mMessageTask == null) {
            mMessageTask = new Async<List<PersonalMessageBean>>(xListView.getContext());
        }
        Task.personalMessage(mMessageTask, pageIndex, listener);
    }

    @Override
    public void configViews(InjectHolder holder, final int position) {
        TextView tvDate = (TextView) holder.findViewByString(R.string.formatTime);
        TextView tvMsg = (TextView) holder.findViewByString(R.string.descDisplay);
        // Applied on every bind, so date and text share one gray whatever the read state.
        tvDate.setTextColor(0xFF666666);
        tvMsg.setTextColor(0xFF666666);
    }


    @Override
    public void onItemClick(int position) {
        final PersonalMessageBean bean = mData.get(position);
        if (mPersonalMessageTask == null) {
            mPersonalMessageTask = new Async<PersonalMessageBean>(xListView.getContext());
        }
        // Only unread messages trigger the detail request; isRead changes only when it succeeds,
        // followed by a redraw.
        if (bean.isRead != 1){
            Task.personalMessageDetail(mPersonalMessageTask, bean.id, new Async.TaskBack<PersonalMessageBean>() {
                @Override
                public void onSuccess(PersonalMessageBean messageBean) {
                    bean.isRead = 1;
                    notifyDataSetChanged();
                }
            });
        }
        // Runs right away, without waiting for the detail request, and for read messages as well.
        ActionTools.toAction(bean.action, bean.ext).doAction();
    }

    @Override
    public boolean onItemLongClick(final int position) {
        if (mDeletePersonalMessageTask == null) {
            mDeletePersonalMessageTask = new Async<String>(xListView.getContext(), true);
        }
        final MessageDialog dialog = new MessageDialog(xListView.getContext());
        dialog.setMessage("是否删除该消息？");
        dialog.setButton1("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setButton2("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The item is looked up at confirm time by the position captured at the long
                // press.
                Task.deletePersonalMessage(mDeletePersonalMessageTask, getItem(position).id, new Async.TaskBack<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        // On success the row at that position is removed through the list view and
                        // the server's message is shown.
                        xListView.dismiss(position);
                        UIUtils.show(msg);
                    }
                });
            }
        });
        dialog.show();
        // Returning true consumes the long press, whatever choice is made in the dialog.
        return true;
    }
}
