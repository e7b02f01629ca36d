/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * one month page: six rows of seven day cells, each a copy of the day renderer. Days of the
 * previous and next month fill the first and last row. A click on a cell selects that day.
 */
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

public class Calendar extends LinearLayout {

    public static final int ROWS = 6;
    public static final int COLUMNS = 7;

    private final CalendarViewAdapter mAdapter;
    private final CalendarAttr.WeekArrayType mWeekArrayType;
    private final IDayRenderer[] mRenderers = new IDayRenderer[ROWS * COLUMNS];
    private final Day[] mDays = new Day[ROWS * COLUMNS];
    private CalendarDate mSeedDate;

    public Calendar(Context context, CalendarViewAdapter adapter, CalendarAttr.WeekArrayType weekArrayType,
                    IDayRenderer dayRenderer) {
        super(context);
        mAdapter = adapter;
        mWeekArrayType = weekArrayType == null ? CalendarAttr.WeekArrayType.Sunday : weekArrayType;
        setOrientation(VERTICAL);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            addView(rowLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < COLUMNS; col++) {
                final int index = row * COLUMNS + col;
                IDayRenderer renderer = dayRenderer.copy();
                mRenderers[index] = renderer;
                View cell = (View) renderer;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDays[index] != null) {
                            mAdapter.onDayClicked(mDays[index]);
                        }
                    }
                });
                rowLayout.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    /**
     * 显示seedDate所在的月份
     */
    public void showDate(CalendarDate seedDate) {
        mSeedDate = new CalendarDate(seedDate.year, seedDate.month, 1);
        update();
    }

    /**
     * 本页月份中被选中的日期；本月无选中日时为该月1日
     */
    public CalendarDate getSeedDate() {
        CalendarDate selected = mAdapter.getSelectedDate();
        if (selected != null && selected.isSameMonth(mSeedDate)) {
            return selected;
        }
        return mSeedDate;
    }

    /**
     * 按当前选中日期和标记重新填充并绘制所有格子
     */
    public void update() {
        if (mSeedDate == null) {
            return;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mSeedDate.year, mSeedDate.month - 1, 1);
        int firstWeekday = mWeekArrayType == CalendarAttr.WeekArrayType.Monday
                ? java.util.Calendar.MONDAY : java.util.Calendar.SUNDAY;
        int lead = (c.get(java.util.Calendar.DAY_OF_WEEK) - firstWeekday + 7) % 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        CalendarDate selected = mAdapter.getSelectedDate();
        for (int i = 0; i < mRenderers.length; i++) {
            CalendarDate date = new CalendarDate(c.get(java.util.Calendar.YEAR),
                    c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            State state;
            if (date.isSameMonth(mSeedDate)) {
                state = date.equals(selected) ? State.SELECT : State.CURRENT_MONTH;
            } else if (date.year < mSeedDate.year || (date.year == mSeedDate.year && date.month < mSeedDate.month)) {
                state = State.PAST_MONTH;
            } else {
                state = State.NEXT_MONTH;
            }
            mDays[i] = new Day(state, date);
            mRenderers[i].setDay(mDays[i]);
            mRenderers[i].refreshContent();
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }
}
