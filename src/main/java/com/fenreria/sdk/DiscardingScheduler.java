/*
 * A process-wide executor with one core thread for delayed or repeating tasks. The holder class
 * creates it on the first getInstance call. Any task it rejects, such as one submitted after
 * shutdown, is dropped silently rather than throwing.
 */
package com.fenreria.sdk;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

final class DiscardingScheduler extends ScheduledThreadPoolExecutor {

    private DiscardingScheduler() {
        super(1, new ThreadPoolExecutor.DiscardPolicy());
    }

    public static DiscardingScheduler getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        private static final DiscardingScheduler INSTANCE
                = new DiscardingScheduler();

        public static DiscardingScheduler getInstance() {
            return INSTANCE;
        }
    }
}
