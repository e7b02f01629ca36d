/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * told when a day is picked. Picking a day of the previous or next month also calls
 * onSelectOtherMonth with -1 or 1.
 */
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {

    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
