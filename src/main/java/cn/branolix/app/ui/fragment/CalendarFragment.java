/*
 * A fragment that shows a month calendar grid with marked days, banner ads and a collapsible list
 * of marked items, all filled from InvestCalendarPresenter through the InvestCalendarView
 * callbacks. initView finds the views, builds the adapter for today's month and resets every panel
 * to its empty state. The arrows shift monthOffset, redraw the grid with no marks and ask the
 * presenter for the new month. A grid click selects a day and asks for that day. Replies arrive in
 * showCalendar, showRepayment, showAdvertisements, showMarks and showEmpty, and the expanded flag
 * records whether the marks list is open so the repayment arrow can toggle it.
 */
package cn.branolix.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.CalendarMarkItemBean;
import cn.branolix.app.bean.CouponsInfo;
import cn.branolix.app.bean.InvestCalendar;
import cn.branolix.app.ui.fragment.base.ActionbarMvpFragment;
import cn.branolix.app.view.CustomGridView;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AnalyticsEvents;
import unnamed.BasePresenter;
import unnamed.AppUtils;
import unnamed.CalendarAdapter;
import unnamed.CalendarMarkAdapter;
import unnamed.InvestCalendarPresenter;
import unnamed.InvestCalendarView;
import unnamed.OnCalendarListener;
import unnamed.PageNavigator;
import unnamed.ProjectCalendarBinder;

