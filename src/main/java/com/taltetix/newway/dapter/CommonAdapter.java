/*
 * Narrows the first package's generic adapter so that subclass code and listeners see
 * custom.ViewHolder rather than the parent's holder type. It creates those rows itself, then casts
 * every holder the parent hands back before passing it on. Subclasses implement the typed convert.
 * Callers register the typed OnItemClickListener, which is wrapped in a parent listener that
 * forwards all three events.
 */
package com.taltetix.newway.dapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltetix.newway.custom.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The first package's CommonAdapter with the app's own rows (custom.ViewHolder): the same binding,
 * row clicks, long clicks and per-child clicks.
 */
public abstract class CommonAdapter<T> extends com.taltetix.first.adapter.CommonAdapter<T> {

    public CommonAdapter(int subscript, Context context, int layoutId, List<T> datas, ArrayList<Integer> arrayClick) {
        // All five arguments go straight to the parent, which keeps the mContext and mLayoutId
        // read in onCreateViewHolder.
        super(subscript, context, layoutId, datas, arrayClick);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Building the app's own ViewHolder here is what lets the casts in convert and in the
        // listener wrapper hold. The inherited setListener wires click handling onto the row
        // before it is returned.
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        setListener(viewHolder);
        return viewHolder;
    }

    @Override
    public void convert(com.taltetix.first.adapter.ViewHolder holder, T t, int position) {
        // Bridges the parent's callback to the typed abstract one; the cast relies on the holder
        // having come from onCreateViewHolder above.
        convert((ViewHolder) holder, t, position);
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    /**
     * This does not override the parent's setter, because the listener type differs. It wraps the
     * typed listener in one of the parent's type and registers that with the parent.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new com.taltetix.first.adapter.CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, com.taltetix.first.adapter.ViewHolder holder, int position, int subscript) {
                listener.onItemClick(view, (ViewHolder) holder, position, subscript);
            }

            @Override
            public void onItemLongClick(View view, com.taltetix.first.adapter.ViewHolder holder, int position, int subscript) {
                listener.onItemLongClick(view, (ViewHolder) holder, position, subscript);
            }

            @Override
            public void onFollowStatusChange(com.taltetix.first.adapter.ViewHolder holder, int position, int resource, int subscript) {
                listener.onFollowStatusChange((ViewHolder) holder, position, resource, subscript);
            }
        });
    }

    /**
     * The same three events as the parent's listener, with the holder already cast to the app's
     * row type.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder viewHolder, int position, int subscript);

        void onItemLongClick(View view, ViewHolder viewHolder, int position, int subscript);

        void onFollowStatusChange(ViewHolder viewHolder, int position, int resource, int subscript);
    }
}
