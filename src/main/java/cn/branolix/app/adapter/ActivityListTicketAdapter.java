/*
 * Shows a given list of tickets so the user can pick one to apply against an amount of money.
 * Tickets come from setData rather than from a request. Each row is checked against the amount
 * with TicketChooseHelper, and rows that fail get a stamp and no check mark. Tapping a usable row
 * toggles the selection, redraws the rows and reports the picked ticket to the OnTicketSlector, or
 * null when the choice is cleared.
 */
package cn.branolix.app.adapter;

import android.view.View;

import cn.branolix.app.R;
import cn.branolix.app.adapter.base.StoneBaseBindingAdapter;
import cn.branolix.app.bean.TicketDetailBean;
import cn.branolix.app.databinding.FragmentMineTicketItemBinding;
import cn.branolix.app.extra.MobClickName;
import cn.branolix.app.model.TicketChooseHelper;

import java.util.List;

@MobClickName("选择券包")
public class ActivityListTicketAdapter extends StoneBaseBindingAdapter<TicketDetailBean, FragmentMineTicketItemBinding> {
    /**
     * Id of the selected ticket, or -1 when none is selected; the constructor's value starts out
     * selected.
     */
    private int intentId;
    /**
     * Amount each ticket is checked against; -1 skips the check, so every ticket counts as usable.
     */
    private long money;
    List<TicketDetailBean> mAvailableTickets;
    private OnTicketSlector onTicketSlector;

    public ActivityListTicketAdapter(int intentId, long money) {
        this.intentId = intentId;
        this.money = money;
    }

    public void setOnTicketSlector(OnTicketSlector onTicketSlector) {
        this.onTicketSlector = onTicketSlector;
    }

    public void setData(List<TicketDetailBean> ticketBeanList) {
        mAvailableTickets = ticketBeanList;
    }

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
        // Nothing is loaded until setData has supplied a list.
        if (mAvailableTickets != null) {
            finishLoadData(mAvailableTickets);
        }
    }

    @Override
    public void configViews(final FragmentMineTicketItemBinding binding, final TicketDetailBean data) {
        super.configViews(binding, data);
        // With money -1 this condition is false whatever isAvailable returns, so the row takes the
        // usable branch.
        if (!TicketChooseHelper.isAvailable(data, money) && money != -1) {
            // 不可用
            binding.rightImage.setVisibility(View.VISIBLE);
            binding.rightImage.setImageResource(R.drawable.un_used_ticket);
            binding.reBackgoud.setBackgroundResource(R.drawable.ticket_item_bg);

            binding.selectedImg.setVisibility(View.GONE);
        } else {
            // 可用
            binding.rightImage.setVisibility(View.GONE);

            binding.selectedImg.setVisibility(View.VISIBLE);

            if(intentId == data.id){
                binding.selectedImg.setImageResource(R.drawable.ticket_selected);
            }else {
                binding.selectedImg.setImageResource(R.drawable.ticket_no_select);
            }

            // Types 2, 3 and 4 share cash_back_bg. Any other type leaves the background as the
            // layout or an earlier bind set it.
            if(1 == data.type){
                binding.reBackgoud.setBackgroundResource(R.drawable.hike_bg);
            }
            else if(2 == data.type){
                binding.reBackgoud.setBackgroundResource(R.drawable.cash_back_bg);
            }
            else if(3 == data.type){
                binding.reBackgoud.setBackgroundResource(R.drawable.cash_back_bg);
            }
            else if(4 == data.type){
                binding.reBackgoud.setBackgroundResource(R.drawable.cash_back_bg);
            }

        }
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        TicketDetailBean ticketBean = getItem(position);
        if (TicketChooseHelper.isAvailable(ticketBean, money) || money == -1) {
            selectPosition(ticketBean);
        }
    }

    private void selectPosition(TicketDetailBean ticketBean) {

        // Tapping the selected ticket again clears the choice. With intentId 7, tapping ticket 7
        // sets -1 and reports null, while tapping ticket 9 sets 9 and reports that ticket.
        if(intentId == ticketBean.id){
            intentId =-1;
        }else{
            intentId = ticketBean.id;
        }

        // All rows are redrawn because the previously selected row must lose its check mark as
        // well.
        notifyDataSetChanged();
        if (onTicketSlector != null) {
            TicketDetailBean bean = null;
            if (intentId != -1) {
                bean = ticketBean;
            }
            onTicketSlector.onSelect(bean);
        }
    }



    public interface OnTicketSlector {
        void onSelect(TicketDetailBean ticket);
    }
}
