// Stand-in for the ldf SuperCalendar library's DayView (com.ldf.calendar.view): the base of the app's CustomDayView.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

/** One day cell: inflates layoutResource; the month view sets {@code day} and calls refreshContent. */
public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public Day getDay() {
        return day;
    }

    @Override
    public void refreshContent() {
        invalidate();
    }
}
