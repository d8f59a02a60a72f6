/*
 * Runs the subclass's execute with retries: after each failed attempt it asks the RetryPolicy for
 * a delay, sleeps, and tries again until execute returns, the policy answers -1, or the task is
 * cancelled. The optional Listener hears of the start, each retry, and a final success or failure
 * with a FailureReason. cancel sets a flag checked before each attempt and can interrupt the
 * thread held in runningThread while run is active.
 */
package com.calroto.task.core;

import com.calroto.task.retry.RetryPolicy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class RetryableTask<Targs, Tresults> extends Task<Targs, Tresults> {
    private final AtomicInteger retryCount = new AtomicInteger(0);
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private final AtomicBoolean failed = new AtomicBoolean(false);
    /**
     * Holds a thread only during run, so cancel(true) has something to interrupt; the finally
     * block clears it.
     */
    private final AtomicReference<Thread> runningThread = new AtomicReference<Thread>();
    private final RetryPolicy retryPolicy;
    private final Listener listener;

    public RetryableTask(RetryPolicy retryPolicy, Listener listener, Targs input) {
        super(input);
        this.retryPolicy = retryPolicy;
        this.listener = listener;
    }

    /**
     * Setting the flag first makes the loop stop at its next check; the interrupt cuts short a
     * retry sleep.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        if (mayInterruptIfRunning) {
            Thread thread = runningThread.get();
            if (thread != null) thread.interrupt();
        }
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public boolean isFailed() {
        return failed.get();
    }

    public Task markReady() {
        setState(STATE_READY);
        return this;
    }

    @Override
    public void run() {
        runningThread.set(Thread.currentThread());
        int state = getState();
        // An unbuilt task is promoted so it can be run directly; states only rise, so a task
        // already past READY is rejected below.
        if (state == STATE_NOT_BUILT) markReady();
        if (listener != null) listener.onStart(this);

        if (getState() != STATE_READY) {
            // This only records an exception; the final check then turns it into STATE_FAILED with
            // reason ERROR and a null cause.
            reportException(new TaskException(this, null, "Task run while not ready"));
        } else {
            try {
                setState(STATE_RUNNING);
                while (true) {
                    if (isCancelled()) break;
                    try {
                        retryCount.addAndGet(1);
                        result = execute(getInput());
                        break;
                    } catch (Exception exception) {
                        // A delay of -1 means no more retries are allowed
                        long retryDelay = retryPolicy.getNextDelay();
                        if (retryDelay == -1) {
                            // Marking failed before rethrowing lets the outer catch record the
                            // exception while the final branch reports RETRY_LIMIT instead of
                            // ERROR.
                            failed.set(true);
                            throw exception;
                        }
                        if (listener != null) listener.onRetry(this, retryDelay, exception);
                        try {
                            TimeUnit.MILLISECONDS.sleep(retryDelay);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag; after a cancel the loop exits at its
                            // next check, otherwise the interruption ends the run as an error.
                            Thread.currentThread().interrupt();
                            if (!isCancelled()) throw e;
                        }
                    }
                }
            } catch (Exception e) {
                reportException(new TaskException(this, null, "Uncaught Task exception", e));
            } finally {
                runningThread.set(null);
            }
        }

        // Cancelled outranks the retry limit, which outranks a plain error, when choosing the
        // FailureReason.
        if (isCancelled() || isFailed() || !getExceptions().isEmpty()) {
            setState(STATE_FAILED);
            Throwable reason = null;
            if (!getExceptions().isEmpty()) {
                TaskException taskException = getExceptions().peek();
                if (taskException != null) {
                    // The reason is the cause of the first recorded TaskException, such as the
                    // last attempt's exception once retries run out.
                    reason = taskException.getCause();
                }
            }
            if (listener != null) {
                if (isCancelled()) listener.onFailure(this, FailureReason.CANCELLED, reason);
                else if (isFailed()) listener.onFailure(this, FailureReason.RETRY_LIMIT, reason);
                else listener.onFailure(this, FailureReason.ERROR, reason);
            }
        } else {
            setState(STATE_SUCCESS);
            if (listener != null) listener.onComplete(this);
        }
    }

    public enum FailureReason {CANCELLED, RETRY_LIMIT, ERROR}

    public static interface Listener {
        void onStart(RetryableTask task);

        void onRetry(RetryableTask task, long nextTryInMilliseconds, Throwable e);

        void onFailure(RetryableTask task, FailureReason failureReason, Throwable cause);

        void onComplete(RetryableTask task);
    }
}
