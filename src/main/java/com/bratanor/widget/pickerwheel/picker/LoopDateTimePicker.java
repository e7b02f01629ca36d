/*
 * A compound view that inflates five LoopView wheels for year, month, day, hour and minute and
 * fills each with zero-padded numbers built from defaults, optional min/max bounds, pinned values
 * and the current selection. The fill methods must run coarse to fine, since month and day need
 * the year and month chosen above them, and each bound other than the year's applies only while
 * every coarser wheel sits at its first or last position. Picking on a wheel stores the value and
 * refills every finer wheel, and only a minute pick reports the date to the registered listener.
 * Configure everything first, then call create().
 */
package com.bratanor.widget.pickerwheel.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.widget.pickerwheel.util.LoopListener;
import com.bratanor.widget.pickerwheel.widget.LoopView;
import com.bratanor.xst.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class LoopDateTimePicker extends LinearLayout {
	private final Context context;
	private LoopView loopYear;
	private LoopView loopMonth;
	private LoopView loopDay;
	private LoopView loopMinute;
	private LoopView loopHour;
	/**
	 * Captured once when the view is built; it supplies the default for any null selection and the
	 * single entry of a hidden wheel.
	 */
	private Calendar today;
	/**
	 * -1 means off; any other value pins that wheel to exactly one entry and overrides both bounds
	 * and visibility.
	 */
	private int onlyShowSelectedMinute = -1;
	private int onlyShowSelectedHour = -1;
	private int onlyShowSelectedDay = -1;
	private int onlyShowSelectedMonth = -1;
	private int onlyShowSelectedYear = -1;
	/**
	 * Null means unbounded. Only the year bounds apply at all times; the others narrow the list
	 * only at the edge reached when the coarser wheels are at their first or last item.
	 */
	private Integer minYear;
	private Integer maxYear;
	private Integer minMonth;
	private Integer maxMonth;
	private Integer minDay;
	private Integer maxDay;
	private Integer minHour;
	private Integer maxHour;
	private Integer minMinute;
	private Integer maxMinute;
	/**
	 * Null until a fill method defaults it from today; each fill overwrites it with its list's
	 * first value when it falls outside the list.
	 */
	private Integer selectYear;
	private Integer selectMonth;
	private Integer selectDay;
	private Integer selectHour;
	private Integer selectMinute;
	/**
	 * Shared by every instance; fillDayLoopView rewrites MAX_DAY with the length of the month
	 * being shown.
	 */
	private static int MIN_YEAR = 2017;
	private static int MAX_YEAR = 2030;
	private static int MIN_MONTH = 1;
	private static int MAX_MONTH = 12;
	private static int MIN_DAY = 1;
	private static int MAX_DAY = 31;
	private static int MIN_HOUR = 0;
	private static int MAX_HOUR = 23;
	private static int MIN_MINUTE = 0;
	private static int MAX_MINUTE = 59;
	private OnDateChangedListener mOnDateChangedListener;
	private TextView tvYear;
	private TextView tvMonth;
	private TextView tvDay;
	
	public interface OnDateChangedListener {
		void onDateSelected(String selected);
		void onDateSelected(int[] selected);
		void onDateSelected(long selected);
	}
	
	public LoopDateTimePicker(Context context) {
		this(context, null);
	}
	
	public LoopDateTimePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LoopDateTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		today = Calendar.getInstance();
		init();
	}
	
	private void init() {
		// Inflating with attachToRoot true puts the layout's views inside this LinearLayout, so
		// the ids below are looked up among its children.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_loop_date_time_picker, this, true);
		loopYear = (LoopView) view.findViewById(R.id.loop_year);
		loopYear.setNotLoop();
		tvYear = (TextView) view.findViewById(R.id.tv_year);
		loopMonth = (LoopView) view.findViewById(R.id.loop_month);
		loopMonth.setNotLoop();
		tvMonth = (TextView) view.findViewById(R.id.tv_month);
		loopDay = (LoopView) view.findViewById(R.id.loop_day);
		loopDay.setNotLoop();
		tvDay = (TextView) view.findViewById(R.id.tv_day);
		loopHour = (LoopView) view.findViewById(R.id.loop_hour);
		loopHour.setNotLoop();
		loopMinute = (LoopView) view.findViewById(R.id.loop_minute);
		loopMinute.setNotLoop();
		// The listeners cascade: a change refills only the finer wheels, so a new year can narrow
		// months, which in turn narrows days, hours and minutes.
		LoopListener yearListener = new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				selectYear = Integer.valueOf(loopYear.getCurrentItemValue());
				fillMonthLoopView();
				fillDayLoopView();
				fillHourLoopView();
				fillMinuteLoopView();
			}
		};
		LoopListener monthListener = new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				selectMonth = Integer.valueOf(loopMonth.getCurrentItemValue());
				fillDayLoopView();
				fillHourLoopView();
				fillMinuteLoopView();
			}
		};
		LoopListener dayListener = new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				selectDay = Integer.valueOf(loopDay.getCurrentItemValue());
				fillHourLoopView();
				fillMinuteLoopView();
			}
		};
		LoopListener hourListener = new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				selectHour = Integer.valueOf(loopHour.getCurrentItemValue());
				fillMinuteLoopView();
			}
		};
		LoopListener minuteListener = new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// Only this listener calls onDateChangedListener; picks on the coarser wheels
				// refill lists but send nothing.
				selectMinute = Integer.valueOf(loopMinute.getCurrentItemValue());
				onDateChangedListener();
			}
		};
		loopYear.setListener(yearListener);
		loopMonth.setListener(monthListener);
		loopDay.setListener(dayListener);
		loopHour.setListener(hourListener);
		loopMinute.setListener(minuteListener);
	}
	
	/**
	 * The order is required: fillDayLoopView reads selectYear and selectMonth, and the month, day,
	 * hour and minute bounds read positions that the earlier calls have just set.
	 */
	public void create() {
		fillYearLoopView();
		fillMonthLoopView();
		fillDayLoopView();
		fillHourLoopView();
		fillMinuteLoopView();
	}
	
	/**
	 * Pads values under 10 with a leading zero, e.g. (5, 3) gives "05", "06", "07". count must not
	 * be negative, since new String[count] rejects a negative size.
	 */
	private static List<String> buildNumberList(int startNumber, int count) {
		String[] entrys = new String[count];
		for (int i = startNumber; i < startNumber + count; i++) {
			entrys[i - startNumber] = (i < 10 ? "0" : "") + i;
		}
		return Arrays.asList(entrys);
	}
	
	private void fillYearLoopView() {
		int startNumber = MIN_YEAR;
		int entrysCount = MAX_YEAR - startNumber + 1;
		// A pinned year wins over visibility and bounds.
		if (onlyShowSelectedYear != -1) {
			//当要求只显示某年时
			startNumber = onlyShowSelectedYear;
			entrysCount = 1;
		} else if (loopYear.getVisibility() != View.GONE) {
			//当年选择器可见时
			if (minYear != null) {
				startNumber = minYear;
				// E.g. minYear 2020 and maxYear 2025: start 2020, count 2030-2020+1 = 11, then
				// minus 2030-2025 = 5, leaving 2020..2025.
				entrysCount = MAX_YEAR - minYear + 1;
			}
			if (maxYear != null) {
				entrysCount -= MAX_YEAR - maxYear;
			}
		} else {
			//当年选择器不可见时
			startNumber = selectYear != null ? selectYear : today.get(Calendar.YEAR);
			entrysCount = 1;
		}
		loopYear.setArrayList(buildNumberList(startNumber, entrysCount));
		//当前选中项校验
		if (selectYear == null) {
			selectYear = today.get(Calendar.YEAR);
		}
		// The strict lower test sends a selection equal to startNumber to the else branch, which
		// also lands on position 0.
		if (startNumber < selectYear && selectYear < startNumber + entrysCount) {
			int index = 0;
			for (int i = 0; i < entrysCount; i++) {
				if (selectYear == startNumber + i) {
					index = i;
					break;
				}
			}
			loopYear.setCurrentItemPosition(index);
		} else {
			// Out of range, including on a hidden or pinned wheel, the selection snaps to the
			// first entry.
			selectYear = startNumber;
			loopYear.setCurrentItemPosition(0);
		}
	}
	
	private void fillMonthLoopView() {
		int startNumber = MIN_MONTH;
		int entrysCount = MAX_MONTH - startNumber + 1;
		if (onlyShowSelectedMonth != -1) {
			//当要求只显示某月时
			startNumber = onlyShowSelectedMonth;
			entrysCount = 1;
		} else if (loopMonth.getVisibility() != View.GONE) {
			//当月选择器可见时
			if (minMonth != null && loopYear.getCurrentItemPosition() == 0) {
				startNumber = minMonth;
				entrysCount -= minMonth - MIN_MONTH;
			}
			if (maxMonth != null && loopYear.getCurrentItemPosition() == loopYear.getArrayListSize() - 1) {
				entrysCount -= MAX_MONTH - maxMonth;
			}
		} else {
			//当月选择器不可见时
			startNumber = selectMonth != null ? selectMonth : today.get(Calendar.MONTH) + 1;
			entrysCount = 1;
		}
		loopMonth.setArrayList(buildNumberList(startNumber, entrysCount));
		//当前选中项校验
		if (selectMonth == null) {
			selectMonth = today.get(Calendar.MONTH) + 1;
		}
		if (startNumber < selectMonth && selectMonth < startNumber + entrysCount) {
			int index = 0;
			for (int i = 0; i < entrysCount; i++) {
				if (selectMonth == startNumber + i) {
					index = i;
					break;
				}
			}
			loopMonth.setCurrentItemPosition(index);
		} else {
			selectMonth = startNumber;
			loopMonth.setCurrentItemPosition(0);
		}
	}
	
	private void fillDayLoopView() {
		//计算某月的天数
		Calendar cal = Calendar.getInstance();
		// Rolling the 1st of the month back one day wraps to that month's last day without
		// changing month or year; e.g. February 2024 gives 29.
		cal.set(selectYear, selectMonth - 1, 1);
		cal.roll(Calendar.DATE, false);
		MAX_DAY = cal.get(Calendar.DATE);
		
		int startNumber = MIN_DAY;
		int entrysCount = MAX_DAY - startNumber + 1;
		if (onlyShowSelectedDay != -1) {
			//当要求只显示某天时
			startNumber = onlyShowSelectedDay;
			entrysCount = 1;
		} else if (loopDay.getVisibility() != View.GONE) {
			//当天选择器可见时
			if (minDay != null && loopYear.getCurrentItemPosition() == 0
				&& loopMonth.getCurrentItemPosition() == 0) {
				startNumber = minDay;
				entrysCount -= minDay - MIN_DAY;
			}
			if (maxDay != null && loopYear.getCurrentItemPosition() == loopYear.getArrayListSize() - 1
				&& loopMonth.getCurrentItemPosition() == loopMonth.getArrayListSize() - 1) {
				entrysCount -= MAX_DAY - maxDay;
			}
		} else {
			//当天选择器不可见时
			startNumber = selectDay != null ? selectDay : today.get(Calendar.DATE);
			entrysCount = 1;
		}
		loopDay.setArrayList(buildNumberList(startNumber, entrysCount));
		//当前选中项校验
		if (selectDay == null) {
			selectDay = today.get(Calendar.DATE);
		}
		if (startNumber < selectDay && selectDay < startNumber + entrysCount) {
			int index = 0;
			for (int i = 0; i < entrysCount; i++) {
				if (selectDay == startNumber + i) {
					index = i;
					break;
				}
			}
			loopDay.setCurrentItemPosition(index);
		} else {
			selectDay = startNumber;
			loopDay.setCurrentItemPosition(0);
		}
	}
	
	private void fillHourLoopView() {
		int startNumber = MIN_HOUR;
		int entrysCount = MAX_HOUR - startNumber + 1;
		if (onlyShowSelectedHour != -1) {
			//当要求只显示某小时时
			startNumber = onlyShowSelectedHour;
			entrysCount = 1;
		} else {
			if (minHour != null && loopYear.getCurrentItemPosition() == 0
				&& loopMonth.getCurrentItemPosition() == 0
				&& loopDay.getCurrentItemPosition() == 0) {
				startNumber = minHour;
				entrysCount -= minHour - MIN_HOUR;
			}
			if (maxHour != null && loopYear.getCurrentItemPosition() == loopYear.getArrayListSize() - 1
				&& loopMonth.getCurrentItemPosition() == loopMonth.getArrayListSize() - 1
				&& loopDay.getCurrentItemPosition() == loopDay.getArrayListSize() - 1) {
				entrysCount -= MAX_HOUR - maxHour;
			}
		}
		loopHour.setArrayList(buildNumberList(startNumber, entrysCount));
		//当前选中项校验
		if (selectHour == null) {
			selectHour = today.get(Calendar.HOUR_OF_DAY);
		}
		if (startNumber < selectHour && selectHour < startNumber + entrysCount) {
			int index = 0;
			for (int i = 0; i < entrysCount; i++) {
				if (selectHour == startNumber + i) {
					index = i;
					break;
				}
			}
			loopHour.setCurrentItemPosition(index);
		} else {
			selectHour = startNumber;
			loopHour.setCurrentItemPosition(0);
		}
	}
	
	private void fillMinuteLoopView() {
		int startNumber = MIN_MINUTE;
		int entrysCount = MAX_MINUTE - startNumber + 1;
		if (onlyShowSelectedMinute != -1) {
			//当要求只显示某分钟时
			startNumber = onlyShowSelectedMinute;
			entrysCount = 1;
		} else {
			// minMinute applies only when all four coarser wheels are at position 0; maxMinute
			// likewise needs all four at their last entry.
			if (minMinute != null && loopYear.getCurrentItemPosition() == 0
				&& loopMonth.getCurrentItemPosition() == 0
				&& loopDay.getCurrentItemPosition() == 0
				&& loopHour.getCurrentItemPosition() == 0) {
				startNumber = minMinute;
				entrysCount -= minMinute - MIN_MINUTE;
			}
			if (maxMinute != null && loopYear.getCurrentItemPosition() == loopYear.getArrayListSize() - 1
				&& loopMonth.getCurrentItemPosition() == loopMonth.getArrayListSize() - 1
				&& loopDay.getCurrentItemPosition() == loopDay.getArrayListSize() - 1
				&& loopHour.getCurrentItemPosition() == loopHour.getArrayListSize() - 1) {
				entrysCount -= MAX_MINUTE - maxMinute;
			}
		}
		loopMinute.setArrayList(buildNumberList(startNumber, entrysCount));
		//当前选中项校验
		if (selectMinute == null) {
			selectMinute = today.get(Calendar.MINUTE);
		}
		if (startNumber < selectMinute && selectMinute < startNumber + entrysCount) {
			int index = 0;
			for (int i = 0; i < entrysCount; i++) {
				if (selectMinute == startNumber + i) {
					index = i;
					break;
				}
			}
			loopMinute.setCurrentItemPosition(index);
		} else {
			selectMinute = startNumber;
			loopMinute.setCurrentItemPosition(0);
		}
	}
	
	//日期、时间
	/*
	* 格式：yyyy-MM-dd HH:mm
	* */
	public String getDateSelectedToString() {
		// Reads the values shown on the wheels, not the select fields.
		int[] strings = getCurrDateValues();
		return formatData(strings[0], strings[1], strings[2], strings[3], strings[4]);
	}
	
	//年月日时分
	/*
	* 格式：[yyyy,MM,dd,HH,mm]
	* */
	public int[] getDateSelectedToArray() {
		return getCurrDateValues();
	}
	
	//当前时间毫秒值
	
	public long getDateSelectedToLong() {
		// Hands the "yyyy-MM-dd HH:mm" string to DateUtil.getLongTime.
		return DateUtil.getLongTime(getDateSelectedToString());
	}
	
	/**
	 * The three overloads are called in turn, and each call reads the wheels again.
	 */
	private void onDateChangedListener() {
		if (mOnDateChangedListener != null) {
			mOnDateChangedListener.onDateSelected(getDateSelectedToString());
			mOnDateChangedListener.onDateSelected(getDateSelectedToArray());
			mOnDateChangedListener.onDateSelected(getDateSelectedToLong());
		}
	}
	
	private int[] getCurrDateValues() {
		// Wheel entries are zero-padded strings such as "05", and parseInt turns them back into 5.
		int currYear = Integer.parseInt(loopYear.getCurrentItemValue());
		int currMonth = Integer.parseInt(loopMonth.getCurrentItemValue());
		int currDay = Integer.parseInt(loopDay.getCurrentItemValue());
		int currHour = Integer.parseInt(loopHour.getCurrentItemValue());
		int currMinute = Integer.parseInt(loopMinute.getCurrentItemValue());
		return new int[] {currYear, currMonth, currDay, currHour, currMinute};
	}
	
	/**
	 * E.g. (2024, 3, 7, 9, 5) gives "2024-03-07 09:05"; the year is not padded.
	 */
	private String formatData(int _years, int _months, int _days, int _hours, int _minutes) { // 格式化
		// 显示数据
		String months = _months > 9 ? _months + "" : "0" + _months;
		String days = _days > 9 ? _days + "" : "0" + _days;
		String hours = _hours > 9 ? _hours + "" : "0" + _hours;
		String minutes = _minutes > 9 ? _minutes + "" : "0" + _minutes;
		return _years + "-" + months + "-" + days + " " + hours +
			":" + minutes;
	}
	
	/**
	 * These setters only store the value; it takes effect on the next fill, from create() or a
	 * wheel pick.
	 */
	public void setOnlyShowSelectedMinute(int onlyShowSelectedMinute) {
		this.onlyShowSelectedMinute = onlyShowSelectedMinute;
	}
	
	public void setOnlyShowSelectedHour(int onlyShowSelectedHour) {
		this.onlyShowSelectedHour = onlyShowSelectedHour;
	}
	
	public void setOnlyShowSelectedDay(int onlyShowSelectedDay) {
		this.onlyShowSelectedDay = onlyShowSelectedDay;
	}
	
	public void setOnlyShowSelectedMonth(int onlyShowSelectedMonth) {
		this.onlyShowSelectedMonth = onlyShowSelectedMonth;
	}
	
	public void setOnlyShowSelectedYear(int onlyShowSelectedYear) {
		this.onlyShowSelectedYear = onlyShowSelectedYear;
	}
	
	
	/**
	 * Stored only; read on the next fill. On the year wheel, a max bound without a min counts down
	 * from the MAX_YEAR default.
	 */
	public void setMinYear(Integer minYear) {
		this.minYear = minYear;
	}
	
	public void setMaxYear(Integer maxYear) {
		this.maxYear = maxYear;
	}
	
	public void setMinMonth(Integer minMonth) {
		this.minMonth = minMonth;
	}
	
	public void setMaxMonth(Integer maxMonth) {
		this.maxMonth = maxMonth;
	}
	
	public void setMinDay(Integer minDay) {
		this.minDay = minDay;
	}
	
	public void setMaxDay(Integer maxDay) {
		this.maxDay = maxDay;
	}
	
	public void setMinHour(Integer minHour) {
		this.minHour = minHour;
	}
	
	public void setMaxHour(Integer maxHour) {
		this.maxHour = maxHour;
	}
	
	public void setMinMinute(Integer minMinute) {
		this.minMinute = minMinute;
	}
	
	public void setMaxMinute(Integer maxMinute) {
		this.maxMinute = maxMinute;
	}
	
	/**
	 * A preset selection is kept only if it falls inside the list the fill method builds;
	 * otherwise the first entry replaces it.
	 */
	public void setSelectYear(Integer selectYear) {
		this.selectYear = selectYear;
	}
	
	public void setSelectMonth(Integer selectMonth) {
		this.selectMonth = selectMonth;
	}
	
	public void setSelectDay(Integer selectDay) {
		this.selectDay = selectDay;
	}
	
	public void setSelectHour(Integer selectHour) {
		this.selectHour = selectHour;
	}
	
	public void setSelectMinute(Integer selectMinute) {
		this.selectMinute = selectMinute;
	}
	
	/**
	 * Hides only the hour and minute wheels; they are still filled and read by getCurrDateValues.
	 */
	public void setOnlyShowDate() {
		loopHour.setVisibility(GONE);
		loopMinute.setVisibility(GONE);
	}
	
	/**
	 * Call before create() so the fill methods see these wheels as GONE and build a single entry
	 * for each.
	 */
	public void setOnlyShowTime() {
		loopYear.setVisibility(GONE);
		tvYear.setVisibility(GONE);
		loopMonth.setVisibility(GONE);
		tvMonth.setVisibility(GONE);
		loopDay.setVisibility(GONE);
		tvDay.setVisibility(GONE);
	}
	
	/**
	 * Replaces any previous listener; null stops notifications.
	 */
	public void setOnDateChangedListener(OnDateChangedListener l) {
		this.mOnDateChangedListener = l;
	}
}
