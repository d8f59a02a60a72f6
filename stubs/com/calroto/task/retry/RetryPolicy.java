// Stand-in for the messaging SDK's retry policy (com.calroto.task.retry).
package com.calroto.task.retry;

public interface RetryPolicy {

    /** Milliseconds to wait before the next try, or -1 when no more retries are allowed. */
    long getNextDelay();
}
