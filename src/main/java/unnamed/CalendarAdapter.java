/*
 * Turns a base year and month plus a month offset into a month grid of 35 or 42 cells and draws
 * each cell for a grid view. computeDate normalizes the shifted month. layoutMonth asks
 * CalendarHelper for the month's length, its first weekday and the previous month's length, and
 * sizes dayLabels. fillDayLabels then fills labels for the end of the previous month, the month
 * itself and the start of the next, and records the shown year and month in yearValue and
 * monthValue. getView strips each label, blanks cells outside the month, circles today and the
 * selected day, shows a marker from markedDays, and reports today to the listener once. The update
 * methods recompute before calling notifyDataSetChanged, so the grid is redrawn from the new
 * labels.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {
	private boolean leapYear = false; // 是否为闰年
	private int daysInMonth = 0; // 某月的天数
	private int firstDayOffset = 0; // 某月第一天为星期几
	private int previousMonthDays = 0; // 上一个月的天数
	/**
	 * Each label is a day number followed by a dot, e.g. "7.", and getView splits on the dot
	 * before showing it; layoutMonth replaces this array, and its length of 35 or 42 is the
	 * adapter's item count.
	 */
	private String[] dayLabels = new String[42]; // 每个格子的日期文字
	private CalendarHelper calendarHelper = null;
	private String yearText = "";
	private String monthText = "";
	private String dayText = "";

	private Context context;


	/**
	 * While this is empty or null, drawing today's cell stores a key and calls the listener, so
	 * the report happens once until setSelectedDate clears it again.
	 */
	private String selectedDateKey = null;
	private String selectedDay;

	private OnCalendarListener dateChangeListener;

	private int[] eventPositions = null;

	/**
	 * fillDayLabels sets these to the year and month being shown, and getView compares them with
	 * the current date to find today's cell.
	 */
	private String yearValue = "";
	private String monthValue = "";
	private String dayValue = "";

	private String startDateValue = "";
	private String endDateValue = "";

	/**
	 * Maps a day of the shown month to a count; a missing or zero entry hides that day's marker,
	 * and null hides every marker.
	 */
	private SparseArray<Integer> markedDays;

	public CalendarAdapter(Context context, int jmpMonth, int jmpDay, int year, int month, int day) {
		this.context = context;

		// CalendarHelper has to exist before computeDate, because computeDate lays out the first
		// month through it.
		calendarHelper = new CalendarHelper();
		computeDate(jmpMonth, jmpDay, year, month, day);
		// This is cleared after the first layout, so the first drawing of today's cell reports it
		// to the listener.
		selectedDateKey = "";
	}

	public void setOnCalendarListener(OnCalendarListener dateChangeListener) {
		this.dateChangeListener = dateChangeListener;
	}

	/**
	 * Computes the year and month to show, shifted by jmpMonth months
	 * from myYear/myMonth.
	 */
	private void computeDate(int jmpMonth, int jtmpDay, int myYear,
							 int myMonth, int myDate) {
		int totalMonths;

		totalMonths = myMonth + jmpMonth;
		// Months are counted from 1, so a positive total that is a multiple of 12 is December of
		// the year before the quotient: myMonth 11 with jmpMonth 1 gives total 12, so the year is
		// unchanged and the month is 12; with jmpMonth 2 the total is 13, so the year goes up by
		// one and the month is 1.
		if (totalMonths > 0) {
			if (totalMonths % 12 == 0) {
				myYear = myYear + (totalMonths / 12 - 1);
				myMonth = 12;
			} else {
				myYear = myYear + totalMonths / 12;
				myMonth = totalMonths % 12;
			}
		} else {
			// A total of zero or less moves back at least one year, and Java's remainder keeps the
			// sign: total -1 gives month 11 of the previous year, and total -12 gives -1 + (-1)
			// years, i.e. month 12 two years back.
			myYear = myYear - 1 + totalMonths / 12;
			myMonth = totalMonths % 12 + 12;
			if (myMonth % 12 == 0) {
			}
		}
		yearText = String.valueOf(myYear);
		monthText = String.valueOf(myMonth);
		dayText = String.valueOf(myDate);

		// The year and month make a round trip through their string form; dayText is kept but
		// plays no part in the layout.
		layoutMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));
	}

	public void updateCalendar(int jmpMonth, int jtmpDay, int myYear,
			int myMonth, int myDate) {
		computeDate(jmpMonth, jtmpDay, myYear, myMonth, myDate);
		// notifyDataSetChanged has to follow computeDate so the view redraws from the new labels
		// and the new cell count.
		notifyDataSetChanged();
	}

	public void updateCalendarWithMarks(int jmpMonth, int jtmpDay, int myYear, int myMonth, int myDate, SparseArray<Integer> markedDays) {
		computeDate(jmpMonth, jtmpDay, myYear, myMonth, myDate);
		// The marks are stored after the layout and before the redraw, so they apply from the
		// redraw that follows.
		this.markedDays = markedDays;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dayLabels.length;
	}

	@Override
	public Object getItem(int position) {
		// An item is just its position; the cell's content comes from dayLabels.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds one cell's views so they are looked up once per inflated cell and then reused through
	 * the view's tag.
	 */
	class ViewHolder {
		private ImageView backgroundImage;
		// 日期
		TextView dayText;
		
		private ImageView readMarkImage;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_grid_items, null);
			holder = new ViewHolder();

			holder.dayText = (TextView) convertView.findViewById(R.id.day);
			holder.backgroundImage = (ImageView) convertView.findViewById(R.id.imagebg);

			holder.readMarkImage = (ImageView) convertView.findViewById(R.id.imageread);// 阅读标识
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Drops the trailing dot, so "28." becomes "28".
		String gridValue = dayLabels[position].split("\\.")[0];
		SpannableString sbText = new SpannableString(gridValue);
		holder.dayText.setText(sbText);
		// Cells before the first day or after the last keep only their circle styling; their
		// number is cleared and the marker is hidden.
		if (isInMonth(position, daysInMonth, firstDayOffset)) {//1 <= day && day <= daysInMonth
			bindMarker(sbText.toString(), holder.readMarkImage);
		} else {
			holder.dayText.setText("");

			holder.readMarkImage.setVisibility(View.GONE);
		}

		// The day number this cell would have in the shown month: position 10 with firstDayOffset
		// 3 gives 8, and cells outside the month give values below 1 or above the month's length.
		int day = position + 1 - firstDayOffset;
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Built by joining year, month and day with no separator.
		String tempDayKey = String.valueOf(currentYear) + currentMonth
				+ currentDay;
		// Today is circled only while the shown month is the current month, because yearValue and
		// monthValue hold the month that was laid out last.
		if (String.valueOf(currentYear).equals(yearValue) && String.valueOf(currentMonth).equals(monthValue)
				&& day == currentDay) {
			holder.backgroundImage.setImageResource(R.drawable.calendar_current_cricle);
			holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
			if (TextUtils.isEmpty(selectedDateKey)) {
				selectedDateKey = tempDayKey;
				if (dateChangeListener != null) {
					int y = AppUtils.toInt(yearValue, -1);
					int m = AppUtils.toInt(monthValue, -1);
					// The listener is skipped when the shown year or month does not parse as an
					// int.
					if (y != -1 && m != -1 ) {
						dateChangeListener.onDaySelected(y, m, day);
					}
				}
			}
		} else if (gridValue.equals(selectedDay)) {
			if (isInMonth(position, daysInMonth, firstDayOffset)) {//1 <= day && day <= daysInMonth
				holder.backgroundImage.setImageResource(R.drawable.calendar_selected_cricle);
			}else {
				holder.dayText.setTextColor(context.getResources().getColor(R.color.color_1D1D26));
				holder.backgroundImage.setImageResource(R.drawable.calendar_default_white_cricle);
			}
		} else {
			holder.dayText.setTextColor(context.getResources().getColor(R.color.color_1D1D26));
			holder.backgroundImage.setImageResource(R.drawable.calendar_default_white_cricle);
		}
		return convertView;
	}

	private boolean isInMonth(int position, int daysInMonth, int firstDayOffset) {
		// True for positions firstDayOffset through firstDayOffset + daysInMonth - 1.
		return  (position < daysInMonth + firstDayOffset && position >= firstDayOffset);
	}

	private void bindMarker(String gridValue, View view) {
		if (markedDays == null) {
			view.setVisibility(View.GONE);
		} else {
			// Text that does not parse becomes -1, which finds no entry and so hides the marker.
			int day = AppUtils.toInt(gridValue, -1);
			if (markedDays.get(day, 0) == 0) {
				view.setVisibility(View.GONE);
			} else {
				view.setBackgroundResource(R.drawable.calendar_bottom_cricle);
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * This does not call notifyDataSetChanged itself, so a caller outside the update methods has
	 * to do so.
	 */
	public void layoutMonth(int year, int month) {
		leapYear = calendarHelper.isLeapYear(year);
		daysInMonth = calendarHelper.daysInMonth(leapYear, month);
		firstDayOffset = calendarHelper.firstWeekday(year, month);
		previousMonthDays = calendarHelper.daysInMonth(leapYear, month - 1);
		// A sixth row is needed once the offset plus the days pass 35 cells: 31 days starting at
		// offset 5 need 36 cells and get 42, while 30 days at offset 5 fit in 35.
		if ((daysInMonth + firstDayOffset) > 35) {
			dayLabels = new String[42];
		} else {
			dayLabels = new String[35];
		}
		fillDayLabels(year, month);
	}

	private ArrayList<DateTime> buildEvents(int year, int month) {
		ArrayList<DateTime> events = new ArrayList<DateTime>() {
			private static final long serialVersionUID = -5976649074350323408L;
		};

		for (int i = 0; i < 10; i++) {
			DateTime e = new DateTime(i,2012,11,i*2,i);
			events.add(e);
		}

		return events != null && events.size() > 0 ? events : null;
	}

	private void fillDayLabels(int year, int month) {
		ArrayList<DateTime> events = buildEvents(year, month);
		if (events != null && events.size() > 0) {
			eventPositions = new int[events.size()];
		}
		
		int nextMonthDay = 1;
		int index = 0;
		for (int i = 0; i < dayLabels.length; i++) {
			if (i < firstDayOffset) {
				// Leading cells count up to the previous month's last day; for example
				// previousMonthDays 30 and firstDayOffset 3 give 28, 29 and 30.
				int day = previousMonthDays - firstDayOffset + 1;
				dayLabels[i] = (day + i) + ".";
			} else if (i < daysInMonth + firstDayOffset) {
				String day = String.valueOf(i - firstDayOffset + 1);
				
				dayLabels[i] = ((i - firstDayOffset + 1))+ ".";
				
				
				if (events != null && events.size() > 0) {
					for (int events_x = 0; events_x < events.size(); events_x++) {
						DateTime event = events.get(events_x);
						int yearTemp = event.getMonth();
						int monthTemp = event.getDay();
						int dayTemp = event.getHour();
						if (yearTemp == year && monthTemp == month
								&& dayTemp == Integer.parseInt(day)) {
							eventPositions[index] = i;
							index++;
						}
					}
				}

				// Runs for each cell inside the month and leaves yearValue and monthValue holding
				// the shown year and month for getView.
				this.setYear(String.valueOf(year));
				this.setMonth(String.valueOf(month));
			} else {
				// Cells after the month restart at 1.
				dayLabels[i] = nextMonthDay + ".";
				nextMonthDay++;
			}
		}
	}

	public String getSelectedDate() {
		return this.selectedDateKey;
	}

	public void setSelectedDate(String selectedDateKey) {
		this.selectedDateKey = selectedDateKey;
	}


	public void onDaySelected(int year, int month, int day) {
	
	}

	public String getDayLabel(int position) {
		// Returns the raw label, including its trailing dot.
		return dayLabels[position];
	}

	public int getFirstDayOffset() {
		return firstDayOffset;
	}

	public int getLastDayIndex() {
		// Grid index of the month's last day; for example offset 3 and 30 days give 32.
		return firstDayOffset + daysInMonth - 1;
	}

	public String getYear() {
		return yearValue;
	}

	public void setYear(String year) {
		this.yearValue = year;
	}

	public String getMonth() {
		return monthValue;
	}

	public void setMonth(String month) {
		this.monthValue = month;
	}

	public String getDay() {
		return dayValue;
	}

	public void setDay(String day) {
		this.dayValue = day;
	}

	public String getStartDate() {
		return startDateValue;
	}

	public void setStartDate(String startDate) {
		this.startDateValue = startDate;
	}

	public String getEndDate() {
		return endDateValue;
	}

	public void setEndDate(String endDate) {
		this.endDateValue = endDate;
	}

	public void setSelectedDay(String selectedDay) {
		this.selectedDay = selectedDay;

	}

}
