/*
 * Mutable holder of calendar fields, with a getter and setter for each. Nothing is validated or
 * normalized, so any int is stored as given.
 */
package unnamed;

public class DateTime {

    private int second;

    private int millis;

    private int year;

    private int day;

    private int month;

    private int hour;

    private int minute;


    /**
     * Leaves every field at 0.
     */
    public DateTime() {

    }

    /**
     * Second and millis are not set here and stay 0 until their setters are called.
     */
    public DateTime(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.day = day;
        this.month = month;
        this.hour = hour;
        this.minute = minute;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getMillis() {
        return millis;
    }

    public void setMillis(int millis) {
        this.millis = millis;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
