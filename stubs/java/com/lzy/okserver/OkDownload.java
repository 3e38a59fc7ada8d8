// Stand-in for okserver 2's com.lzy.okserver.OkDownload: only the members this app calls; saved tasks are kept by com.lzy.okgo.db.DownloadManager.
package com.lzy.okserver;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("rawtypes")
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final Set<DownloadTask> running = ConcurrentHashMap.newKeySet();
    private final List<XExecutor.OnAllTaskEndListener> endListeners = new CopyOnWriteArrayList<>();
    private String folder;

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /** Where new tasks put their files; sdcard/download unless set. */
    public String getFolder() {
        if (folder == null) folder = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        return folder;
    }

    /** The task in memory for this tag, else one rebuilt from its kept record, else a new one (kept once save() is called). */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        DownloadTask task = INSTANCE.tasks.get(tag);
        if (task != null) return task;
        Progress saved = DownloadManager.getInstance().get(tag);
        return saved != null ? INSTANCE.restore(saved, request) : new DownloadTask(tag, request);
    }

    /** Tasks for kept records, in order, not started: the one in memory for a tag, else a new one. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> list = new ArrayList<>();
        for (Progress progress : progressList) {
            DownloadTask task = INSTANCE.tasks.get(progress.tag);
            // No request is kept with a record here, so a restored task always sends a plain GET
            // of its url; okserver restores the request kept in the record.
            list.add(task != null ? task : INSTANCE.restore(progress, OkGo.<File>get(progress.url)));
        }
        return list;
    }

    private DownloadTask restore(Progress progress, Request<File, ? extends Request> request) {
        DownloadTask task = new DownloadTask(progress, request);
        tasks.put(progress.tag, task);
        return task;
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        if (listener != null && !endListeners.contains(listener)) endListeners.add(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        endListeners.remove(listener);
    }

    public void addTask(String tag, DownloadTask task) {
        tasks.put(tag, task);
    }

    public void removeTask(String tag) {
        tasks.remove(tag);
    }

    /** Called by a task that starts running. */
    public void onTaskStart(DownloadTask task) {
        running.add(task);
    }

    /** Called by a task that stopped running; on the main thread, tells the listeners if no task runs any more. */
    public void onTaskEnd(DownloadTask task) {
        if (!running.remove(task)) return;
        Runnable check = () -> {
            if (running.isEmpty()) for (XExecutor.OnAllTaskEndListener l : endListeners) l.onAllTaskEnd();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) check.run();
        else new Handler(Looper.getMainLooper()).post(check);
    }
}
