/*
 * Shows a paged list of system messages whose read state is kept locally through the shared
 * DBHelper. Each loaded page is merged with stored read flags, saved back on a background thread
 * and displayed. Unread newer messages get lighter time and description text, and tapping a row
 * marks it read and expands it while collapsing every other row.
 */
package cn.branolix.app.adapter;

import android.view.View;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.MessageResultBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.net.task.Task;

import java.util.List;

import com.luki.x.XParser;
import com.luki.x.db.DBHelper;
import com.luki.x.inject.content.InjectHolder;
import com.luki.x.task.AsyncResult;

@MobClickName("系统消息")
public class SystemMessageAdapter extends BaseInjectAdapter<MessageResultBean> {

    private Async<List<MessageResultBean>> mMessageTask;
    private static final int TOP_MESSAGE = 169;
    //消息ID不大于该值时默认已读
    private DBHelper dbHelper = XParser.INSTANCE.getDBHelper();

    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_find_system_item;
    }

    @Override
    protected void onGetData(int pageIndex) {
        if (mMessageTask == null) {
            mMessageTask = new Async<>(xListView.getContext());
        }
        // Uses its own callback instead of the shared listener so that read flags can be merged
        // before the page is shown.
        Task.getMessage(mMessageTask, 1, pageIndex, new Async.TaskBack<List<MessageResultBean>>() {

            @Override
            public void onSuccess(final List<MessageResultBean> result) {
                if (result != null && !result.isEmpty()) {
                    for (MessageResultBean messageResultBean : result) {
                        if (messageResultBean.id <= TOP_MESSAGE) {//无法判断，默认为已读
                            messageResultBean.isRead = 1;
                            continue;
                        }
                        // For newer messages the stored copy's isRead wins; without a stored copy
                        // the value from the server stays.
                        MessageResultBean bean = dbHelper.findByBean(messageResultBean);
                        if (bean != null) {
                            messageResultBean.isRead = bean.isRead;
                        }
                    }
                }
                // The page is shown without waiting for this save to finish.
                new Thread() {
                    @Override
                    public void run() {
                        dbHelper.save(result);
                    }
                }.start();
                finishLoadData(result);
            }

            @Override
            public void onResult(AsyncResult<ExecResult<List<MessageResultBean>>> result) {
                // Stops both the refresh and load-more indicators, then lets the default callback
                // handle the result.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                super.onResult(result);
            }
        });
    }

    @Override
    public void configViews(InjectHolder holder, int position) {
        View vDivider = holder.findViewByString(R.string.divider);
        // INVISIBLE rather than GONE keeps the divider's space on the first row.
        if (position == 0) {
            vDivider.setVisibility(View.INVISIBLE);
        } else {
            vDivider.setVisibility(View.VISIBLE);
        }

        MessageResultBean bean = mData.get(position);
        TextView title = (TextView) holder.findViewByString(R.string.message_title);
        TextView formatTime = (TextView) holder.findViewByString(R.string.formatTime);
        TextView descDisplay = (TextView) holder.findViewByString(R.string.descDisplay);

        // Unread newer messages keep the dark title but get lighter time and description text; all
        // others use the dark colour throughout.
        if (bean.isRead != 1 && bean.id > TOP_MESSAGE) {
            title.setTextColor(0xFF333333);
            formatTime.setTextColor(0xFF666666);
            descDisplay.setTextColor(0xFF666666);
        } else {
            title.setTextColor(0xFF333333);
            formatTime.setTextColor(0xFF333333);
            descDisplay.setTextColor(0xFF333333);
        }
    }

    @Override
    public void onItemClick(int position) {
        MessageResultBean bean = mData.get(position);
        bean.isRead = 1;
        // Older messages are not saved, because onSuccess already forces their read flag.
        if (bean.id > TOP_MESSAGE) {
            dbHelper.save(bean);
        }
        // Only one row is open at a time: a tap toggles its own row and closes all others, so
        // tapping an open row closes it.
        for (int i = 0; i < mData.size(); i++) {
            if (i == position) {
                mData.get(i).isOpen = !mData.get(i).isOpen;
            } else {
                mData.get(i).isOpen = false;
            }
        }
        notifyDataSetChanged();
        StatisticBean.onEvent("31", "1");
    }

    @Override
    public boolean onItemLongClick(int position) {
        StatisticBean.onEvent("31", "2");
        return super.onItemLongClick(position);
    }
}
