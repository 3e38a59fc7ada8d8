package com.taltetix.first.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid (one column is a plain list) whose scrolling can be switched off for lists inside a scroll view. */
public class CustomLinearLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both directions check the flag. When it is off, the list still lays out but does not
        // scroll by itself.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
