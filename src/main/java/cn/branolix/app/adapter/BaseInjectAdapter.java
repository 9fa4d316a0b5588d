package cn.branolix.app.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.net.task.ExecResult;
import cn.branolix.app.view.XListView;

import java.util.ArrayList;
import java.util.List;

import com.luki.x.inject.content.InjectAdapter;
import com.luki.x.task.AsyncResult;

import unnamed.HttpRequestTask;
import unnamed.TimeConstants;

/**
 * Base for paged XListView lists. It tracks the requested page, shows an empty-image header on an
 * empty first page, and wraps rows for swipe-to-delete.
 */
public abstract class BaseInjectAdapter<T> extends InjectAdapter<T> implements XListView.PageAdapter<T>, TimeConstants, IAdapter
{
    /**
     * Transparent colour used as the row selector.
     */
    private static final ColorDrawable COLOR_DRAWABLE = new ColorDrawable(0);
    protected XListView xListView;
    protected ImageView vEmptyHeaderView;
    /**
     * 是否允许侧滑
     */
    private boolean mEnableSlide;
    private int emptyRes;
    /**
     * Page of the current request. Page 1 means a refresh that replaces all rows.
     */
    protected int requestPage = 1;
    protected SimpleTaskBack listener = new SimpleTaskBack();

    private OnBackListener<T> onBackListener;

    public BaseInjectAdapter()
    {
    }

    public BaseInjectAdapter(int layoutResID)
    {
        super(layoutResID);
    }

    public BaseInjectAdapter(List<T> data)
    {
        super(data);
    }

    @Override
    final public void setArguments(Bundle b)
    {
        // A null bundle is replaced so onInitData always receives one. getEmptyRes is read
        // afterwards, so subclasses may rely on the initialised data.
        onInitData(b == null ? new Bundle() : b);
        emptyRes = getEmptyRes();
    }

    public int getEmptyRes()
    {
        return emptyRes;
    }

    protected void onFailed(int code, String msg)
    {
        // Falls back to the default failure handling in HttpRequestTask.DefaultCallback.
        listener.onSuperFailed(code, msg);
    }

