/*
 * Generic RecyclerView adapter that inflates one layout for every row, hands each item to the
 * subclass's convert method for binding, and forwards row clicks, long presses and clicks on
 * chosen child views to a single OnItemClickListener. Click handlers are attached once per holder
 * in onCreateViewHolder. They read the listener and the holder's position only when a click
 * happens, so the listener may be set after rows exist and positions stay right after removals.
 * The subscript given to the constructor comes back with every callback, which lets one listener
 * tell several adapters apart.
 */
package com.taltetix.first.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Caller-chosen tag passed unchanged to every listener callback; the adapter never reads it
     * otherwise.
     */
    int subscript;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Ids of child views inside each row that get their own click handler; entries equal to 0 are
     * skipped, and a null list adds no child handlers.
     */
    ArrayList<Integer> arrayClick;
    public void removeData(int position) {
        // Removes from the shared list first, then calls notifyItemRemoved so later rows shift up
        // by one; a position outside 0..size-1 throws before any notify.
        mData.remove(position);
        notifyItemRemoved(position);
    }
    public void setData(List<T> data){
        // Only swaps the list reference; no notify call is made here.
        this.mData=data;
    }
    public CommonAdapter(int subscript, Context context, int layoutId, List<T> datas, ArrayList<Integer> arrayClick)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mData = datas;
        this.arrayClick=arrayClick;
        this.subscript=subscript;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent,
                mLayoutId);
        setListener(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        convert(holder, mData.get(position),position);
    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    protected void setListener(final ViewHolder viewHolder)
    {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnItemClickListener != null)
                {
                    // Read at click time rather than captured at creation, because a recycled
                    // holder shows different rows over its life.
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(v, viewHolder, position,subscript);
                }
            }
        });
        if (arrayClick != null){
            for(int i=0;i<arrayClick.size();i++){
                if (arrayClick.get(i)!=0){
                    final int finalI = i;
                    viewHolder.getView(arrayClick.get(i)).setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view){
                            if (mOnItemClickListener != null)
                            {
                                int position = viewHolder.getLayoutPosition();
                                // The resource argument is the child id itself, so if arrayClick
                                // holds a view id at index 2, that id is what the listener
                                // receives.
                                mOnItemClickListener.onFollowStatusChange(viewHolder,position, arrayClick.get(finalI),subscript);
                            }
                        }
                    });
                }
            }
        }
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null)
                {
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(v, viewHolder, position,subscript);
                }
                // Returning false leaves the long press unconsumed, so the framework may also
                // deliver a normal click to the row when the touch ends.
                return false;
            }
        });
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view,ViewHolder viewHolder, int position, int subscript);

        void onItemLongClick(View view,ViewHolder viewHolder, int position, int subscript);
        void onFollowStatusChange(ViewHolder viewHolder, int position,int resource, int subscript);
    }

}
