package com.taltetix.newway.data;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/** Binds one row of a multi-level list (ExpandableItemAdapter hands each row to it). */
public interface DataBind {
    /**
     * Called for every row of every level; item.getItemType() tells the levels apart.
     */
    void onBinding(BaseViewHolder helper, MultiItemEntity item);
}
