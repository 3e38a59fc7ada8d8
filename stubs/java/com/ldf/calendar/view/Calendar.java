// Stand-in for the ldf SuperCalendar library's Calendar view (com.ldf.calendar.view): only the members this app calls.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.util.GregorianCalendar;

/** One month as a 6×7 grid of day cells (Sunday first), each a copy of the day renderer. */
public class Calendar extends ViewGroup {
    private static final int ROWS = 6;
    private static final int COLS = 7;
    private final DayView[] cells = new DayView[ROWS * COLS];
    private final OnSelectDateListener listener;
    private CalendarDate seedDate = new CalendarDate();

    public Calendar(Context context, OnSelectDateListener listener, IDayRenderer renderer) {
        super(context);
        this.listener = listener;
        for (int i = 0; i < cells.length; i++) {
            IDayRenderer copy = renderer.copy();
            // This stub lays cells out as child views, so each copy must be a DayView. The
            // library's Calendar draws its renderers onto one canvas and has no such check.
            if (!(copy instanceof DayView)) {
                throw new IllegalArgumentException("IDayRenderer.copy() must return a DayView");
            }
            final DayView cell = (DayView) copy;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCellClick(cell.day);
                }
            });
            cells[i] = cell;
            addView(cell);
        }
    }

    /** The day this month page stands for (the selected day when it is in this month). */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /** Shows the month of {@code seed}; the cell of {@code selected} (if in this month) is SELECT. */
    public void showMonth(CalendarDate seed, CalendarDate selected) {
        seedDate = seed;
        GregorianCalendar c = new GregorianCalendar(seed.getYear(), seed.getMonth() - 1, 1);
        c.add(GregorianCalendar.DAY_OF_MONTH, -(c.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY));
        int monthKey = seed.getYear() * 12 + seed.getMonth();
        for (int i = 0; i < cells.length; i++) {
            CalendarDate date = new CalendarDate(c.get(GregorianCalendar.YEAR),
                    c.get(GregorianCalendar.MONTH) + 1, c.get(GregorianCalendar.DAY_OF_MONTH));
            int key = date.getYear() * 12 + date.getMonth();
            State state = key < monthKey ? State.PAST_MONTH : key > monthKey ? State.NEXT_MONTH
                    : date.equals(selected) ? State.SELECT : State.CURRENT_MONTH;
            cells[i].day = new Day(state, date, i / COLS, i % COLS);
            cells[i].refreshContent();
            c.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }
    }

    private void onCellClick(Day day) {
        if (day == null) {
            return;
        }
        listener.onSelectDate(day.getDate());
        if (day.getState() == State.PAST_MONTH) {
            listener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            listener.onSelectOtherMonth(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cw = MeasureSpec.makeMeasureSpec(width / COLS, MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(height / ROWS, MeasureSpec.EXACTLY);
        for (DayView cell : cells) {
            cell.measure(cw, ch);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cw = (r - l) / COLS;
        int ch = (b - t) / ROWS;
        for (int i = 0; i < cells.length; i++) {
            int x = (i % COLS) * cw;
            int y = (i / COLS) * ch;
            cells[i].layout(x, y, x + cw, y + ch);
        }
    }
}
