/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * one day cell: its date and state.
 */
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

public class Day {

    private final State state;
    private final CalendarDate date;

    public Day(State state, CalendarDate date) {
        this.state = state;
        this.date = date;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }
}
