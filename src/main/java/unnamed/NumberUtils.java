/*
 * Tells whether a number is above zero; zero and NaN give false.
 */
package unnamed;

public class NumberUtils {

    public static boolean isPositive(double number) {
        return number > 0;
    }
}
