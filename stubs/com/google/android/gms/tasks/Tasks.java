// Stand-in for Google Play services com.google.android.gms.tasks.Tasks (completed tasks).
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {}

    public static <T> Task<T> forResult(T result) { return new Done<>(result, null); }

    public static <T> Task<T> forException(Exception e) { return new Done<>(null, e); }

    /** Runs the callable at once (the stand-in ignores the executor). */
    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        try {
            return forResult(callable.call());
        } catch (Exception e) {
            return forException(e);
        }
    }

    /**
     * Always already complete, whereas a task from the real Tasks.call may still be pending when
     * returned.
     */
    private static final class Done<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        Done(T result, Exception exception) { this.result = result; this.exception = exception; }

        @Override public boolean isSuccessful() { return exception == null; }
        @Override public T getResult() { return result; }
        @Override public Exception getException() { return exception; }
    }
}
