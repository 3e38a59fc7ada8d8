// Stand-in for the ldf SuperCalendar library's OnSelectDateListener (com.ldf.calendar.interf).
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    /** A day cell was chosen. */
    void onSelectDate(CalendarDate date);

    /** A day of the previous (-1) or next (1) month was chosen in the grid. */
    void onSelectOtherMonth(int offset);
}
