// Stand-in for the ldf SuperCalendar library's CalendarViewAdapter (com.ldf.calendar.component): only the members this app calls.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Month pages for a MonthPager: three Calendar views reused in turn, so page {@code position} is
 * {@code getPagers().get(position % 3)}. Page MonthPager.CURRENT_DAY_INDEX is today's month.
 * One day is selected (today at first); a month page's seed date is that day-of-month in its month.
 */
public class CalendarViewAdapter extends PagerAdapter {
    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final int[] positions = new int[3];
    private final CalendarDate today = new CalendarDate();
    private CalendarDate selected = today;

    public CalendarViewAdapter(Context context, final OnSelectDateListener listener,
                               CalendarAttr.CalendayType type, IDayRenderer renderer) {
        Arrays.fill(positions, -1);
        OnSelectDateListener inner = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                selected = date;
                refresh();
                listener.onSelectDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                listener.onSelectOtherMonth(offset);
            }
        };
        for (int i = 0; i < positions.length; i++) {
            pagers.add(new Calendar(context, inner, renderer));
        }
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    /** Keeps the marks ("yyyy-M-d" keys) for the day views and redraws the pages. */
    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        refresh();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        refresh();
    }

    /** Called by MonthPager when a month page becomes current: the selection moves to its seed date. */
    public void onPageSelected(int position) {
        int i = position % positions.length;
        positions[i] = position;
        selected = seedFor(position);
        refresh();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int i = position % positions.length;
        Calendar calendar = pagers.get(i);
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        positions[i] = position;
        calendar.showMonth(seedFor(position), selected);
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view may already stand for a newer position (pages are reused).
        if (positions[position % positions.length] == position) {
            container.removeView((View) object);
        }
    }

    private void refresh() {
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] >= 0) {
                pagers.get(i).showMonth(seedFor(positions[i]), selected);
            }
        }
    }

    private CalendarDate seedFor(int position) {
        int months = today.getYear() * 12 + today.getMonth() - 1 + position - MonthPager.CURRENT_DAY_INDEX;
        int year = months / 12;
        int month = months % 12 + 1;
        int last = new GregorianCalendar(year, month - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        return new CalendarDate(year, month, Math.min(selected.getDay(), last));
    }
}
