// Stand-in for the ldf SuperCalendar library's CalendarAttr (com.ldf.calendar.component): only the members this app calls.
package com.ldf.calendar.component;

public final class CalendarAttr {
    private CalendarAttr() {
    }

    /** The library's own spelling. Only MONTH (a six-week month grid) is shown. */
    public enum CalendayType {
        WEEK, MONTH
    }
}
