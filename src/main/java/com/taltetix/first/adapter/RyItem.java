/*
 * Configures a RecyclerView with a CustomLinearLayoutManager and a freshly built CommonAdapter,
 * then registers itself as that adapter's click listener. Binding, row clicks and child-view
 * clicks are relayed to a BindAdapter supplied through setBinding. Each relay checks bindAdapter
 * first, so setBinding may be called before or after boundControl. Until it is set, rows stay
 * unbound and clicks are ignored.
 */
package com.taltetix.first.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public class RyItem<T> implements CommonAdapter.OnItemClickListener {
    BindAdapter<T> bindAdapter;
    public  interface BindAdapter<T>{
        void bind(T t, ViewHolder viewHolder, int position, int subscript);
        void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript);
        void onBindFollowStatusChange(ViewHolder viewHolder, int position, int resource, int subscript);
    }

    /**
     * The tCommonAdapter parameter is ignored, and a new adapter is always created and returned.
     * scrollEnabled toggles scrolling on the layout manager.
     */
    public CommonAdapter boundControl(ArrayList<Integer> arrayClick, CommonAdapter<T> tCommonAdapter, int subscript, ArrayList<T> tArrayList, RecyclerView recyclerView, Context context, boolean scrollEnabled, int layout, int spanCount, int orientation){
        CustomLinearLayoutManager linearLayoutManager =
                new CustomLinearLayoutManager(context,spanCount,orientation, false);
        linearLayoutManager.setScrollEnabled(scrollEnabled);
        recyclerView.setLayoutManager(linearLayoutManager);
        CommonAdapter<T> adapter = new CommonAdapter<T>(subscript, context, layout, tArrayList,arrayClick)
        {
            @Override
            public void convert(ViewHolder holder, T t, int position)
            {
                if(bindAdapter!=null){
                    // this.subscript is the anonymous adapter's field, which holds the subscript
                    // given to boundControl.
                    bindAdapter.bind(t,holder,position,this.subscript);
                }

            }
        };
        recyclerView.setAdapter(adapter);
        // Registering this object routes every adapter callback into the relay methods below.
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(View view, ViewHolder viewHolder, int position, int subscript) {
        if(bindAdapter!=null){
            bindAdapter.onBindItemClick(view,viewHolder,position,subscript);
        }
    }

    /**
     * Left empty, so long presses on rows reach no BindAdapter method.
     */
    @Override
    public void onItemLongClick(View view, ViewHolder viewHolder, int position, int subscript) {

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
