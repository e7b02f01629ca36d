/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * a date with a 1-based month. The no-argument constructor gives today.
 */
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarDate implements Serializable {

    public int year;
    public int month;
    public int day;

    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        // 通过Calendar规范化，例如13月变为下一年1月
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * 偏移offset个月后该月的1日
     */
    public CalendarDate modifyMonth(int offset) {
        return new CalendarDate(year, month + offset, 1);
    }

    public boolean isSameMonth(CalendarDate other) {
        return other != null && other.year == year && other.month == month;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return other.year == year && other.month == month && other.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
