/*
 * Shows the coupons that apply to an investment amount and lets the user pick one. The constructor
 * filters the records through TicketChooseHelper.chooseTickets. getView styles each row as usable
 * or not, based on its status, the amount match and the special id -1. Tapping a usable row stores
 * its id, redraws every row so only that one shows the chosen mark, and reports the pick to the
 * listener, where null means no coupon.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.TicketBean;
import cn.branolix.app.bean.TicketDetailBean;

import java.util.List;

public class TicketAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private TicketSelectAdapter.OnTicketSelectListener listener;
    /**
     * Amount the coupons are judged against; a value of -1 makes every row tappable in the click
     * handler.
     */
    private long investAmount;
    private List<TicketDetailBean> tickets;
    public int interestType;
    /**
     * Server time taken from the TicketBean; availability and the time label use it instead of the
     * device clock.
     */
    private long currentTime;

    /**
     * Id of the chosen coupon; -1 matches the special row with id -1, which selection reports as
     * no coupon.
     */
    private int selectedTicketId;

    public TicketAdapter(Context context, int interestType, TicketBean ticketBean, long investAmount, int selectedTicketId) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.tickets = TicketChooseHelper.chooseTickets(investAmount, ticketBean.records, ticketBean.currentTime, interestType);
        this.investAmount = investAmount;
        this.selectedTicketId = selectedTicketId;
        this.currentTime = ticketBean.currentTime;
        this.interestType = interestType;
    }

    @Override
    public int getCount() {
        // Zero when chooseTickets returned null.
        return tickets == null ? 0 : tickets.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invest_ticket_adapter, null);
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_ticket_time);
            holder.nameView = (TextView) convertView.findViewById(R.id.ticket_name);
            holder.incomeView = (TextView) convertView.findViewById(R.id.tv_ticket_income);
            holder.statusView = (ImageView) convertView.findViewById(R.id.tv_ticket_use_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TicketDetailBean ticketBean = this.tickets.get(position);

        // Rows with id -1 hide the income line here, but the block below may show it again for
        // type 1 coupons.
        if (ticketBean.id == -1) {
            holder.incomeView.setVisibility(View.GONE);
        } else {
            holder.incomeView.setVisibility(View.VISIBLE);
        }
        // && binds tighter than ||, so a row is drawn as usable when its status is non-zero and
        // the amount matches, or when its id is -1.
        if (ticketBean.status != 0 && ticketBean.isAmountMatched(investAmount) || ticketBean.id == -1) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.timeView.setBackgroundResource(R.drawable.ticket_use_time_in);

            String use = "";
            if (ticketBean.couponType == 1) {
                holder.incomeView.setVisibility(View.VISIBLE);
                // Type 1 coupons show the interest computed from the investment amount and the
                // coupon value, which must be numeric text here; other types show the value
                // itself.
                use = String.valueOf(InterestCalculator.calculateInterest(investAmount, Double.parseDouble(ticketBean.value), interestType));
            } else {
                holder.incomeView.setVisibility(View.GONE);
                use = String.valueOf(ticketBean.value);
            }
            // Only the figure sits inside the red FONT tag, so Html.fromHtml colours just the
            // amount.
            holder.incomeView.setText(Html.fromHtml("收益<FONT COLOR='#F52735'>+" + use + "</FONT>元"));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.light_blue));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_222222));
        } else {
            // Unusable rows show the minimum investment amount, turn grey and hide the status
            // mark.
            holder.incomeView.setText("投资金额≥" + ticketBean.amountLowerLimit + "元");
            holder.timeView.setBackgroundResource(R.drawable.ticket_use_time_out);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_FF999999));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_FF999999));
            holder.statusView.setVisibility(View.GONE);
            holder.incomeView.setTextColor(context.getResources().getColor(R.color.color_FF999999));
        }

        holder.nameView.setText(ticketBean.title);
        // The time label becomes INVISIBLE rather than GONE, so it keeps its space in the row.
        if (ticketBean.couponsIsAvailabile(currentTime)) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(CouponTimeFormatter.format(ticketBean, currentTime));
        } else {
            holder.timeView.setVisibility(View.INVISIBLE);
        }
        // Runs on every bind, so after notifyDataSetChanged only the row with the stored id shows
        // the chosen icon.
        if (selectedTicketId == ticketBean.id) {
            holder.statusView.setImageResource(R.drawable.choose_ticket_in);
        } else {
            holder.statusView.setImageResource(R.drawable.unchoose_ticket);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same precedence as above but checks isTicketAvailable, and also allows
                // any row when investAmount is -1; taps on other rows do nothing.
                if (ticketBean.status != 0 && TicketChooseHelper.isTicketAvailable(ticketBean, investAmount) || ticketBean.id == -1 || investAmount == -1) {
                    selectTicket(ticketBean);
                }
            }
        });
        return convertView;
    }

    private void selectTicket(TicketDetailBean ticketBean) {
        if (ticketBean.id == -1) {
            selectedTicketId = -1;
        } else {
            selectedTicketId = ticketBean.id;
        }
        // Rows are redrawn before the listener is called.
        notifyDataSetChanged();
        if (listener != null) {
            // A null bean tells the listener that no coupon is selected, which is what choosing
            // the id -1 row means.
            TicketDetailBean bean = null;
            if (selectedTicketId != -1)
                bean = ticketBean;
            listener.onSelected(bean);
        }
    }

    public void setOnTicketSelectedListener(TicketSelectAdapter.OnTicketSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTicketSelectedListener {
        void onTicketSelected(TicketDetailBean ticketBean);
    }

    public final class ViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView incomeView;
        public ImageView statusView;
    }

}
