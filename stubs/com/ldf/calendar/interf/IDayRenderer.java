/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * draws one day cell. The calendar makes one copy per cell, gives it its Day and asks it to
 * refresh.
 */
package com.ldf.calendar.interf;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {

    void setDay(Day day);

    void refreshContent();

    IDayRenderer copy();
}
