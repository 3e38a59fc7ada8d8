// Stand-in for the ldf SuperCalendar library's MonthPager (com.ldf.calendar.view): only the members this app calls.
package com.ldf.calendar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ldf.calendar.component.CalendarViewAdapter;

/** A ViewPager of month pages; page CURRENT_DAY_INDEX is the current month, ±1 the next/previous. */
public class MonthPager extends ViewPager {
    public static final int CURRENT_DAY_INDEX = 1000;
    private int viewHeight;

    /** The same three callbacks as ViewPager's listener. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public MonthPager(Context context) {
        this(context, null);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first, so the month pages are up to date before the app's listeners run.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getAdapter() instanceof CalendarViewAdapter) {
                    ((CalendarViewAdapter) getAdapter()).onPageSelected(position);
                }
            }
        });
    }

    public void setViewheight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    /** Moves to the previous (-1) or next (1) month. */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
