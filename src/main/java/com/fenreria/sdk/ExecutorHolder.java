/*
 * Supplies RxJava schedulers backed by one shared pool of five threads, created on first use and
 * created again if it has been shut down.
 */
package com.fenreria.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {
    private static ExecutorService executor;

    private static ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            // Locks on NetworkRequests.class, so this shares a monitor with any other code that
            // synchronizes on that class.
            synchronized (NetworkRequests.class) {
                // Checked again under the lock so two threads that both passed the first check
                // don't each build a pool.
                if (executor == null || executor.isShutdown()) {
                    // Core and maximum are both 5, so the 60 ms keep-alive never retires a thread;
                    // the unbounded queue holds tasks beyond five instead of rejecting them.
                    executor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                }
            }
        }
        return executor;
    }

    public static io.reactivex.Scheduler createScheduler() {
        ExecutorService service = getExecutor();
        // Each call returns a new scheduler over the shared pool.
        return io.reactivex.schedulers.Schedulers.from(service);
    }
}
