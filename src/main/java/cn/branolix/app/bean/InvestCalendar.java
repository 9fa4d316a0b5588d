/*
 * Holds a month calendar of repayment entries and an advertisement list, and answers date queries
 * over the entries. getEventsDayList builds on getHasRepaymentDayList, which keeps the entries
 * that RemindNotifier.isSameMonth accepts and maps each one to its day of month. getDayRepayment
 * uses RemindNotifier.isSameDay to find a single entry. Both lists are public fields and may be
 * null, so each query checks for null first and skips null entries.
 */
package cn.branolix.app.bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppUtils;
import unnamed.RemindNotifier;

public class InvestCalendar extends BaseBean {
    /**
     * Carriage return plus line feed, used only between the sections of toString output.
     */
    private static final String NEW_LINE = "\r\n";//换行符

    /**
     * Entries whose day field is a timestamp in milliseconds; null means no data and makes every
     * query return an empty result.
     */
    public List<RepaymentBean> days;
    public List<AdvertisementsBean> advertisements;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (days != null) {
            sb.append("days:[").append(NEW_LINE);
            // Every entry, the last one included, is followed by "}," so the list section ends
            // with "},]".
            for (RepaymentBean repayment : days) {
                sb.append("{").append(NEW_LINE);
                sb.append(repayment.toString());
                sb.append("},");
            }
            sb.append("]").append(NEW_LINE);
        }
        if (advertisements != null) {
            sb.append(NEW_LINE).append("advertisements:[").append(NEW_LINE);
            for (AdvertisementsBean repayment : advertisements) {
                sb.append("{").append(NEW_LINE);
                sb.append(repayment.toString());
                sb.append("},");
            }
            sb.append("]").append(NEW_LINE);
        }
        return sb.toString();
    }

    public static class RepaymentBean extends BaseBean {
        public long day;
        public String dayDueCapital;
        public String dayDueInterest;

        /**
         * Joins the two amounts as text, e.g. capital "1000" and interest "50" give "1000+50元"; a
         * null amount shows as "null".
         */
        public String getSumStr() {
            return dayDueCapital + "+" + dayDueInterest + "元";
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // The millisecond timestamp is rendered in the default time zone, so the printed date
            // can differ between devices.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            sb.append("day:")
                    .append(formatter.format(calendar.getTime()))
                    .append(",capital:")
                    .append(dayDueCapital)
                    .append(",interest:").append(dayDueInterest);
            return sb.toString();
        }
    }

    public static class AdvertisementsBean extends BaseBean {
        public long startTime;
        public long endTime;
        public String image;
        public String url;
        public String title;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("startTime:")
                    .append(RemindNotifier.formatTime(startTime));
            builder.append(",endTime:").append(RemindNotifier.formatTime(endTime))
                    .append(",image:").append(image)
                    .append(",url:").append(url)
                    .append(",title:").append(title);
            return builder.toString();
        }
    }

    /**
     * 获取指定月份内有还款日的几日
     */
    public List<Integer> getEventsDayList(int year, int month) {
        // Several entries on one day give duplicates, e.g. entries on the 15th, 3rd and 15th give
        // [15, 3, 15]; the set and the sort below turn that into [3, 15].
        List<Integer> days = getHasRepaymentDayList(year, month);
        Set<Integer> tempSet = new HashSet<>();
        if (!days.isEmpty()) tempSet.addAll(days);
        //生成去重后排序的List
        List<Integer> daysDist = new ArrayList<>(tempSet);
        Collections.sort(daysDist);
        return daysDist;
    }

    /**
     * 获取指定月份内有还款日的几日
     */
    public List<Integer> getHasRepaymentDayList(int year, int month) {
        // Returns an immutable empty list, so callers must not add to the result in this case.
        if (days == null) return Collections.emptyList();
        List<Integer> result = new ArrayList<>();
        for (RepaymentBean repayment : days) {
            if (repayment == null) continue;
            if (RemindNotifier.isSameMonth(year, month, repayment.day)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(repayment.day);
                // The day of month is read in the device's default time zone.
                result.add(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        return result;
    }

    /**
     * 获取指定日的数据
     */
    public RepaymentBean getDayRepayment(int year, int month, int day) {
        // Returns the first matching entry in list order, so a later entry on the same day is
        // never returned; the result is null when days is null or nothing matches.
        if (days == null) return null;
        for (RepaymentBean repayment : days) {
            if (repayment == null) continue;
            if (RemindNotifier.isSameDay(year, month, day, repayment.day)) {
                return repayment;
            }
        }
        return null;
    }

    public List<AdvertisementsBean> getAdvList() {
        // Never returns null, so callers can iterate without a check; when the list is set, the
        // field itself is returned rather than a copy.
        if (advertisements == null) return Collections.emptyList();
        return advertisements;
    }
}
