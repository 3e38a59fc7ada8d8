/*
 * Wraps one inflated row and caches each findViewById result in a SparseArray keyed by view id, so
 * repeated getView calls search the tree only once. The setters return the holder so calls can be
 * chained. Download rows also carry a tag and a DownloadTask, and refresh writes a Progress into
 * the row's bar and three text views.
 */
package com.taltetix.first.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.taltetix.newway.R;

/** A row of CommonAdapter: its views looked up once and kept by id. */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // The parent is passed so its layout params apply, but the view is not attached;
        // RecyclerView attaches it itself.
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id stores null, so it is searched again on every later call.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: a wrong view type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** A picture from a url or a local file path. */
    public ViewHolder setImageResource(int viewId, String path) {
        ImageView view = getView(viewId);
        // Loads the path through Glide, tied to the holder's context.
        Glide.with(context).load(path).into(view);
        return this;
    }

    // The download row: the tag of the task it shows now (a listener draws only while it still
    // matches), the task, and its progress drawn into the row's views.
    private String tag;
    private DownloadTask task;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }

    public void refresh(Progress progress) {
        ProgressBar bar = getView(R.id.pb_download);
        // The fraction is scaled by 100 and truncated, so 0.425 becomes 42.
        bar.setProgress((int) (progress.fraction * 100));
        setText(R.id.tv_size, Formatter.formatFileSize(context, progress.currentSize)
                + (progress.totalSize > 0 ? "/" + Formatter.formatFileSize(context, progress.totalSize) : ""));
        // A speed is shown only while the task is loading; otherwise the field is emptied.
        setText(R.id.tv_speed, progress.status == Progress.LOADING ? Formatter.formatFileSize(context, progress.speed) + "/s" : "");
        // status indexes the download_state array, so that array's order must follow the Progress
        // status numbers.
        setText(R.id.tv_download, context.getResources().getStringArray(R.array.download_state)[progress.status]);
    }
}
