// Stand-in for the ldf SuperCalendar library's IDayRenderer (com.ldf.calendar.interf).
package com.ldf.calendar.interf;

/** Draws one day cell; the month view makes one copy per cell (copies must be DayViews). */
public interface IDayRenderer {
    void refreshContent();

    IDayRenderer copy();
}
