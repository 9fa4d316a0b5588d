/*
 * Calendar arithmetic for laying out a month: a leap-year test, the month length, and the weekday
 * the month starts on.
 */
package unnamed;

import java.util.Calendar;

public class CalendarHelper {

    private int monthDays = 0;

    private int weekday = 0;

    public boolean isLeapYear(int year) {
        // Gregorian rule: 1900 is divisible by 100 but not 400, so false; 2000 is divisible by
        // 400, so true; 2024 is divisible by 4 and not by 100, so true.
        if (((year % 100 == 0) && (year % 400 == 0)) || ((year % 100 != 0) && (year % 4 == 0))) {
            return true;
        } else {
            return false;
        }
    }

    public int daysInMonth(boolean isLeapyear, int month) {
        // Month is 1-based. A value outside 1..12 matches no case and returns whatever the field
        // last held, which is 0 before any valid call.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                monthDays = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                monthDays = 30;
                break;
            case 2:
                if (isLeapyear) {
                    monthDays = 29;
                    break;
                } else {
                    monthDays = 28;
                    break;
                }
        }
        return monthDays;
    }

    public int firstWeekday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives 0 for Sunday
        // through 6 for Saturday.
        weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekday;
    }
}