public class CalendarFragment extends ActionbarMvpFragment implements View.OnClickListener,
        InvestCalendarView, OnCalendarListener {

    private static final String TAG = "CalendarFragment";

    private static final int STATE_NONE = 0;
    private static final int STATE_CLOSED = 1;
    private static final int STATE_OPEN = 2;

    /**
     * Data binding for fragment_project_calendar; showRepayment pushes its bean into it, and
     * resetState and showNoRepaymentTip use its emptyTripText view.
     */
    private ProjectCalendarBinder binding;

    /**
     * Day of month last chosen, starting as today; the repayment arrow sends it to the presenter
     * and it is not cleared when the month changes.
     */
    private int selectedDay = -1;

    private HorizontalScrollView bannerScroll;
    private LinearLayout bannerLayout;
    private CalendarAdapter calendarAdapter;
    private CustomGridView calendarGrid;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private ImageView arrowView;
    private TextView dateText;
    private XListView listView;
    private List<CouponsInfo> coupons;
    private InvestCalendarPresenter calendarPresenter;

    /**
     * True while the marks list is open; updateListState, showMarks, showError and the arrow
     * handler all write it.
     */
    private boolean expanded;

    @Override
    protected BasePresenter createPresenter() {
        // Keeps the presenter in calendarPresenter as well, because the callbacks here need it typed
        // as InvestCalendarPresenter.
        return newPresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
    }

    @Override
    protected String getTitle() {
        return "理财日历";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through DataBindingUtil rather than the inflater so the binding object is kept
        // for later updates.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_project_calendar, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = (XListView) view.findViewById(R.id.xListView);
        // The list is fixed in place with both pull gestures off, so it only shows what showMarks
        // hands it.
        listView.setExpand(true);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        this.bannerLayout = (LinearLayout) view.findViewById(R.id.banner_layout);
        this.bannerScroll = (HorizontalScrollView) view.findViewById(R.id.banner_horizontal);
        this.arrowView = (ImageView) view.findViewById(R.id.check_repayment_arrow);
        arrowView.setOnClickListener(this);
        this.coupons = new ArrayList<>();
        this.expanded = false;
        this.initCalendar(view);
        // Must come after initCalendar and after arrowView and bannerScroll are found, because
        // resetState touches those views.
        this.resetState();
        setupGridClick();
    }

    /**
     * Captures today's date as the fixed base for all later months; navigation only moves
     * monthOffset away from it.
     */
    private void initCalendar(View rootView) {
        Calendar cal = Calendar.getInstance();
        this.calendarGrid = (CustomGridView) rootView.findViewById(R.id.gridViewCalendar);
        this.year = cal.get(Calendar.YEAR);
        this.month = cal.get(Calendar.MONTH);
        this.day = cal.get(Calendar.DAY_OF_MONTH);
        monthOffset = 0;
        yearOffset = 0;
        // Calendar.MONTH is zero-based, so one is added for the adapter; for example March gives 2
        // from Calendar and 3 here.
        calendarAdapter = new CalendarAdapter(context, monthOffset, yearOffset, year, month + 1, day);
        calendarGrid.setAdapter(calendarAdapter);
        selectedDay = day;
        calendarAdapter.setOnCalendarListener(this);
        this.leftArrow = (ImageView) rootView.findViewById(R.id.iv_left);
        leftArrow.setOnClickListener(this);
        this.rightArrow = (ImageView) rootView.findViewById(R.id.iv_right);
        rightArrow.setOnClickListener(this);
        this.dateText = (TextView) rootView.findViewById(R.id.date_text);
        updateDateText(dateText);
    }

    private void setupGridClick() {
        calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels may carry a dot, and only the part before the first dot is used, so
                // "12.5" becomes "12".
                String selectedDay = calendarAdapter.getDayLabel(position);
                if (selectedDay.contains("."))
                    selectedDay = selectedDay.split("\\.")[0];
                String currentYear = calendarAdapter.getYear();
                String currentMonth = calendarAdapter.getMonth();
                int firstday = calendarAdapter.getFirstDayOffset();
                int lastday = calendarAdapter.getLastDayIndex();
                // Only positions from getFirstDayOffset to getLastDayIndex, inclusive, are
                // handled; clicks on any other cell of the grid are ignored.
                if (position >= firstday && position <= lastday) {
                    calendarAdapter.setSelectedDay(selectedDay);
                    calendarAdapter.notifyDataSetChanged();
                    // Unparsable text becomes -1, and any -1 stops the query below while the
                    // highlight above still changes.
                    int y = AppUtils.toInt(currentYear, -1);
                    int m = AppUtils.toInt(currentMonth, -1);
                    int d = AppUtils.toInt(selectedDay, -1);
                    CalendarFragment.this.selectedDay = d;
                    // The parts are joined with no separators, so 2016, 3 and 7 give "201637".
                    CalendarFragment.this.calendarAdapter.setSelectedDate(y + "" + m + d);
                    if (y != -1 && m != -1 && d != -1) {
                        CalendarFragment.this.loadMonthMarks(y, m, d);
                    }
                }
            }
        });
    }

    @Override
    protected boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * calendarPresenter must be set here because onClick, onDaySelected and the month methods call
     * it directly instead of going through the base class.
     */
    protected InvestCalendarPresenter newPresenter() {
        this.calendarPresenter = new InvestCalendarPresenter(this, this.context);
        return calendarPresenter;
    }

    /**
     * Marks are applied only when y and m match the month the adapter is showing, so a reply for a
     * month already left does not repaint the grid.
     */
    @Override
    public void showCalendar(int y, int m, SparseArray<Integer> marks) {
        int currentMonth = AppUtils.toInt(this.calendarAdapter.getMonth(), -1);
        if (y == AppUtils.toInt(this.calendarAdapter.getYear(), -1) && m == currentMonth) {
            this.calendarAdapter.updateCalendarWithMarks(monthOffset, yearOffset, year, month + 1, day, marks);

        }

    }

    @Override
    public void showRepayment(InvestCalendar.RepaymentBean repayment) {
        // A non-null repayment shows the panel with the list collapsed; null hides the panel.
        if (repayment != null) {
            this.updateListState(STATE_CLOSED);
        } else {
            this.updateListState(STATE_NONE);
        }
        this.binding.setRepayment(repayment);
    }

    @Override
    public void showAdvertisements(List<InvestCalendar.AdvertisementsBean> advertisement) {
        // The banner row is the scroll view's parent; it is shown only for a non-empty list and
        // hidden otherwise.
        if(advertisement.size() > 0){
            ((View)bannerScroll.getParent()).setVisibility(View.VISIBLE);
            this.addBannerItems(advertisement);
        }else {
            ((View)bannerScroll.getParent()).setVisibility(View.GONE);
        }
    }

    private void addBannerItems(final List<InvestCalendar.AdvertisementsBean> advertisements) {
        // Old banners are removed first so repeated replies do not pile up images.
        bannerLayout.removeAllViews();
        for (int i = 0; i < advertisements.size(); i++) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.banner_image, null);
            XImageView bannerImage = (XImageView) view.findViewById(R.id.iv_banner);
            final InvestCalendar.AdvertisementsBean advertisement = advertisements.get(i);
            bannerImage.setImageURL(AppUtils.resolveUrl(advertisement.image,"https://static.example/Uploads/focus/"));
            bannerLayout.addView(view);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banners without a url do nothing on click and send no analytics event.
                    if (!TextUtils.isEmpty(advertisement.url)) {
                        AnalyticsEvents.trackBannerCalendar(context, advertisement.title);
                        PageNavigator.openWebBack(context, advertisement.url);
                    }

                }
            });
        }

    }


    @Override
    public void showMarks(final List<CalendarMarkItemBean> markItems) {
        // An empty list hides the panel; otherwise the list is opened and a new adapter replaces
        // the old one.
        if (markItems.size() == 0) {
            expanded = false;
            this.updateListState(STATE_NONE);
        } else {
            expanded = true;
            this.updateListState(STATE_OPEN);
            listView.setAdapter(new CalendarMarkAdapter(this.context, markItems));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AnalyticsEvents.trackCurrentRepaymentDetails(context);
                    // The click position is shifted down by one before indexing markItems, so
                    // position 3 opens markItems[2], while position 0 stays 0.
                    int pos = position > 0 ? position - 1 : position;
                    PageNavigator.openInvestDetailById(context, markItems.get(pos).projectId);
                }
            });
        }
    }

    @Override
    public void showNoRepaymentTip(boolean show) {
        this.binding.emptyTripText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty() {
        this.resetState();
    }

    @Override
    public void showError() {
        // Only the flag is cleared; the views keep whatever they were showing.
        expanded = false;
    }

    /**
     * Called by CalendarAdapter through OnCalendarListener, and queries the presenter for that
     * single day.
     */
    @Override
    public void onDaySelected(int year, int month, int day) {
        this.calendarPresenter.queryCalendar(year, month, day);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                int y = AppUtils.toInt(this.calendarAdapter.getYear(), -1);
                int m = AppUtils.toInt(this.calendarAdapter.getMonth(), -1);
                // The back arrow works only when the shown year is after 2015 or the month after
                // 4; at 2015-05 it goes back to 2015-04, and at 2015-04 it does nothing.
                if (y > 2015 || m > 4) {
                    goPrevMonth();
                }
                break;
            case R.id.iv_right:
                goNextMonth();
                break;
            case R.id.check_repayment_arrow:
                AnalyticsEvents.trackCurrentRepayment(context);
                // An open list is collapsed locally; a closed one is reopened only by asking for
                // the repayment info again, whose reply goes through showRepayment and showMarks.
                if (expanded) {
                    expanded = false;
                    this.updateListState(STATE_CLOSED);
                } else {
                    int y1 = AppUtils.toInt(this.calendarAdapter.getYear(), -1);
                    int m1 = AppUtils.toInt(this.calendarAdapter.getMonth(), -1);
                    int d1 = this.selectedDay;
                    // The day is not checked, so a -1 from an unparsable grid label is sent to
                    // queryRepaymentInfo as is.
                    if (y1 != -1 && m1 != -1)
                        this.calendarPresenter.queryRepaymentInfo(y1, m1, d1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns every panel to its empty look: tip shown, list panel and banners hidden, arrow
     * pointing down.
     */
    private void resetState() {
        this.expanded = false;
        this.binding.emptyTripText.setVisibility(View.VISIBLE);
        this.updateListState(STATE_NONE);
        ((View) this.bannerScroll.getParent()).setVisibility(View.GONE);
        this.arrowView.setImageResource(R.drawable.down_to);
    }

    /**
     * STATE_CLOSED shows the panel with the list hidden, STATE_OPEN shows both, and any other
     * value, including STATE_NONE, hides the panel; each branch also sets expanded.
     */
    private void updateListState(int state) {
        if (state == STATE_CLOSED) {
            ((View) this.listView.getParent()).setVisibility(View.VISIBLE);
            this.arrowView.setImageResource(R.drawable.down_to);
            this.listView.setVisibility(View.GONE);
            expanded = false;
        } else if (state == STATE_OPEN) {
            ((View) this.listView.getParent()).setVisibility(View.VISIBLE);
            this.arrowView.setImageResource(R.drawable.up_to);
            this.listView.setVisibility(View.VISIBLE);
            expanded = true;
        } else {
            ((View) this.listView.getParent()).setVisibility(View.GONE);
            expanded = false;
        }
    }

    /**
     * monthOffset is the month distance from the base date; yearOffset stays 0 in this class, and
     * year, month and day hold the base date, with month zero-based.
     */
    private int monthOffset = 0;
    private int yearOffset = 0;
    private int year = 0;
    private int month = 0;
    private int day = 0;

    /**
     * 上个月
     */
    private void goPrevMonth() {
        monthOffset--;
        // Clears the highlighted day, so a day picked in the old month is not carried into the new
        // one.
        this.calendarAdapter.setSelectedDay("");
        this.calendarAdapter.setSelectedDate("");
        // Redraws with an empty SparseArray so the grid shows no marks until the presenter replies
        // through showCalendar.
        calendarAdapter.updateCalendarWithMarks(monthOffset, yearOffset, year, month + 1, day, new SparseArray<Integer>(0));
        updateDateText(dateText);
        int y = AppUtils.toInt(this.calendarAdapter.getYear(), -1);
        int m = AppUtils.toInt(this.calendarAdapter.getMonth(), -1);
        // onNextMonth and onPrevMonth do the same work, so either one resets the view and queries
        // the month now shown.
        if (y != -1 && m != -1)
            this.onNextMonth(y, m, day);
    }

    private void updateDateText(TextView view) {
        view.setText(calendarAdapter.getYear() + "年"
                + calendarAdapter.getMonth() + "月");
    }

    /**
     * 下个月
     */
    private void goNextMonth() {
        monthOffset++;
        this.calendarAdapter.setSelectedDay("");
        this.calendarAdapter.setSelectedDate("");
        calendarAdapter.updateCalendarWithMarks(monthOffset, yearOffset, year, month + 1, day, new SparseArray<Integer>(0));
        updateDateText(dateText);
        int y = AppUtils.toInt(this.calendarAdapter.getYear(), -1);
        int m = AppUtils.toInt(this.calendarAdapter.getMonth(), -1);
        if (y != -1 && m != -1)
            this.onPrevMonth(y, m, day);
    }

    @Override
    public void loadMonthMarks(int year, int month, int day) {
        this.calendarPresenter.queryCalendar(year, month, day);
    }

    @Override
    public void onPrevMonth(int year, int month, int day) {
        this.resetState();
        // Queries the whole month without a day; the day argument is not used.
        this.calendarPresenter.queryCalendar(year, month);
    }

    @Override
    public void onNextMonth(int year, int month, int day) {
        this.resetState();
        this.calendarPresenter.queryCalendar(year, month);
    }

}
