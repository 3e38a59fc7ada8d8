// Stand-in for the ldf SuperCalendar library's State (com.ldf.calendar.component): the state of one day cell.
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
