/*
 * Renders one day cell of the ldf calendar: refreshContent sets the number, highlight, colour and
 * dot from the day's state before the base refresh, and copy makes a like cell with the same
 * layout.
 */
package com.taltetix.newway.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.taltetix.newway.R;

/** A day of the course calendar: its number, a dot when it has lessons, marked when chosen or today. */
public class CustomDayView extends DayView {
    private final TextView dateTv;
    private final View marker;
    private final CalendarDate today = new CalendarDate();

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateTv = (TextView) findViewById(R.id.date);
        marker = findViewById(R.id.maker);
    }

    @Override
    public void refreshContent() {
        CalendarDate date = day.getDate();
        dateTv.setText(String.valueOf(date.getDay()));
        boolean chosen = day.getState() == State.SELECT;
        dateTv.setBackgroundResource(chosen ? R.drawable.screen_up_bg : 0);
        // A selected day is white; otherwise a day of the shown month is app_title if it equals
        // today and font if not; days outside the month are font_gray, even today.
        dateTv.setTextColor(ContextCompat.getColor(context, chosen ? R.color.white
                : day.getState() == State.CURRENT_MONTH ? (date.equals(today) ? R.color.app_title : R.color.font) : R.color.font_gray));
        // The dot shows only when the day's toString text is a key of Utils.loadMarkData(), so
        // mark keys must match that format exactly.
        marker.setVisibility(Utils.loadMarkData().containsKey(date.toString()) ? View.VISIBLE : View.INVISIBLE);
        super.refreshContent();
    }

    @Override
    public IDayRenderer copy() {
        return new CustomDayView(context, layoutResource);
    }
}
