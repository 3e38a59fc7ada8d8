// Stand-in for okserver 2's com.lzy.okserver.OkDownload: only the members this app calls; tasks are kept in memory only.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("rawtypes")
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private String folder;

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        if (folder == null) folder = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        return folder;
    }

    /** The kept task for this tag, or a new one (kept once save() is called). */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        DownloadTask task = INSTANCE.tasks.get(tag);
        return task != null ? task : new DownloadTask(tag, request);
    }

    public void addTask(String tag, DownloadTask task) {
        tasks.put(tag, task);
    }

    public void removeTask(String tag) {
        tasks.remove(tag);
    }
}