    protected void onResult(AsyncResult<ExecResult<List<T>>> b)
    {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    protected void onSuccess(List<T> data)
    {
        finishLoadData(data);
        onBack(data);
    }

    public void onBack(List<T> data)
    {
        if (onBackListener != null)
        {
            onBackListener.onBack(requestPage, data);
        }
    }

    public void setOnBackListener(OnBackListener<T> onBackListener)
    {
        this.onBackListener = onBackListener;
    }

    protected void onInitData(Bundle b)
    {
    }

    @Override
    public void setXListView(XListView view)
    {
        this.xListView = view;
    }

    @Override
    final public void getData(int page)
    {
        // Recorded before onGetData so that callbacks know which page they are answering.
        requestPage = page;
        onGetData(page);
    }

    protected abstract void onGetData(int requestPage);

    /**
     * The page that loading more asks for next.
     */
    @Override
    public int getPageIndex()
    {
        return requestPage + 1;
    }

    public void finishLoadData(List<? extends T> datas)
    {
        // A first page clears the existing rows before adding new ones.
        if (requestPage == 1)
        {
            clear();
            xListView.stopRefresh();
        }

        if (datas == null)
        {
            datas = new ArrayList<>();
        }
        // Fewer than 10 rows is treated as the last page and ends load-more. For example, 7 rows
        // ends paging, while 10 rows allows another page.
        if (datas.size() < 10)
        {
            xListView.setNoMoreData();
        } else
        {
            xListView.stopLoadMore();
        }

        //初始化空数据ui
        if (emptyRes != 0 && requestPage == 1 && datas.isEmpty())
        {
            // The old header is removed first so repeated empty refreshes don't stack images.
            xListView.removeHeaderView(vEmptyHeaderView);
            vEmptyHeaderView = new ImageView(xListView.getContext());
            vEmptyHeaderView.setImageResource(emptyRes);
            vEmptyHeaderView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A listener makes the image clickable, so taps on it are consumed.
            vEmptyHeaderView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                }
            });
            // Sized to the list's current height so the image fills the visible area.
            vEmptyHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, xListView.getHeight()));
            xListView.addHeaderView(vEmptyHeaderView);
        } else
        {
            // Otherwise rows are appended. An empty later page adds nothing and leaves existing
            // rows in place.
            xListView.removeHeaderView(vEmptyHeaderView);
            addAll(datas);
        }
    }

    @Override
    protected Drawable getSelector()
    {
        return COLOR_DRAWABLE;
    }

    private class ViewHolder
    {
        private ViewGroup deleteHolder;
        private ViewGroup contentHolder;
        private View content;
        private View delete;
        private TextView tvDelete;

        ViewHolder(View itemView)
        {
            deleteHolder = (ViewGroup) itemView.findViewById(R.id.swipelist_backview);
            delete = itemView.findViewById(R.id.delete);
            contentHolder = (ViewGroup) itemView.findViewById(R.id.swipelist_frontview);
            tvDelete = (TextView) itemView.findViewById(R.id.xlistview_delete_text);
        }
    }

    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // The content inflated by InjectAdapter is nested inside the swipe row wrapper built
            // below.
            View itemView = super.getItemView(position, null, parent);

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlistview_package_row, parent, false);
            holder = new ViewHolder(convertView);
            if (mEnableSlide)
            {
                holder.deleteHolder.setVisibility(View.VISIBLE);
                holder.contentHolder.setClickable(true);
            }
            holder.contentHolder.addView(holder.content = itemView);
            // The delete view carries the content view as its tag.
            holder.delete.setTag(holder.content);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
            // A recycled wrapper rebinds its inner content view instead of inflating a new one.
            super.getItemView(position, holder.content, parent);
        }

        if (mEnableSlide)
        {
            holder.tvDelete.setText(getDeleteText(position));
            // Rebuilt on every bind so the click uses this row's current position.
            holder.delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    parent.clearFocus();
                    onDeleteItem(position);
                }
            });
        }
        //对重用view的判断及处理
        if (parent instanceof XListView)
        {
            ((XListView) parent).setupItemView(convertView, position);
        }
        return convertView;
    }

    protected CharSequence getDeleteText(int position)
    {
        return "";
    }

    public void onDeleteItem(int position)
    {
        Log.e(TAG, "onDeleteItem");
    }

    private class SimpleTaskBack extends HttpRequestTask.DefaultCallback<List<T>>
    {

        @Override
        public void onResult(AsyncResult<ExecResult<List<T>>> b)
        {
            // Refresh and load-more indicators stop before TaskBack's own handling runs.
            BaseInjectAdapter.this.onResult(b);
            super.onResult(b);
        }

        @Override
        public void onSuccess(List<T> data)
        {
            BaseInjectAdapter.this.onSuccess(data);
        }

        @Override
        public void onError(int code, String msg)
        {
            BaseInjectAdapter.this.onFailed(code, msg);
        }

        public void onSuperFailed(int code, String msg)
        {
            // Exposes DefaultCallback's default failure handling, since onFailed above is overridden.
            super.onError(code, msg);
        }
    }


    public interface OnBackListener<T>
    {
        void onBack(int page, List<T> data);
    }


    @Override
    public void setSwipeEnabled(boolean enable) {
        mEnableSlide = enable;
    }

    @Override
    public boolean canDeleteItem(int position) {
        return false;
    }

    @Override
    public boolean pullLoadEnable() {
        return true;
    }

    @Override
    public boolean pullRefreshEnable() {
        return true;
    }

    @Override
    public final void destroy() {
        // Final so subclasses clean up by overriding onDestroy instead.
        onDestroy();
    }

    protected void onDestroy() {
    }

    @Override
    public List<View> getFixedFooter(ViewGroup parent) {
        return null;
    }

    @Override
    public List<View> getFixedHeader(ViewGroup parent) {
        return null;
    }

    @Override
    public List<View> getHeader(XListView parent) {
        return null;
    }

    @Override
    public List<View> getFooter(XListView parent) {
        return null;
    }
}
