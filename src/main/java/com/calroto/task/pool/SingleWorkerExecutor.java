package com.calroto.task.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A {@link WorkerPool} that creates only 1 thread at a time and never keeps more than it's required.
 *
 * @see com.calroto.task.pool
 */
public class SingleWorkerExecutor extends WorkerPool {


    /**
     * Construct a SingleWorkerExecutor with no core threads and at most a single worker thread.
     *
     * @param poolName the Pool name
     * @param keepAliveTime the maximum time keeping a thread that has been inactive, before terminating it.
     * @param keepAliveUOM  the time unit
     */
    public SingleWorkerExecutor(String poolName, long keepAliveTime, TimeUnit keepAliveUOM) {
        // Zero core threads and one maximum. The LinkedBlockingQueue is created without a
        // capacity, so pending work is not limited by queue size.
        super(poolName, 0, 1, keepAliveTime, keepAliveUOM, new LinkedBlockingQueue<Runnable>());
    }


}
