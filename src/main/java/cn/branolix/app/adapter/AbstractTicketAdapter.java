/*
 * Loads one status of the user's tickets page by page and draws each row according to that status.
 * Subclasses supply the status from getTicketType and the empty image. onGetData sends the status
 * and page to TicketQueryUtils, whose answer comes back through the inherited listener to
 * onSuccess or onFailed. A failed first page puts a tap-to-retry view in the list's header, and
 * the next success removes it.
 */
package cn.branolix.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import cn.branolix.app.R;
import cn.branolix.app.adapter.base.StoneBaseBindingAdapter;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.databinding.FragmentMineTicketItemBinding;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.utils.TicketQueryUtils;

import java.util.List;

public abstract class AbstractTicketAdapter extends StoneBaseBindingAdapter<TicketDetailBean,FragmentMineTicketItemBinding> {

    /**
     * Created on the first load from the list's context and reused for every later page, so the
     * list must be bound before any load.
     */
    private Async<List<TicketDetailBean>> mTicketTask;


    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_mine_ticket_item;
    }

    @Override
    protected int bindingVariableID() {
        return 3;
    }

    @Override
    protected void onGetData(int pageIndex) {
        if (mTicketTask == null) {
            mTicketTask = new Async<>(xListView.getContext());
        }
        TicketQueryUtils.queryTicketsByStatus(mTicketTask,pageIndex,getTicketType(),listener);
    }

    @Override
    public void configViews(FragmentMineTicketItemBinding binding, TicketDetailBean data) {
        super.configViews(binding, data);
        // Status 1 rows get a background picked by the ticket's own type (1 gives hike_bg,
        // anything else cash_back_bg) and no stamp. Other statuses get the plain background and a
        // stamp: the used stamp for status 2 and the expired one for any other, so status 3 rows
        // show ticket_expired_right.
        if(getTicketType() == 1){
            if(data.type ==1){
                binding.reBackgoud.setBackgroundResource(R.drawable.hike_bg);
            }else{
                binding.reBackgoud.setBackgroundResource(R.drawable.cash_back_bg);
            }

            binding.rightImage.setVisibility(View.GONE);
        }else{
            binding.reBackgoud.setBackgroundResource(R.drawable.ticket_item_bg);
            binding.rightImage.setVisibility(View.VISIBLE);
            if(getTicketType() == 2){
                binding.rightImage.setImageResource(R.drawable.ticket_used_right);
            }else {
                binding.rightImage.setImageResource(R.drawable.ticket_expired_right);
            }
        }

    }


    private View failedView;

    @Override
    protected void onFailed(int code, String msg) {
        super.onFailed(code, msg);
        // Only a failed first page shows the retry view; a failed later page keeps the rows
        // already shown and gets just the default failure handling from super.
        if (requestPage == 1) {
            if (xListView != null && vEmptyHeaderView != null) {
                xListView.removeHeaderView(vEmptyHeaderView);
            } else if (xListView != null && failedView != null) {
                xListView.removeHeaderView(failedView);
            }

            // The loading layout is used with its failure frame shown and its spinner hidden, and
            // it is sized to the list's height so it fills the empty list.
            failedView = LayoutInflater.from(xListView.getContext()).inflate(R.layout.fragment_loading, null);
            failedView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, xListView.getHeight()));
            FrameLayout base_content_loading_failed = (FrameLayout) failedView.findViewById(R.id.base_content_loading_failed);
            base_content_loading_failed.setVisibility(View.VISIBLE);
            failedView.findViewById(R.id.base_content_loading).setVisibility(View.GONE);

            base_content_loading_failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    xListView.startRefresh();
                }
            });
            xListView.addHeaderView(failedView);
        }
    }

    @Override
    protected void onSuccess(List<TicketDetailBean> result) {
        super.onSuccess(result);
        if (failedView != null) {
            xListView.removeHeaderView(failedView);
        }
    }



    public abstract int getTicketType();

}
