/*
 * Filters and orders TicketDetailBean coupons for an investment amount. filterByAmount and
 * countMatched keep tickets whose isAmountMatched accepts the amount. chooseTickets lists
 * qualifying tickets before the rest, each split by availability at a given time, ordered by
 * sortTickets, with a "no coupon" placeholder after the qualifying part. pickBestTicket prefers
 * the highest-rate rate-increase ticket and falls back to the largest red packet, breaking ties by
 * the later endTime.
 */
package unnamed;

import android.util.Log;

import cn.branolix.app.bean.TicketDetailBean;

import com.luki.x.XLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TicketChooseHelper {

    /**
     * id of the "不使用优惠券" placeholder that chooseTickets adds, so callers can tell it apart from
     * real tickets.
     */
    public static final int NO_COUPON_ID = -1;

    private static final String TAG = "TicketChooseHelper";

    public static List<TicketDetailBean> filterByAmount(long amount, List<TicketDetailBean> ticketList) {

        List<TicketDetailBean> matchedTickets = new ArrayList<TicketDetailBean>();

        if (ticketList == null) {
            return matchedTickets;
        }

        // Returns the caller's own list object, unfiltered, for an amount of zero or less.
        if (amount <= 0) {
            return ticketList;
        }

        for (TicketDetailBean ticket : ticketList) {

            if (ticket.isAmountMatched(amount)) {
                matchedTickets.add(ticket);
            }
        }

        return matchedTickets;
    }

    /**
     * With amount <= 0 this counts every ticket in the list.
     */
    public static int countMatched(long amount, List<TicketDetailBean> ticketList) {

        List<TicketDetailBean> matchedTickets = filterByAmount(amount, ticketList);

        return matchedTickets.size();
    }

    /**
     * @param amount        金额
     * @param ticketList    红包列表
     * @param roundModel    优惠券计算方式
     */
    public static List<TicketDetailBean> chooseTickets(long amount, List<TicketDetailBean> ticketList, long time,int roundModel) {

        // Final order: usable tickets (available first), the placeholder if any usable ticket
        // exists, then the other tickets (available first).
        List<TicketDetailBean> mTickets = new ArrayList<TicketDetailBean>();

        if (ticketList == null) {
            return mTickets;
        }

        if (amount <= 0) {
            // As in filterByAmount, a non-positive amount gets the input list back unsorted and
            // without the placeholder.
            return ticketList;
        }

        List<TicketDetailBean> validateTicketList = new ArrayList<TicketDetailBean>();
        List<TicketDetailBean> unvalidateTicketList = new ArrayList<TicketDetailBean>();

        //status为0或未达到门槛的红包添加到"未达到门槛红包"的列表中;
        for (TicketDetailBean td : ticketList) {

            // A ticket goes into the usable group only when status is nonzero and its threshold
            // accepts the amount; anything else goes into the second group.
            if (td.status != 0 && td.isAmountMatched(amount)) {
                validateTicketList.add(td);
            } else {
                unvalidateTicketList.add(td);
            }
        }

        //可用
        List<TicketDetailBean> couponList = new ArrayList<TicketDetailBean>();
        List<TicketDetailBean> canUsedCouponList = new ArrayList<TicketDetailBean>();
        //不可用
        List<TicketDetailBean> cannotUsedCouponList = new ArrayList<TicketDetailBean>();
        List<TicketDetailBean> cannotUsedcanUsedCouponList = new ArrayList<TicketDetailBean>();

        //当validateTicketList有值的时候才进行排序
        if (validateTicketList.size() > 0) {

            for (int i = 0; i < validateTicketList.size(); i++) {
                // couponsIsAvailabile(time) decides which sub-list a ticket joins; the available
                // sub-list is placed first.
                if (validateTicketList.get(i).couponsIsAvailabile(time)) {
                    couponList.add(validateTicketList.get(i));
                } else {
                    canUsedCouponList.add(validateTicketList.get(i));
                }
            }
            // classification=true sorts by getDaysBefore first; the unavailable sub-lists pass
            // false and skip that key.
            sortTickets(amount, time, couponList, true, roundModel,true); //达到门槛红包
            sortTickets(amount, time, canUsedCouponList, true, roundModel, false); //达到门槛红包
            validateTicketList.clear();
            validateTicketList.addAll(couponList);
            validateTicketList.addAll(canUsedCouponList);
        }

        //当unvalidateTicketList有值的时候才进行排序
        if (unvalidateTicketList.size() > 0) {

            for (int i = 0; i < unvalidateTicketList.size(); i++) {
                if (unvalidateTicketList.get(i).couponsIsAvailabile(time)) {
                    cannotUsedCouponList.add(unvalidateTicketList.get(i));
                } else {
                    cannotUsedcanUsedCouponList.add(unvalidateTicketList.get(i));
                }
            }
            sortTickets(amount, time, cannotUsedCouponList, false, roundModel, true); //未达到门槛红包
            sortTickets(amount, time, cannotUsedcanUsedCouponList, false, roundModel, false); //未达到门槛红包
            unvalidateTicketList.clear();
            unvalidateTicketList.addAll(cannotUsedCouponList);
            unvalidateTicketList.addAll(cannotUsedcanUsedCouponList);

        }
        //添加"不使用优惠券"
        if (validateTicketList.size() > 0) {
            // Example: 2 usable and 3 other tickets give 6 entries, with the placeholder at index
            // 2.
            validateTicketList.add(validateTicketList.size(), new TicketDetailBean(NO_COUPON_ID, "不使用优惠券"));
        }

        mTickets.addAll(validateTicketList);
        mTickets.addAll(unvalidateTicketList);

        return mTickets;
    }

    /**
     *
     * @param amount         金额
     * @param time           时间
     * @param tickets        集合
     * @param isReachLimit   是否已经达到限制
     * @param roundModel     优惠券计算方式
     * @param classification 是否分类
     */
    private static void sortTickets(final long amount, final long time, List<TicketDetailBean> tickets,
                                    final boolean isReachLimit, final int roundModel, final boolean classification) {
        // Raw Comparator over the list. It compares by days before expiry (when classification is
        // set), then by lower limit (below-threshold groups only), then by coupon value.
        Collections.sort(tickets, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {

                final TicketDetailBean ticket1 = (TicketDetailBean) lhs;
                final TicketDetailBean ticket2 = (TicketDetailBean) rhs;

                int resultComp = 0;

                if (classification) {

                    int daysBefore1 = RemindNotifier.getDaysBefore(ticket1.expireTime, time);
                    int daysBefore2 = RemindNotifier.getDaysBefore(ticket2.expireTime, time);
                    // A smaller getDaysBefore result sorts first.
                    resultComp = daysBefore1 - daysBefore2;
                }

                if (resultComp == 0) {

                    // Only in groups below the threshold does the smaller amountLowerLimit sort
                    // first, before any value is compared.
                    if (!isReachLimit) {
                        if (ticket1.amountLowerLimit != ticket2.amountLowerLimit) {
                            return ticket1.amountLowerLimit - ticket2.amountLowerLimit;
                        }
                    }

                    // For equal types the larger value sorts first. For type 1 the value is first
                    // turned into interest on amount with roundModel. The int cast drops
                    // fractions, so 5.8 against 5.3 gives 0 and the two count as equal.
                    if (ticket1.couponType == ticket2.couponType) {
                        if (ticket1.couponType == 1) {
                            resultComp = (int) (Double.parseDouble(InterestCalculator.calculateInterest(amount, Double.parseDouble(ticket2.value), roundModel))-Double.parseDouble(InterestCalculator.calculateInterest(amount, Double.parseDouble(ticket1.value), roundModel)));
                        } else {
                            resultComp = (int) (Double.parseDouble(ticket2.value)-Double.parseDouble(ticket1.value));
                        }
                    } else if ((ticket1.couponType == 1 && ticket2.couponType != 1)) {
                        resultComp = (int) Double.parseDouble(InterestCalculator.calculateInterest(amount, Double.parseDouble(ticket1.value), roundModel)) - (int) Double.parseDouble(ticket2.value);
                        // Example: type-1 interest 8 against value 5 gives 3, then -3, so the
                        // type-1 ticket sorts first. On a tie, or below the threshold, type 1
                        // always goes first.
                        resultComp = isReachLimit ? (resultComp != 0 ? -resultComp : -1) : -1;
                    } else if ((ticket1.couponType != 1 && ticket2.couponType == 1)) {
                        resultComp = (int) Double.parseDouble(ticket1.value) - (int) Double.parseDouble(InterestCalculator.calculateInterest(amount, Double.parseDouble(ticket2.value), roundModel));
                        // Mirror of the previous branch, so here the type-1 ticket on the right
                        // sorts first on a tie or below the threshold.
                        resultComp = isReachLimit ? (resultComp!= 0 ? -resultComp: 1) : 1;
                    } else if ((ticket1.couponType == 2 && ticket2.couponType == 3)) {
                        // Between types 2 and 3 the larger value sorts first; type 2 comes first
                        // on a tie or below the threshold.
                        resultComp = (int) Double.parseDouble(ticket1.value) - (int) Double.parseDouble(ticket2.value);
                        resultComp = isReachLimit ? (resultComp != 0 ? -resultComp : -1) : -1;
                    } else if ((ticket1.couponType == 3 && ticket2.couponType == 2)) {
                        resultComp = (int) Double.parseDouble(ticket1.value) - (int) Double.parseDouble(ticket2.value);
                        resultComp = isReachLimit ? (resultComp != 0 ? -resultComp : 1) : 1;
                    }
                }

                // Type pairs not handled above, for example 2 against 4, keep 0 and count as
                // equal.
                return resultComp;
            }
        });
    }

    public static TicketDetailBean pickBestTicket(long amount,  List<TicketDetailBean> ticketList) {

        List<TicketDetailBean> matchedTickets = filterByAmount(amount, ticketList);

        TicketDetailBean bestTicket = null;
        // Starting at 0, a rate-increase ticket wins only with a positive rate, or with a zero
        // rate and a positive endTime.
        double maxRate = 0;
        long longestEndTime = 0;

        for (TicketDetailBean ticket : matchedTickets) {

            if (ticket.isIncreaseRateTicket()
                    && (ticket.rate > maxRate || ticket.rate == maxRate && ticket.endTime > longestEndTime)) {

                bestTicket = ticket;
                maxRate = ticket.rate;
                longestEndTime = ticket.endTime;
            }
        }

        // longestEndTime is still 0 here, because the first pass set nothing.
        if (bestTicket == null) {

            double maxAmount = 0;

            for (TicketDetailBean ticket : matchedTickets) {

                if (ticket.isRedPacketTicket()
                        && (ticket.amount > maxAmount || ticket.amount == maxAmount
                                && ticket.endTime > longestEndTime)) {

                    bestTicket = ticket;
                    maxAmount = ticket.amount;
                    longestEndTime = ticket.endTime;
                }
            }
        }

        if (bestTicket != null) {
            XLog.d(TAG, "get best ticket:" + bestTicket.toString());
        } else {
            XLog.d(TAG, "no available ticket is find");
        }

        // null when no matched ticket is a rate-increase or red-packet ticket that passes these
        // checks.
        return bestTicket;
    }

    /**
     * True as soon as any ticket's startTime is at or before now; an empty list returns false.
     */
    public static boolean hasStartedTicket(List<TicketDetailBean> ticketList) {

        long currentTime = System.currentTimeMillis();

        for (TicketDetailBean ticket : ticketList) {

            if (ticket.startTime <= currentTime) {
                return true;
            }
        }

        return false;
    }

    /**
     * Logs a debug line, then applies only the amount threshold; status and time are not checked.
     */
    public static boolean isTicketAvailable(TicketDetailBean ticket, long amount) {
    	Log.d("result", "isAvailable");
        return ticket.isAmountMatched(amount);
    }
}
