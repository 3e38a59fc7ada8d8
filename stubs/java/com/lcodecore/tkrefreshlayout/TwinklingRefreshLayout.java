// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

/**
 * A FrameLayout wrapping one scrolling child (the list). A downward drag past the threshold while
 * the child is at its top starts a refresh; an upward drag past it while the child can't scroll
 * further down starts a load-more. startRefresh()/startLoadMore() do the same from code.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private RefreshListenerAdapter listener;
    private View content, header, footer;
    private boolean refreshing, loadingMore;
    private final int touchSlop;
    private final float threshold;
    private float downY;
    private int pulling = NONE;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(View view) {
        header = replace(header, view, Gravity.TOP);
    }

    public void setBottomView(View view) {
        footer = replace(footer, view, Gravity.BOTTOM);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) removeView(old);
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        return view;
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) return content = child;
            }
        }
        return content;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Runs a refresh as the pull-down gesture does: shows the header and calls onRefresh. */
    public void startRefresh() {
        if (refreshing || loadingMore) return;
        refreshing = true;
        if (header == null) setHeaderView(new SinaRefreshView(getContext()));
        if (header instanceof SinaRefreshView) ((SinaRefreshView) header).onRefreshing();
        header.setVisibility(VISIBLE);
        post(() -> {
            if (refreshing) offset(header.getHeight());
        });
        if (listener != null) listener.onRefresh(this);
    }

    /** Runs a load-more as the pull-up gesture does: shows the footer and calls onLoadMore. */
    public void startLoadMore() {
        if (refreshing || loadingMore) return;
        loadingMore = true;
        if (footer == null) setBottomView(new LoadingView(getContext()));
        footer.setVisibility(VISIBLE);
        post(() -> {
            if (loadingMore) offset(-footer.getHeight());
        });
        if (listener != null) listener.onLoadMore(this);
    }

    /**
     * Hides the header and snaps the list back at once, whereas TwinklingRefreshLayout animates
     * the header back into place.
     */
    public void finishRefreshing() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        offset(0);
    }

    /**
     * The footer is dropped at once here too, where TwinklingRefreshLayout animates it away.
     */
    public void finishLoadmore() {
        loadingMore = false;
        if (footer != null) footer.setVisibility(GONE);
        offset(0);
    }

    private void offset(float y) {
        if (content() != null) content.setTranslationY(y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = NONE;
                super.dispatchTouchEvent(ev);
                return true; // keep receiving the gesture even when the child ignores it
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pulling == NONE && !refreshing && !loadingMore && content() != null) {
                    if (dy > touchSlop && !content.canScrollVertically(-1)) pulling = PULL_DOWN;
                    else if (dy < -touchSlop && !content.canScrollVertically(1)) pulling = PULL_UP;
                    if (pulling != NONE) cancelChild(ev);
                }
                if (pulling == NONE) return super.dispatchTouchEvent(ev);
                drag(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling == NONE) return super.dispatchTouchEvent(ev);
                int was = pulling;
                float end = ev.getY() - downY;
                pulling = NONE;
                offset(0);
                if (was == PULL_DOWN && header != null) header.setVisibility(GONE);
                if (was == PULL_UP && footer != null) footer.setVisibility(GONE);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (was == PULL_DOWN && end >= threshold) startRefresh();
                    else if (was == PULL_UP && -end >= threshold) startLoadMore();
                }
                return true;
            default:
                return pulling == NONE ? super.dispatchTouchEvent(ev) : true;
        }
    }

    private void cancelChild(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void drag(float dy) {
        if (pulling == PULL_DOWN) {
            if (header == null) setHeaderView(new SinaRefreshView(getContext()));
            header.setVisibility(VISIBLE);
            if (header instanceof SinaRefreshView) ((SinaRefreshView) header).onPull(dy >= threshold);
            offset(Math.max(0, dy) / 2);
        } else {
            if (footer == null) setBottomView(new LoadingView(getContext()));
            footer.setVisibility(VISIBLE);
            offset(Math.min(0, dy) / 2);
        }
    }
}
