package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the bond and repayment screens.
 */
public class DateFormatUtil {

    /**
     * @return the day of the time (milliseconds), as 2016-05-20
     */
    public static String formatDate(long time) {
        // A new format on every call, because SimpleDateFormat is not thread-safe; the default
        // time zone decides the day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
