/*
 * View contract for the investment calendar screen: it shows the calendar for a given year and
 * month with text marks keyed by int, mark items, advertisements, a repayment summary, a
 * no-repayment tip, and empty or error states.
 */
package unnamed;

import android.util.SparseArray;

import cn.branolix.app.bean.CalendarMarkItemBean;
import cn.branolix.app.bean.InvestCalendar;

import java.util.List;

public interface InvestCalendarView {

    void showNoRepaymentTip(boolean on);

    void showCalendar(int cY, int cM, SparseArray<Integer> textMarks);

    void showMarks(List<CalendarMarkItemBean> marks);

    void showAdvertisements(List<InvestCalendar.AdvertisementsBean> advertisements);

    void showRepayment(InvestCalendar.RepaymentBean repayment);

    void showEmpty();

    void showError();

}
