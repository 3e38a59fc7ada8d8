// Stand-in for okserver 2's com.lzy.okserver.download.DownloadTask: only the members this app calls; the download is done by okhttp, the state kept by DownloadManager.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

@SuppressWarnings("rawtypes")
public class DownloadTask {
    private static final XExecutor EXECUTOR = new XExecutor(3);
    private static final AtomicLong ORDER = new AtomicLong();

    public Progress progress;
    private final Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private int run; // bumped by start/pause/remove; a worker stops once its run is no longer current
    private boolean saved; // kept in DownloadManager: save() was called or the task was restored
    private Call call;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        HttpUrl url = HttpUrl.parse(request.getUrl());
        // The file name here comes only from the URL's last path segment, or is "download".
        // okserver fills an empty file name once the response arrives, looking at its headers
        // before the URL.
        String name = url == null ? "" : url.pathSegments().get(url.pathSegments().size() - 1);
        progress.fileName = name.isEmpty() ? "download" : name;
        progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        progress.date = System.currentTimeMillis();
    }

    /** A task for a kept record; one that was running when its process ended comes back paused, sized by its file. */
    public DownloadTask(Progress progress, Request<File, ? extends Request> request) {
        this.request = request;
        this.progress = progress;
        saved = true;
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            progress.speed = 0;
            long length = progress.filePath == null ? 0 : new File(progress.filePath).length();
            if (progress.totalSize <= 0 || length <= progress.totalSize) progress.currentSize = length;
            if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
        }
    }

    /** Queued tasks with a higher priority start first. */
    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Keeps the task in OkDownload and its progress in DownloadManager, from now on at every change of state. */
    public synchronized DownloadTask save() {
        saved = true;
        OkDownload.getInstance().addTask(progress.tag, this);
        persist();
        return this;
    }

    /** Keeps one listener per tag: registering again with the same tag replaces the old one. */
    public DownloadTask register(DownloadListener listener) {
        if (listener != null) synchronized (listeners) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public void unRegister(DownloadListener listener) {
        if (listener != null) synchronized (listeners) {
            listeners.remove(listener.tag, listener);
        }
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /** Starts or resumes (from the partial file, with a Range header); a finished task downloads again. */
    public synchronized void start() {
        // Unlike okserver's DownloadTask, this stub starts a task that was never saved. It also
        // downloads a finished task again. The library's start throws IllegalStateException unless
        // save() was called first, and for a finished task it only reports onFinish, or onError
        // when the file is missing or has the wrong size.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        if (progress.status == Progress.FINISH) progress.currentSize = 0;
        progress.status = Progress.WAITING;
        progress.exception = null;
        persist();
        OkDownload.getInstance().onTaskStart(this);
        EXECUTOR.execute(new Job(++run, progress.priority));
    }

    public synchronized void pause() {
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
        run++;
        progress.status = Progress.PAUSE;
        progress.speed = 0;
        if (call != null) call.cancel();
        persist();
        post(l -> l.onProgress(progress));
        OkDownload.getInstance().onTaskEnd(this);
    }

    /** Stops the task and forgets it (task and record); deleteFile also deletes the downloaded file. */
    public void remove(boolean deleteFile) {
        synchronized (this) {
            run++;
            progress.status = Progress.NONE;
            progress.speed = 0;
            if (call != null) call.cancel();
            saved = false;
        }
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (deleteFile && progress.filePath != null) new File(progress.filePath).delete();
        post(l -> l.onRemove(progress));
        onMain(() -> {
            synchronized (listeners) {
                listeners.clear();
            }
        });
        OkDownload.getInstance().onTaskEnd(this);
    }

    private void persist() {
        if (saved) DownloadManager.getInstance().update(progress);
    }

    /** One run of the task in the pool, ordered by priority, then by when it was queued. */
    private class Job implements Runnable, Comparable<Job> {
        final int id, priority;
        final long order = ORDER.incrementAndGet();

        Job(int id, int priority) {
            this.id = id;
            this.priority = priority;
        }

        @Override
        public void run() {
            download(id);
        }

        @Override
        public int compareTo(Job o) {
            return priority != o.priority ? Integer.compare(o.priority, priority) : Long.compare(order, o.order);
        }
    }

    private void download(int id) {
        okhttp3.Response response = null;
        try {
            File file = new File(progress.folder, progress.fileName);
            long offset;
            synchronized (this) {
                if (id != run) return;
                progress.status = Progress.LOADING;
                progress.filePath = file.getAbsolutePath();
                persist();
                // Listeners get onStart here, when a pool thread picks up the job, not in start()
                // when the task is queued as okserver does.
                post(l -> l.onStart(progress));
                // resume only a partial file this task wrote itself
                offset = file.exists() && file.length() == progress.currentSize ? progress.currentSize : 0;
                okhttp3.Request req = request.generateRequest();
                if (offset > 0) req = req.newBuilder().header("Range", "bytes=" + offset + "-").build();
                call = OkGo.getInstance().getOkHttpClient().newCall(req);
            }
            response = call.execute();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            boolean append = offset > 0 && response.code() == 206;
            ResponseBody body = response.body();
            long length = body.contentLength();
            synchronized (this) {
                if (id != run) return;
                if (!append) progress.currentSize = 0;
                progress.totalSize = length < 0 ? -1 : progress.currentSize + length;
                persist();
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long mark = System.currentTimeMillis(), markSize = progress.currentSize;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    synchronized (this) {
                        if (id != run) return;
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
                        long now = System.currentTimeMillis();
                        if (now - mark >= 300) {
                            progress.speed = (progress.currentSize - markSize) * 1000 / (now - mark);
                            mark = now;
                            markSize = progress.currentSize;
                            post(l -> l.onProgress(progress));
                        }
                    }
                }
            }
            synchronized (this) {
                if (id != run) return;
                progress.status = Progress.FINISH;
                progress.totalSize = progress.currentSize;
                progress.fraction = 1f;
                progress.speed = 0;
                call = null;
                persist();
            }
            post(l -> l.onProgress(progress));
            post(l -> l.onFinish(file, progress));
            OkDownload.getInstance().onTaskEnd(this);
        } catch (Throwable e) { // network, file or url failure; a paused or removed run is not an error
            synchronized (this) {
                if (id != run) return;
                progress.status = Progress.ERROR;
                progress.exception = e;
                progress.speed = 0;
                call = null;
                persist();
            }
            post(l -> l.onError(progress));
            OkDownload.getInstance().onTaskEnd(this);
        } finally {
            if (response != null) response.close();
        }
    }

    private interface Event {
        void on(DownloadListener listener);
    }

    private void post(final Event event) {
        onMain(() -> {
            List<DownloadListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners.values());
            }
            for (DownloadListener l : copy) event.on(l);
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
