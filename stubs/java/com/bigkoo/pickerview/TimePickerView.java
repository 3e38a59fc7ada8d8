// Stand-in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview): only the members this app calls (a year list).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Lists the years of the range; confirming hands onTimeSelect the chosen date moved to that year. */
public class TimePickerView extends BasePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final int startYear, endYear;
    private final String yearLabel;

    private TimePickerView(Builder b) {
        super(b.context);
        listener = b.listener;
        date = Calendar.getInstance();
        startYear = b.start != null ? b.start.get(Calendar.YEAR) : 1900;
        endYear = Math.max(startYear, b.end != null ? b.end.get(Calendar.YEAR) : 2100);
        yearLabel = b.labels != null && b.labels.length > 0 && b.labels[0] != null ? b.labels[0] : "";
        select(date.get(Calendar.YEAR) - startYear);
    }

    /** Selects a year of the range, as tapping its row does. */
    public void selectYear(int year) {
        select(year - startYear);
    }

    @Override
    protected List<String> items() {
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) years.add(y + yearLabel);
        return years;
    }

    @Override
    protected void onSubmit(int index, View clickView) {
        Calendar chosen = (Calendar) date.clone();
        chosen.set(Calendar.YEAR, startYear + index);
        date.setTime(chosen.getTime());
        if (listener != null) listener.onTimeSelect(chosen.getTime(), clickView);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar start, end;
        private boolean[] type;
        private String[] labels;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which columns (year, month, day, hour, minute, second) show; this stand-in lists years only. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** Column labels (year, month, day, ...); the year label follows each year. */
        public Builder setLabel(String... labels) {
            this.labels = labels;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
