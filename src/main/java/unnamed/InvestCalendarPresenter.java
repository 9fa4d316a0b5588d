/*
 * Loads a month's repayment calendar and one day's repayment items, and pushes them to an
 * InvestCalendarView. queryCalendar draws at once from whatever calendar is already held. It then
 * fetches the month unless that month is already loaded, and redraws in the success callback.
 * queryRepaymentInfo fetches one day's items and hands them to showMarks or showError. The fields
 * calendar, year and month carry the last successful load between calls, and a failed load clears
 * calendar so the next query fetches again.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import cn.branolix.app.bean.CalendarMarkBean;
import cn.branolix.app.bean.CalendarMarkItemBean;
import cn.branolix.app.bean.InvestCalendar;

import com.luki.x.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资日历模块控制逻辑，负责管理Model和View间的交互
 */
public class InvestCalendarPresenter extends BasePresenter<InvestCalendarView> {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;

    private static final String TAG = "InvestCalendarPresenter";

    private Context context;

    /**
     * Month of the last non-null calendar response; 0 until one arrives, so the first query is
     * never skipped.
     */
    private int year;
    private int month;

    private HttpRequestTask<InvestCalendar> calendarLoader;// 日历信息
    private HttpRequestTask<InvestCalendar> cachedCalendarLoader;// 缓存日历信息
    private HttpRequestTask<CalendarMarkBean> markLoader;// 日历事件

    /**
     * Last calendar response. It is null before the first load and after a failed or empty one,
     * and that state also decides which loader the next query uses.
     */
    private InvestCalendar calendar;
    private List<CalendarMarkItemBean> markItems;

    public InvestCalendarPresenter(InvestCalendarView view, Context context) {
        super(view);
        this.context = context;
        this.year = 0;
        this.month = 0;
        this.calendarLoader = new HttpRequestTask<InvestCalendar>(this.context);
        this.cachedCalendarLoader = new HttpRequestTask<InvestCalendar>(this.context, true);
        this.markLoader = new HttpRequestTask<CalendarMarkBean>(this.context, true);
    }

    /**
     * 获取回款日信息
     *
     * @param year  年份
     * @param month 月份
     */
    public void queryCalendar(int year, int month) {
        // A day of 0 loads the month only, since updateView shows day details only for a positive
        // day.
        this.queryCalendar(year, month, 0);
    }

