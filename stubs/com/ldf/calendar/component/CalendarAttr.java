/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * calendar settings: which weekday starts a row, and the month/week display type.
 */
package com.ldf.calendar.component;

public class CalendarAttr {

    public enum WeekArrayType {
        Sunday, Monday
    }

    /** 替身只有月视图，类型不会改变 */
    public enum CalendarType {
    }
}
