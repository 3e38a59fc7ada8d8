// Stand-in for okgo 3's com.lzy.okgo.model.Progress: only the members this app calls (a download's state).
package com.lzy.okgo.model;

import java.io.Serializable;

/** Kept by com.lzy.okgo.db.DownloadManager as JSON; exception is not kept, extra1 is kept with its class name. */
public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0, WAITING = 1, LOADING = 2, PAUSE = 3, ERROR = 4, FINISH = 5;

    public String tag, url, folder, filePath, fileName;
    public float fraction;
    public long totalSize = -1, currentSize, speed, date;
    public int status = NONE, priority;
    public Throwable exception;
    public Serializable extra1;
}
