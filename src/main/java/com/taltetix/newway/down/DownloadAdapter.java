/*
 * Lists restored OkDownload tasks and reloads them from the download database on every
 * notifyDataSetChanged, through the observer registered in the constructor. Each bound row
 * registers a listener keyed by the list type plus the task's tag, and unRegister removes those
 * listeners from the tasks last loaded. Clicks on the two child views go to onFollowStatusChange,
 * which removes, pauses or starts the task.
 */
package com.taltetix.newway.down;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.first.bean.ApkModel;
import com.taltetix.newway.R;
import com.taltetix.newway.mine.mycourse.download.FinishFragment;
import com.taltetix.newway.network.ListDownloadListener;
import com.taltetix.newway.network.LogDownloadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lessons being downloaded (updateData with FinishFragment.TYPE_ING; TYPE_ALL all,
 * TYPE_FINISH finished): progress, speed and state each, pause and start again, remove. The list
 * is read again on each change, so a finished lesson leaves it.
 */
public class DownloadAdapter extends com.taltetix.first.adapter.DownloadAdapter<DownloadTask> implements com.taltetix.first.adapter.DownloadAdapter.OnItemClickListener {
    private final Context context;
    /**
     * Holds the tasks from the latest reload; it is replaced whole each time, and unRegister walks
     * it.
     */
    private List<DownloadTask> values = new ArrayList<>();
    /**
     * Selects the query in load; it stays 0 until updateData sets it.
     */
    private int type;

    public DownloadAdapter(Context context) {
        // Passes subscript 0, the fixed row layout, an empty starting list that the observer
        // fills, and the two child views whose clicks reach onFollowStatusChange.
        super(0, context, R.layout.ry_download, new ArrayList<>(Arrays.asList(R.id.tv_download, R.id.tv_remove)), null);
        this.context = context;
        // The adapter handles its own clicks; only onFollowStatusChange does anything.
        setOnItemClickListener(this);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Runs on every notifyDataSetChanged, including the ones from updateData and from
                // removal, so values matches the database for the current type.
                setData(values = load(type));
            }
        });
    }

    public List<DownloadTask> updateData(int type) {
        // type must be set before the notify, because the observer reads it.
        this.type = type;
        notifyDataSetChanged();
        // RecyclerView calls its observers synchronously, so this returns the list that was just
        // reloaded.
        return values;
    }

    private static List<DownloadTask> load(int type) {
        DownloadManager manager = DownloadManager.getInstance();
        // Any type other than TYPE_ALL or TYPE_FINISH, TYPE_ING included, loads the tasks still
        // downloading; restore turns the stored progress records into tasks.
        return OkDownload.restore(type == FinishFragment.TYPE_ALL ? manager.getAll() : type == FinishFragment.TYPE_FINISH ? manager.getFinished() : manager.getDownloading());
    }

    /**
     * Builds the same tags as convert, so it must run while type still equals the value the rows
     * were bound with.
     */
    public void unRegister() {
        for (DownloadTask task : values) {
            task.unRegister(tag(task));
        }
    }

    private String tag(DownloadTask task) {
        // For example, type 1 and a progress tag of abc give 1_abc, which keeps the same task's
        // listeners apart across lists of different types.
        return type + "_" + task.progress.tag;
    }

    @Override
    public void convert(ViewHolder holder, DownloadTask task, int position) {
        String tag = tag(task);
        // Binding again under the same tag replaces the row's listener rather than adding one. The
        // log listener registers under its own fixed tag.
        task.register(new ListDownloadListener(tag, this, context, holder)).register(new LogDownloadListener());
        holder.setTag(tag);
        holder.setTask(task);
        ApkModel apk = (ApkModel) task.progress.extra1;
        // Falls back to the file name when extra1 holds no ApkModel.
        holder.setText(R.id.tv_name, apk != null ? apk.name : task.progress.fileName);
        // Draws the current progress right away instead of waiting for the next listener call.
        holder.refresh(task.progress);
    }

    @Override
    public void onFollowStatusChange(ViewHolder holder, int position, int viewId, int subscript) {
        DownloadTask task = holder.getTask();
        if (viewId == R.id.tv_remove) {
            // Passing true also deletes the downloaded file; the notify that follows reloads the
            // list, so the row disappears.
            task.remove(true);
            notifyDataSetChanged();
        } else if (task.progress.status == Progress.LOADING || task.progress.status == Progress.WAITING) {
            task.pause();
        } else {
            task.start();
        }
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position, int subscript) {
    }

    @Override
    public void onItemLongClick(View view, ViewHolder holder, int position, int subscript) {
    }
}
