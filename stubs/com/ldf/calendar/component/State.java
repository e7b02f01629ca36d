/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * the state of one day cell.
 */
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
