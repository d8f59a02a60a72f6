// Stand-in for the messaging SDK's worker thread pool (com.calroto.task.pool).
package com.calroto.task.pool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A ThreadPoolExecutor whose threads are named "poolName-1", "poolName-2", ... */
public class WorkerPool extends ThreadPoolExecutor {

    public WorkerPool(String poolName, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                      TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, namedThreads(poolName));
    }

    private static ThreadFactory namedThreads(final String poolName) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, poolName + "-" + count.incrementAndGet());
            }
        };
    }
}
