package org.obvivex.lib.photo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One worker thread that runs the thumbnail decodes in turn. start and stop may each be called
 * again; start after stop makes a new worker.
 */
public class PhotoTaskQueue {
    private static ThreadPoolExecutor executor;

    public static synchronized void start() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
    }

    public static synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Dropped while the queue is stopped. */
    public static synchronized void add(Runnable task) {
        if (executor != null) {
            executor.execute(task);
        }
    }

    /** Drops the tasks that have not started. */
    public static synchronized void clear() {
        if (executor != null) {
            executor.getQueue().clear();
        }
    }
}