    /**
     * 获取日历中全部回款和当天回款细节
     *
     * @param year  年份
     * @param month 月份
     * @param day   天
     */
    public void queryCalendar(final int year, final int month, final int day) {
        XLog.d(TAG, String.format("start queryInvestCalendarInfo, year:%d,month:%02d,day:%02d", year, month, day));

        // Redraws from the calendar already held before any request, so the view responds at once;
        // nothing is drawn while no calendar is held.
        updateView(year, month, day);

        // Skips the request when the same month was loaded successfully and its data is still
        // held; for example, repeated taps on days of one month only redraw.
        if (this.year == year && this.month == month && calendar != null) {
            XLog.d(TAG, "ignore query since already queried");
        } else {
            // The cached loader is picked when no calendar is held, that is on the first load or
            // after a failure cleared it.
            HttpRequestTask<InvestCalendar> taskLoader = (calendar == null ? cachedCalendarLoader : calendarLoader);
            // The month is zero-padded, so month 3 is sent as 03 after the year and a dash.
            String yearMonth = String.format("%d-%02d", year, month);
            ApiRequests.getInvestCalendar(taskLoader, yearMonth, new HttpRequestTask.DefaultCallback<InvestCalendar>() {
                @Override
                public void onSuccess(InvestCalendar data) {
                    calendar = data;
                    // An empty response leaves year and month unchanged, so asking for the same
                    // month again fetches again.
                    if (calendar == null) {
                        XLog.d(TAG, "getInvestCalendar, no data");
                        if (view != null) {
                            view.showEmpty();
                        }
                    } else {
                        // year and month are recorded only after data arrives, which is what the
                        // skip check relies on.
                        InvestCalendarPresenter.this.year = year;
                        InvestCalendarPresenter.this.month = month;
                        XLog.i(TAG, "----calendar info:" + calendar.toString());
                        updateView(year, month, day);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    XLog.w(TAG, "failed to getInvestCalendar");
                    if (view != null) {
                        view.showEmpty();
                    }
                    // Clearing calendar makes the next query fetch again and use the cached
                    // loader.
                    calendar = null;
                }
            });
        }
    }

    /**
     * 获取投资（底层标的和产品）的回款细节
     *
     * @param year  年份
     * @param month 月份
     * @param day   天
     */
    public List<CalendarMarkItemBean> queryRepaymentInfo(int year, int month, int day) {
        List<CalendarMarkItemBean> res = new ArrayList<>();
        String date = String.format("%d-%02d-%02d", year, month, day);
        ApiRequests.getFinancialCalendar(markLoader, date, new HttpRequestTask.DefaultCallback<CalendarMarkBean>() {
            @Override
            public void onSuccess(CalendarMarkBean response) {
                // A missing list becomes an empty one, so showMarks always receives a list.
                if (response.project4FinancialCalendarList == null) {
                    response.project4FinancialCalendarList = new ArrayList<CalendarMarkItemBean>();
                }
                markItems = response.project4FinancialCalendarList;
                if (markItems == null) {
                    markItems = new ArrayList<CalendarMarkItemBean>();
                }
                if (view != null) {
                    view.showMarks(markItems);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                XLog.w(TAG, "failed to queryRepaymentInfo");
                markItems = null;
                if (view != null) {
                    view.showError();
                }
            }
        });
        return res;
    }

    /**
     * 指定日期是否存在回款
     *
     * @return true:存在回款，false:不存在回款
     */
    private boolean hasRepayment(int year, int month, int day) {
        // True only when the day is in the month's repayment day list; false when no calendar is
        // held.
        boolean result = false;
        if (calendar != null) {
            List<Integer> days = calendar.getHasRepaymentDayList(year, month);
            if (days.contains(day)) {
                result = true;
            } else if (RemindNotifier.hasRemind(year, month, day)) {
            }
        }
        return result;
    }

    /**
     * 更新界面日历和对应回款事件
     */
    private void updateView(int year, int month, int day) {
        // Needs both a calendar and a view; with day 0 only the month grid and the advertisements
        // are shown.
        if (calendar != null && view != null) {
            SparseArray<Integer> repayments = buildRepaymentDays(year, month);
            view.showCalendar(year, month, repayments);

            List<InvestCalendar.AdvertisementsBean> advertisements = this.calendar.getAdvList();
            view.showAdvertisements(advertisements);

            if (day > 0) {
                InvestCalendar.RepaymentBean repayment = calendar.getDayRepayment(year, month, day);
                view.showRepayment(repayment);

                boolean hasRepayment = hasRepayment(year, month, day);
                // The "no repayment" tip shows when the selected day has no repayment.
                view.showNoRepaymentTip(!hasRepayment);
            }
        }
    }

    /**
     * 生成该月所有回款日期集合，key=日期，value=该日回款的状态标志
     */
    private SparseArray<Integer> buildRepaymentDays(int year, int month) {
        SparseArray<Integer> days;
        if (calendar == null) {
            days = new SparseArray<>(0);
        } else {
            List<Integer> repaymentDays = calendar.getHasRepaymentDayList(year, month);
            days = new SparseArray<>();
            // Checks days 1 to 31 for every month and stores only days with a nonzero status. For
            // example, repayment days [5, 12] give {5: 2, 12: 2}, and days absent from the list
            // get no entry.
            for (int day = 1; day < 32; day++) {
                int status = 0;
                if (repaymentDays.contains(day)) {
                    status |= 2;
                }
                if (status != 0) {
                    days.put(day, status);
                }
            }
        }
        return days;
    }

}
