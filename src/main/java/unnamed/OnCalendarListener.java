package unnamed;

/**
 * What the calendar screen does for a day or a month of its grid: CalendarAdapter reports today's
 * cell through onDaySelected when it first draws it.
 */
public interface OnCalendarListener {

    /**
     * This can be called without a tap, when today's cell is first drawn.
     */
    void onDaySelected(int year, int month, int day);

    void loadMonthMarks(int year, int month, int day);

    void onPrevMonth(int year, int month, int day);

    void onNextMonth(int year, int month, int day);
}
