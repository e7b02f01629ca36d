/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * the pager adapter that makes a month page for each position and keeps the selected date. Page
 * views are kept in a list of three slots (position % 3) that getPagers returns.
 */
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.Day;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Only month pages are built here, and the calendar type never changes from one, whereas the
 * library's adapter can also switch the calendar between month and week view and then tells the
 * listener set through setOnCalendarTypeChangedListener.
 */
public class CalendarViewAdapter extends PagerAdapter {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    private final Context mContext;
    private final OnSelectDateListener mOnSelectDateListener;
    private final CalendarAttr.WeekArrayType mWeekArrayType;
    private final IDayRenderer mDayRenderer;
    private final ArrayList<Calendar> mCalendars = new ArrayList<>();
    private final CalendarDate mToday = new CalendarDate();
    private CalendarDate mSelectedDate = new CalendarDate();

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        mContext = context;
        mOnSelectDateListener = onSelectDateListener;
        mWeekArrayType = weekArrayType;
        mDayRenderer = dayRenderer;
        for (int i = 0; i < 3; i++) {
            mCalendars.add(null);
        }
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = new Calendar(mContext, this, mWeekArrayType, mDayRenderer);
        calendar.showDate(mToday.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX));
        mCalendars.set(position % 3, calendar);
        container.addView(calendar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (mCalendars.get(position % 3) == object) {
            mCalendars.set(position % 3, null);
        }
    }

    public ArrayList<Calendar> getPagers() {
        return mCalendars;
    }

    public CalendarDate getSelectedDate() {
        return mSelectedDate;
    }

    /**
     * 重新绘制所有页面（选中状态与标记）
     */
    public void invalidateCurrentCalendar() {
        for (Calendar calendar : mCalendars) {
            if (calendar != null) {
                calendar.update();
            }
        }
    }

    /**
     * 设置标记日期，key为"yyyy-M-d"
     */
    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        invalidateCurrentCalendar();
    }

    /**
     * 本日历只显示月视图，类型不会改变，监听不会被调用
     */
    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
    }

    /**
     * 某一格被点击：选中该日并通知；非本月的日期再通知翻月
     */
    public void onDayClicked(Day day) {
        mSelectedDate = day.getDate();
        invalidateCurrentCalendar();
        if (mOnSelectDateListener == null) {
            return;
        }
        mOnSelectDateListener.onSelectDate(day.getDate());
        if (day.getState() == State.PAST_MONTH) {
            mOnSelectDateListener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            mOnSelectDateListener.onSelectOtherMonth(1);
        }
    }
}
