/*
 * Filters, orders and picks investment tickets against an investment amount, using only static
 * methods and no shared state. getAvailableTickets is the base filter, which keeps tickets whose
 * isAmountMatched(money) is true; getAvailableTicketsNum and getBestTicket build on it.
 * sortTickets applies a stricter test that also requires a non-zero status. When money is zero or
 * less, the filter and the sort skip all checks and return the caller's own list object rather
 * than a new list.
 */
package cn.branolix.app.model;

import android.util.Log;

import cn.branolix.app.bean.TicketDetailBean;

import java.util.ArrayList;
import java.util.List;

import com.luki.x.XLog;

public class TicketChooseHelper {

    private static final String TAG = "TicketChooseHelper";

    public static final int TICKET_MONEY_AND_TICKET_ID = -1;

    /**
     * 根据本次投资的金额筛选出可用的投资券
     *
     * @param money      本次要投资的金额
     * @param ticketList 投资券数组
     */
    public static List<TicketDetailBean> getAvailableTickets(long money, List<TicketDetailBean> ticketList) {

        List<TicketDetailBean> availableTickets = new ArrayList<>();

        // A null ticket list gives a new empty list rather than null.
        if (ticketList != null) {

            if (money <= 0) {

                // This returns the same list object that was passed in, so changing the result
                // also changes the caller's list.
                availableTickets = ticketList;

            } else {

                for (TicketDetailBean ticket : ticketList) {

                    if (ticket.isAmountMatched(money)) {

                        availableTickets.add(ticket);

                    }

                }
            }
        }

        return availableTickets;

    }

    /**
     * 获取可用投资券个数
     *
     * @param money 当前投资金额
     * @param ticketList 投资券数组
     */
    public static int getAvailableTicketsNum(long money, List<TicketDetailBean> ticketList) {

        // Counts the tickets by building the whole filtered list, so it follows the same rules,
        // including the case where money <= 0 counts every ticket.
        int availabelTickets = getAvailableTickets(money, ticketList).size();

        return availabelTickets;

    }

    /**
     * 将投资券按照本次投资金额进行重新排序<br/>
     * 排序规则:
     * status不为0且金额匹配的投资券优先，其余保持原顺序排在后面<br/>
     *
     * @param money 本次投资金额
     * @param ticketList 投资券数组
     */
    public static List<TicketDetailBean> sortTickets(long money, List<TicketDetailBean> ticketList) {

        List<TicketDetailBean> resortTickets = new ArrayList<>();

        if (ticketList != null) {

            if (money <= 0) {

                resortTickets = ticketList;

            } else {

                List<TicketDetailBean> availableTickets = new ArrayList<>();
                List<TicketDetailBean> unAvailableTickets = new ArrayList<>();

                for (TicketDetailBean ticket : ticketList) {
                    // Unlike getAvailableTickets, a ticket must also have a non-zero status. For
                    // example, A(status 0, matched), B(status 1, matched), C(status 1, unmatched)
                    // becomes B, A, C, and each group keeps its original order.
                    if (((ticket.status != 0) && (ticket.isAmountMatched(money)))) {
                        availableTickets.add(ticket);
                    } else {
                        unAvailableTickets.add(ticket);
                    }
                }
                resortTickets.addAll(availableTickets);
                resortTickets.addAll(unAvailableTickets);
            }
        }

        return resortTickets;
    }

    /**
     * 获取默认投资券
     *
     * @param money      本次投资金额
     * @param ticketList 投资券数组
     */
    public static TicketDetailBean getBestTicket(long money, List<TicketDetailBean> ticketList) {

        // Only the amount match is checked here; status is not checked.
        List<TicketDetailBean> availableTickets = getAvailableTickets(money, ticketList);

        TicketDetailBean bestTicket = null;

        // 策略：1.加息券(优选利率高的，其次是有效期长的);2.红包券(面额大的>有效期长的)

        // 首先遍历投资券,查找是否有加息券
        double bestTicketRate = 0;
        // Both bests start at 0, so a rate-0 ticket can still win if its endTime is above 0. Rates
        // 1.5/end 100, 1.5/end 200 and 1.0/end 300 pick the second ticket.
        long bestTicketValidity = 0;

        for (TicketDetailBean ticketBean : availableTickets) {

            if (ticketBean.isIncreaseRateTicket()) {

                if ((ticketBean.rate > bestTicketRate)
                        || ((ticketBean.rate == bestTicketRate) && (ticketBean.endTime > bestTicketValidity))) {

                    bestTicket = ticketBean;
                    bestTicketRate = ticketBean.rate;
                    bestTicketValidity = ticketBean.endTime;

                }

            }

        }

        // 处理查找到加息券的情况
        if (bestTicket != null) {

            XLog.d(TAG, "get best ticket:" + bestTicket.toString());
            // Any increase-rate ticket wins over every red packet, because red packets are never
            // examined in this case.
            return bestTicket;

        }

        // 再遍历投资券,查找红包券
        double bestTicketAmount = 0;
        // bestTicket is null at this point, so the red-packet search starts fresh with its own
        // validity tie-break.
        bestTicketValidity = 0;

        for (TicketDetailBean ticketBean : availableTickets) {

            if (ticketBean.isRedPacketTicket()) {

                // Amounts 50/end 10, 50/end 30 and 20/end 99 pick the second ticket, because the
                // larger amount wins and a tie goes to the later endTime.
                if ((ticketBean.amount > bestTicketAmount)
                        || ((ticketBean.amount == bestTicketAmount) && (ticketBean.endTime > bestTicketValidity))) {

                    bestTicket = ticketBean;
                    bestTicketAmount = ticketBean.amount;
                    bestTicketValidity = ticketBean.endTime;

                }

            }

        }

        // 处理查找的最佳投资券
        if (bestTicket != null) {

            XLog.d(TAG, "get best ticket:" + bestTicket.toString());

        } else {

            XLog.d(TAG, "no available ticket is find");

        }

        // This is null when no matched ticket is an increase-rate ticket or a red packet.
        return bestTicket;

    }


    public static boolean isAvailable(TicketDetailBean ticket, long money) {
        Log.d("result","isAvailable");
        // Uses the same amount test as getAvailableTickets, with no status check.
        return ticket.isAmountMatched(money);
    }
}
