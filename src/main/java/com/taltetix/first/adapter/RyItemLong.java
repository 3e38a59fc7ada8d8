/*
 * Works like RyItem: it installs a CustomLinearLayoutManager and a new CommonAdapter on a
 * RecyclerView and relays the adapter's callbacks to a BindAdapter given through setBinding. The
 * difference is that long presses are forwarded too, through onBindItemLongClick. Every relay is
 * skipped while bindAdapter is null, so binding and clicks take effect only once setBinding has
 * been called.
 */
package com.taltetix.first.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public class RyItemLong<T> implements CommonAdapter.OnItemClickListener {
    BindAdapter<T> bindAdapter;
    public  interface BindAdapter<T>{
        void bind(T t, ViewHolder viewHolder, int position, int subscript);
        void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript);
        void onBindFollowStatusChange(ViewHolder viewHolder, int position, int resource, int subscript);
        /**
         * Extra callback compared with RyItem's interface; implementers receive the pressed row's
         * view, holder, position and subscript.
         */
        void onBindItemLongClick(View view, ViewHolder viewHolder, int position, int subscript);
    }

    public CommonAdapter boundControl(ArrayList<Integer> arrayClick, CommonAdapter<T> tCommonAdapter, int subscript, ArrayList<T> tArrayList, RecyclerView recyclerView, Context context, boolean scrollEnabled, int layout, int spanCount, int orientation){
        CustomLinearLayoutManager linearLayoutManager =
                new CustomLinearLayoutManager(context,spanCount,orientation, false);
        // Scrolling is switched on or off on the layout manager before it is attached to the
        // RecyclerView.
        linearLayoutManager.setScrollEnabled(scrollEnabled);
        recyclerView.setLayoutManager(linearLayoutManager);
        CommonAdapter<T> adapter = new CommonAdapter<T>(subscript, context, layout, tArrayList,arrayClick)
        {
            @Override
            public void convert(ViewHolder holder, T t, int position)
            {
                if(bindAdapter!=null){
                    // this.subscript here is the adapter's own copy of the subscript passed into
                    // boundControl.
                    bindAdapter.bind(t,holder,position,this.subscript);
                }

            }
        };
        recyclerView.setAdapter(adapter);
        // This object becomes the adapter's listener, so all row events arrive at the methods
        // below.
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(View view, ViewHolder viewHolder, int position, int subscript) {
        if(bindAdapter!=null){
            bindAdapter.onBindItemClick(view,viewHolder,position,subscript);
        }
    }

    @Override
    public void onItemLongClick(View view, ViewHolder viewHolder, int position, int subscript) {
        // Because the adapter's long-click handler returns false, a long press may be followed by
        // an onItemClick relay as well.
        if(bindAdapter!=null){
            bindAdapter.onBindItemLongClick(view,viewHolder,position,subscript);
        }
    }

    @Override
    public void onFollowStatusChange(ViewHolder viewHolder, int position, int resource, int subscript) {
        if(bindAdapter!=null){
            bindAdapter.onBindFollowStatusChange(viewHolder,position,resource,subscript);
        }
    }

    public void setBinding(BindAdapter<T> bindAdapter){
        this.bindAdapter=bindAdapter;
    }
}
