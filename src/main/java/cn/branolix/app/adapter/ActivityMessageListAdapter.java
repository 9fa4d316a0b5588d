/*
 * Lists the messages of one group, drawing the first with a different layout from the rest, and
 * opens a message's activity when it is tapped, provided the list sits in MainActivity.
 */
package cn.branolix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.Skip;
import cn.branolix.app.bean.MessageResultBean;
import cn.branolix.app.ui.MainActivity;

import com.luki.x.inject.content.InjectAdapter;

public class ActivityMessageListAdapter extends InjectAdapter<MessageResultBean.MessageBean>
{
    private Context context;
    
    @Override
    protected String nameGenerator(int position)
    {
        // Position 0 gets fragment_find_activity_item_0, and any later position, say 3, gets
        // fragment_find_activity_item_1.
        return position==0?"fragment_find_activity_item_0":"fragment_find_activity_item_1";
    }
    
    @Override
    protected View getItemView(int position, View convertView,
                               ViewGroup parent)
    {
        if(context == null)
            context = parent.getContext();
        // The super never receives a recycled row, so a row built for one layout is not rebound at
        // a position that needs the other.
        return super.getItemView(position, null, parent);
    }
    
    @Override
    protected Drawable getSelector()
    {
        return null;
    }
    
    @Override
    public void onItemClick(int position)
    {
        if(context instanceof MainActivity)
        {
            MessageResultBean.MessageBean bean = getItem(position);
            Skip.toActivities((MainActivity)context, bean);
        }
    }
}
