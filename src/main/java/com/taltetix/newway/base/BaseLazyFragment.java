package com.taltetix.newway.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltetix.newway.data.DataBind;
import com.taltetix.newway.data.ReFresh;

/**
 * A page of a ViewPager that loads its data when it is first shown: subclasses set isPrepared in
 * initView, and lazyLoad runs when the page becomes visible.
 */
public abstract class BaseLazyFragment<T, Y> extends BaseFragment<T, Y> implements ReFresh, DataBind, BaseQuickAdapter.OnItemChildClickListener {
    protected boolean isPrepared, isVisible;

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can come before the view exists, so lazyLoad has to check isPrepared itself.
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // lazyLoad runs each time the page becomes visible, not only the first time.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onBinding(BaseViewHolder helper, MultiItemEntity item) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
