/*
 * Lists pages of message groups, with each row summarising the first message of its group, and
 * opens that message's activity when a row is tapped. onGetData asks Task.getMessage for the page,
 * and the results come back through the inherited listener. getItemView records the list's
 * context, which onItemClick needs in order to reach MainActivity. Taps handled there and all long
 * presses send statistic events.
 */
package cn.branolix.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.R;
import cn.branolix.app.Skip;
import cn.branolix.app.bean.MessageResultBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;
import cn.branolix.app.ui.MainActivity;

import java.util.List;

import com.luki.x.inject.content.InjectHolder;

@MobClickName("最新消息")
public class ActivityMessageAdapter extends BaseInjectAdapter<MessageResultBean>
{
    private Context context;
    private Async<List<MessageResultBean>> mMessageTask;

    @Override
    protected int defaultLayoutResId()
    {
        return R.layout.fragment_find_activity_item_0;
    }
    
    @Override
    protected View getItemView(int position, View convertView,
                               ViewGroup parent)
    {
        // The context comes from the first row built; until then onItemClick does nothing.
        if(context == null)
            context = parent.getContext();
        // Passing null means each call builds a new row instead of rebinding a recycled one.
        return super.getItemView(position, null, parent);
    }

    @Override
    protected void onGetData(int pageIndex)
    {
        if (mMessageTask == null) {
            mMessageTask = new Async<>(xListView.getContext());
        }
        Task.getMessage(mMessageTask, 3, pageIndex, listener);
    }

    @Override
    public void configViews(InjectHolder holder, int position)
    {
        super.configViews(holder, position);

        List<MessageResultBean.MessageBean> pmList = getItem(position).pmList;
        // A group with no messages leaves both views as the row already had them.
        if(pmList != null && !pmList.isEmpty())
        {
            MessageResultBean.MessageBean bean = pmList.get(0);
            if(TextUtils.isEmpty(bean.iconImg))
            {
                holder.findViewByString(R.string.message_summary).setVisibility(View.VISIBLE);
                holder.findViewByString(R.string.message_img).setVisibility(View.GONE);
            }else
            {
                holder.findViewByString(R.string.message_summary).setVisibility(View.GONE);
                holder.findViewByString(R.string.message_img).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(int position)
    {
        if(context instanceof MainActivity)
        {
            List<MessageResultBean.MessageBean> pmList = getItem(position).pmList;
            if(pmList == null || pmList.isEmpty())
                return;
            MessageResultBean.MessageBean bean = pmList.get(0);
            // The message is marked before its activity opens, and the click is logged with the
            // message's id afterwards.
            bean.hasComment=true;
            Skip.toActivities((MainActivity)context, bean);
            StatisticBean.onEvent("32", "1", bean.id);
        }
    }
    
    @Override
    public boolean onItemLongClick(int position) {
        // A long press is logged and then handled by the base class.
        StatisticBean.onEvent("32", "2");
        return super.onItemLongClick(position);
    }
}
