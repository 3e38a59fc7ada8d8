package com.taltetix.newway.data;

/** Pull to refresh and pull to load more on a list (Help.refresh forwards them). */
public interface ReFresh {
    void onRefresh();

    /**
     * Called when the list is pulled past its end for more.
     */
    void onLoadMore();
}
