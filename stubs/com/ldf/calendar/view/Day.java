/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * one day cell: its date, state and place in the grid.
 */
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

public class Day {

    private State state;
    private CalendarDate date;
    private int posRow;
    private int posCol;

    public Day(State state, CalendarDate date, int posRow, int posCol) {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public CalendarDate getDate() {
        return date;
    }

    public int getPosRow() {
        return posRow;
    }

    public int getPosCol() {
        return posCol;
    }
}
