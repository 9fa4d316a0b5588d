/*
 * Lets the user pick at most one ticket from a list passed in through setTickets, which loadPage
 * shows as is. A ticket is selectable when TicketChooseHelper.isTicketAvailable accepts it for the
 * bound id, or when boundTicketId is -1. Selectable rows show a selection mark and a background
 * chosen by coupon type; the others show an unusable marker. Tapping a selectable ticket toggles
 * the selection, redraws the list and tells the listener.
 */
package unnamed;

import android.view.View;

import cn.branolix.app.R;
import cn.branolix.app.bean.TicketDetailBean;

import java.util.List;

/**
 * 优惠券选择
 *
 */
@Alias(value = "选择券包")
public class TicketSelectAdapter extends BaseListFragment<TicketDetailBean, MineTicketItemBinder> {

    /**
     * The id of the chosen ticket; -1 means none is chosen, as onSelected sets it.
     */
    private int selectedTicketId;
    /**
     * Passed to TicketChooseHelper for each ticket; the value -1 makes every ticket selectable.
     */
    private long boundTicketId;

    public void setOnTicketSelectListener(OnTicketSelectListener listener) {
        selectListener = listener;
    }

    private OnTicketSelectListener selectListener;
    /**
     * The list shown by loadPage; if it is still null when a page loads, nothing is shown.
     */
    List<TicketDetailBean> tickets;

    public void setTickets(List<TicketDetailBean> tickets){
        this.tickets = tickets;
    }

    public TicketSelectAdapter(int selectedTicketId, long boundTicketId) {
        this.selectedTicketId = selectedTicketId;
        this.boundTicketId = boundTicketId;
    }

    public interface OnTicketSelectListener {
        void onSelected(TicketDetailBean ticket);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_mine_ticket_item;
    }

    @Override
    protected int getViewType() {
        return 21;
    }

    @Override
    protected void loadPage(int pageNumber) {
        // Every page request shows the same list, so the list does not grow with more pages.
        if(tickets != null){
            setListData(tickets);
        }
    }

    @Override
    public void bindItem(MineTicketItemBinder holder, TicketDetailBean data, int position) {
        super.bindItem(holder, data, position);
        holder.useNowText.setVisibility(View.GONE);
        if (TicketChooseHelper.isTicketAvailable(data, boundTicketId) || boundTicketId == -1) {
            holder.rightImage.setVisibility(View.GONE);
            holder.selectedImage.setVisibility(View.VISIBLE);

            if (selectedTicketId == data.id) {
                holder.selectedImage.setImageResource(R.drawable.ticket_selected);
            } else {
                holder.selectedImage.setImageResource(R.drawable.ticket_no_select);
            }

            // Types 2, 3 and 4 share the cash-back background, and any other type leaves the
            // background unchanged.
            if (1 == data.couponType) {
                holder.reBackgroundLayout.setBackgroundResource(R.drawable.hike_bg);
            } else if (2 == data.couponType) {
                holder.reBackgroundLayout.setBackgroundResource(R.drawable.cash_back_bg);
            } else if (3 == data.couponType) {
                holder.reBackgroundLayout.setBackgroundResource(R.drawable.cash_back_bg);
            } else if (4 == data.couponType) {
                holder.reBackgroundLayout.setBackgroundResource(R.drawable.cash_back_bg);
            }
        } else {
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.rightImage.setImageResource(R.drawable.un_used_ticket);
            holder.reBackgroundLayout.setBackgroundResource(R.drawable.ticket_item_bg);
            holder.selectedImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        TicketDetailBean ticket = getItem(position);
        // A tap on a ticket that cannot be selected does nothing beyond the superclass handling.
        if (TicketChooseHelper.isTicketAvailable(ticket, boundTicketId) || boundTicketId == -1) {
            onSelected(ticket);
        }
    }

    private void onSelected(TicketDetailBean ticket) {
        // Tapping the selected ticket clears the selection; tapping another one replaces it. For
        // example, with ticket 5 selected, tapping 5 sets -1 and reports null, while tapping 8
        // sets 8 and reports ticket 8.
        if (selectedTicketId == ticket.id) {
            selectedTicketId = -1;
        } else {
            selectedTicketId = ticket.id;
        }
        // Redraws every row so the old and new selection marks update together.
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onSelected(selectedTicketId == -1 ? null : ticket);
        }
    }

}
