package unnamed;

import cn.branolix.app.bean.TicketDetailBean;

/**
 * The time a coupon has left before it expires, for coupons that expire soon.
 */
public class CouponTimeFormatter {

    /**
     * @param currentTime the server's time
     * @return "3天后过期" with a day or more left, else "5小时后过期"
     */
    public static String format(TicketDetailBean ticket, long currentTime) {
        // Whole hours, rounded down: 47 h gives "1天后过期". Under an hour, or already past, still
        // shows 1 hour.
        long hours = (ticket.expireTime - currentTime) / (1000 * 60 * 60);
        return hours >= 24 ? hours / 24 + "天后过期" : Math.max(hours, 1) + "小时后过期";
    }
}
