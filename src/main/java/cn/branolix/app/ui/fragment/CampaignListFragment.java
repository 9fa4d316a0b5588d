/*
 * A paged campaign list for one status value, loaded from ApiRequests.getMessages into a
 * RecyclerView. newInstance stores the status, parseArguments reads it back, and onLoad requests
 * the current page. A successful page replaces or extends the adapter and moves page forward.
 * Scroll state changes load the next page at the bottom and report the top state to an optional
 * ScrollListener, and refresh starts over from page one.
 */
package cn.branolix.app.ui.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;
import cn.branolix.app.adapter.FindListAdapter;
import cn.branolix.app.adapter.base.StoneRecyclerViewBaseAdapter;
import cn.branolix.app.bean.MessageFindAdapterBean;
import cn.branolix.app.bean.MessageFindBean;
import cn.branolix.app.ui.MainActivity;

import com.luki.x.XLog;
import com.luki.x.task.AsyncResult;

import unnamed.AnalyticsEvents;
import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.PageNavigator;

public class CampaignListFragment extends BaseFragment {
    private static final String TAG = "CampaignListFragment";
    private static final String KEY_STATUS = "discoveryStatus";

    /**
     * Next page to request; it starts at 1 and grows by one after each non-empty reply.
     */
    private int page =1;
    private RecyclerView recyclerView;
    private FindListAdapter adapter;
    private  HttpRequestTask<MessageFindBean> loader;
    /**
     * Set true only when the last page held at least 10 items; scroll-triggered loading needs it.
     */
    public boolean hasMore =false;
    private int status; // 活动状态
    /**
     * Stays false until the first scroll state change with a listener set.
     */
    private boolean atTop;
    private ScrollListener scrollListener;
    public static CampaignListFragment newInstance(int status){
        CampaignListFragment fragment = new CampaignListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports whether the list was at the top at the last scroll-state change.
     */
    public boolean isListAtTop(){
        return atTop;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Created here so it exists before onLoad first runs.
        loader = new HttpRequestTask<>(context);
        return inflater.inflate(R.layout.fragment_findlist,container, false);
}


    @Override
    protected void initView(View contentView){
        super.initView(contentView);
        recyclerView =(RecyclerView) contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FindListAdapter(context);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, so the
                // next page is requested only at the bottom and only while hasMore holds.
                if(hasMore && !recyclerView.canScrollVertically(1)){
                    onLoad();
                }
                // The top state is tracked only when a listener is registered.
                if(scrollListener != null){
                    if(recyclerView.canScrollVertically(-1)){// true,则可以向上滚动
                        atTop = false;
                        scrollListener.onTopStateChanged(atTop);
                    }else{ // 已在顶部
                        atTop = true;
                        scrollListener.onTopStateChanged(atTop);
                    }

                }
            }
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }


    });
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new StoneRecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item) {
                // Clicks are handled only when hosted by MainActivity, and the item is cast to
                // MessageFindAdapterBean.
                if(context instanceof MainActivity){
                    MessageFindAdapterBean bean = (MessageFindAdapterBean) item;
                    AnalyticsEvents.trackActiveDetails(context, bean.title);
                    PageNavigator.openActivityWebPage(context, bean);
                }
            }
        });

    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void parseArguments(Bundle bundle){
        super.parseArguments(bundle);
        // Bundle.getInt gives 0 when the key is missing.
        status = bundle.getInt(KEY_STATUS);

    }

    @Override
    protected void onLoad() {
        super.onLoad();
        ApiRequests.getMessages(loader, status, page, new HttpRequestTask.DefaultCallback() {

            @Override
            public void onSuccess(Object result) {
                handleMessages((MessageFindBean) result);
            }

            @Override
            public void onResult(AsyncResult result) {
                handleResult(result);
            }

            public void handleMessages(MessageFindBean messagelist) {
                if(messagelist != null && messagelist.list != null){
                    if(messagelist.list.size()>0){
                        // Page 1 replaces the adapter's items and later pages are appended.
                        if(page ==1){
                            adapter.setItems(messagelist.list);
                        }else {
                            adapter.addAll(messagelist.list);
                        }
                        page ++;

                        // A short page ends paging; 7 items sets hasMore false, 10 sets it true.
                        // An empty page changes neither page nor hasMore.
                        if (messagelist.list.size() < 10){
                            hasMore = false;
                        }else {
                            hasMore = true;
                        }
                    }
                }else {
                    XLog.w(TAG, "get null data");
                }
            }

            @Override
            public void handleResult(AsyncResult rlt) {
                super.handleResult(rlt);
                // Every finished result, whatever the outcome, is reported to the scroll listener,
                // which ends its refresh.
                if(scrollListener != null){
                    scrollListener.onLoadError();
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }
        });
    }

    /**
     * Resetting page and hasMore before loading makes the reply replace the list rather than
     * append to it.
     */
    public void refresh(){
        page =1;
        hasMore = false;
        onLoad();
    }


    /**
     * Lets a host follow the top-of-list state and learn when each request has finished.
     */
    public interface ScrollListener{
        void onTopStateChanged(boolean atTop);
        void onLoadError();
    }
}
