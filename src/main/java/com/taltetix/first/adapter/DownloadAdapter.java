/*
 * RecyclerView adapter with the same row-binding and click-forwarding scheme as CommonAdapter,
 * declaring its own OnItemClickListener interface with identical callbacks. It inflates rows
 * itself through the system LayoutInflater rather than a ViewHolder factory, and it treats a null
 * data list as empty when counting rows. Each new holder gets its row, long-press and child-view
 * handlers in setListener. Those handlers look up the listener and the layout position only when
 * clicked. Every callback carries the subscript passed to the constructor. Note that the
 * constructor takes the click-id list before the data list, the reverse of CommonAdapter.
 */
package com.taltetix.first.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadAdapter<T> extends RecyclerView.Adapter<ViewHolder>{

    private List<T> values;
    private Context context;
    private LayoutInflater inflater;
    private int layout;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Caller-chosen tag passed unchanged to every listener callback.
     */
    int subscript;

    /**
     * Child view ids to wire for clicks; 0 entries are skipped and a null list wires none.
     */
    ArrayList<Integer> arrayClick;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public void setData(List<T> values){
        // Only replaces the list reference; nothing is notified here.
        this.values=values;
    }
    public DownloadAdapter(int subscript,Context context, int layoutId,ArrayList<Integer> arrayClick,List<T> objects){
        this.subscript=subscript;
        this.context = context;
        this.layout = layoutId;
        this.arrayClick=arrayClick;
        this.values = objects;
        // Obtained once from the context and reused for every row inflation.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // the parent still lets the row's layout params resolve against it.
        final ViewHolder viewHolder= new ViewHolder(context, inflater.inflate(layout,parent, false));
        setListener(viewHolder);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your data set at this position
        convert(holder, values.get(position),position);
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
                    // Position is read at click time so a recycled or shifted holder reports the
                    // row it shows now.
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
                                // Reports the clicked child's id from arrayClick as the resource
                                // argument.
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
                // Not consuming the long press means a normal click may follow when the touch
                // ends.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind is requested for it.
        return values == null ? 0 : values.size();
    }



    public interface OnItemClickListener
    {
        void onItemClick(View view,ViewHolder viewHolder, int position, int subscript);

        void onItemLongClick(View view,ViewHolder viewHolder, int position, int subscript);
        void onFollowStatusChange(ViewHolder viewHolder, int position,int resource, int subscript);
    }
}
