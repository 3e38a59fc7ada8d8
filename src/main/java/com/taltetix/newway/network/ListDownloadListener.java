/*
 * Download listener tied to one list row: it pushes progress into that row's ViewHolder, prints
 * any failure's stack trace, and on completion shows a toast with the saved path and refreshes the
 * whole adapter. Either constructor keeps the holder, adapter and context that these callbacks
 * rely on.
 */
package com.taltetix.newway.network;

import android.content.Context;
import android.widget.Toast;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.taltetix.first.adapter.DownloadAdapter;
import com.taltetix.first.adapter.ViewHolder;

import java.io.File;

/**
 * ================================================
 *
 * 描    述：带holder的下载监听
 * ================================================
 */
public class ListDownloadListener extends DownloadListener {

    private ViewHolder holder;
    DownloadAdapter adapter;
    Context context;
    int downloadSizeId, priorityId, netSpeedId, downloadId, tvProgressId, pbProgressId;

    public ListDownloadListener(Object tag, DownloadAdapter adapter, Context context, ViewHolder holder, int downloadSizeId, int priorityId, int netSpeedId, int downloadId, int tvProgressId, int pbProgressId) {
        super(tag);
        this.holder = holder;
        this.downloadSizeId = downloadSizeId;
        this.priorityId = priorityId;
        this.netSpeedId = netSpeedId;
        this.downloadId = downloadId;
        this.tvProgressId = tvProgressId;
        this.pbProgressId = pbProgressId;
        this.context = context;
        this.adapter = adapter;
    }

    public ListDownloadListener(Object tag, DownloadAdapter adapter, Context context, ViewHolder holder) {
        super(tag);
        this.holder = holder;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public void onStart(Progress progress) {

    }

    @Override
    public void onProgress(Progress progress) {
        // Rows are recycled, so the holder may already show another task; progress is applied only
        // while the holder's tag is the very same object as this listener's tag, since == compares
        // references.
        if (tag == holder.getTag())
            holder.refresh(progress);
    }

    @Override
    public void onError(Progress progress) {
        Throwable throwable = progress.exception;
        if (throwable != null) throwable.printStackTrace();
    }

    @Override
    public void onFinish(File file, Progress progress) {
        // notifyDataSetChanged redraws every row, so the finished task's row picks up its new
        // state along with the rest.
        Toast.makeText(context, "下载完成:" + progress.filePath, Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRemove(Progress progress) {
    }

}
