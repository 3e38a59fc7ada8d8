/*
 * Extends BaseFragment with empty handlers for child-view clicks in a BaseQuickAdapter list and
 * for DataBind binding of multi-type items, so subclasses override only the ones they need.
 */
package com.taltetix.newway.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltetix.newway.data.DataBind;

/**
 * 多布局
 */

public abstract class FoldFragment<T,Y>  extends BaseFragment<T,Y> implements BaseQuickAdapter.OnItemChildClickListener, DataBind {


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onBinding(BaseViewHolder helper, MultiItemEntity item) {

    }




}
