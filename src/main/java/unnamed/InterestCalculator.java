package unnamed;

import java.math.BigDecimal;

/**
 * Interest an amount earns at a yearly rate (in percent) over a number of days, on a 365-day year.
 */
public class InterestCalculator {

    /**
     * @return the interest in yuan with two decimals, as 10000 at 7.3 for 30 days gives "60.00"
     */
    public static String calculateInterest(long amount, double rate, int days) {
        // The product is formed in double before BigDecimal, so the rounding acts on that value.
        // Dividing by 36500 covers both the 365-day year and the percent.
        return new BigDecimal(amount * rate * days / 36500D).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
