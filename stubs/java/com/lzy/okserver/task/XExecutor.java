// Stand-in for okserver 2's com.lzy.okserver.task.XExecutor: the pool that runs downloads, higher priority first.
package com.lzy.okserver.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Takes only Runnables that are Comparable (queued ones run in their order). */
public class XExecutor extends ThreadPoolExecutor {
    /** Told on the main thread when the last running download ends (finishes, errors, pauses or is removed). */
    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }

    public XExecutor(int threads) {
        super(threads, threads, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), r -> {
            Thread t = new Thread(r, "OkDownload");
            t.setDaemon(true);
            return t;
        });
    }
}
