/*
 * Sets up a RecyclerView with a CustomLinearLayoutManager and a CommonAdapter. It forwards row
 * rendering, row taps and child-view clicks to the BindAdapter given to setBinding. Call
 * setBinding before rows bind, since each forward checks for null and otherwise drops the call
 * silently. The subscript passed to boundControl travels with every callback, so one BindAdapter
 * can tell several lists apart. Long clicks are ignored.
 */
package com.taltetix.newway.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltetix.first.adapter.CustomLinearLayoutManager;
import com.taltetix.newway.dapter.CommonAdapter;

import java.util.ArrayList;

public class RyItem<T> implements CommonAdapter.OnItemClickListener {
    BindAdapter<T> bindAdapter;

    //创建adapter    根据参数来显示 布局样式 和 需要用到的itemViews subscript 根据不同请求 传不同数值 用于区分 不同数据
    public CommonAdapter boundControl(final ArrayList<Integer> arrayClick, CommonAdapter<T> commonAdapter, final int subscript, ArrayList<T> arrayList, RecyclerView recyclerView, Context context, boolean scroll, int layout, int number, int orientation) {

        // The commonAdapter argument is replaced by a new adapter, so callers must keep the
        // returned one. scroll turns scrolling on or off for this list.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context, number, orientation, false);
        linearLayoutManager.setScrollEnabled(scroll);
        recyclerView.setLayoutManager(linearLayoutManager);
        commonAdapter = new CommonAdapter<T>(subscript, context, layout, arrayList, arrayClick) {
            @Override
            public void convert(ViewHolder holder, T item, int position) {
                if (bindAdapter != null) {
                    bindAdapter.bind(item, holder, position, subscript);
                }
            }
        };
        recyclerView.setAdapter(commonAdapter);
        // This object is the click listener, so taps reach bindAdapter through onItemClick and
        // onFollowStatusChange.
        commonAdapter.setOnItemClickListener(this);
        return commonAdapter;
    }

    /***
     * onItemClick : item点击事件
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position, int subscript) {
        if (bindAdapter != null) {
            bindAdapter.onBindItemClick(view, holder, position, subscript);
        }
    }

    @Override
    public void onItemLongClick(View view, ViewHolder holder, int position, int subscript) {

    }

    /***
     * onFollowStatusChange : 点击
     */
    @Override
    public void onFollowStatusChange(ViewHolder holder, int position, int viewId, int subscript) {
        if (bindAdapter != null) {
            bindAdapter.onBindFollowStatusChange(holder, position, viewId, subscript);
        }
    }

    /***
     * setBinding : 绑定实现的接口
     */
    public void setBinding(BindAdapter<T> binding) {
        // Replaces any earlier binding, and later events go to the new one.
        bindAdapter = binding;
    }

    public interface BindAdapter<T> {
        /***
         * bind : 事件传值提供数据item，holder，position
         * bind : 事件传值提供 View，holder，position
         * bind : 事件传值提供 按钮id，holder，position
         */
        void bind(T data, ViewHolder holder, int position, int subscript);

        public void onBindItemClick(View view, ViewHolder holder, int position, int subscript);

        public void onBindFollowStatusChange(ViewHolder holder, int position, int viewId, int subscript);
    }
}
