/*
 * Exercises the task framework: DependentTask subclasses are built, run and pass results to
 * children, and RetryableTask retries according to a RetryPolicy and reports to a Listener.
 * Observers and listeners append strings to one shared list, and each test asserts the exact
 * sequence, so any change to state numbering, event order or message text shows up here. Echo
 * fails on null input; Flaky fails a set number of tries before succeeding.
 */
package com.calroto.task.core;

import com.calroto.task.pool.SingleWorkerExecutor;
import com.calroto.task.retry.RetryPolicy;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TaskTest {
    /**
     * Synchronized because worker threads and the test thread both append to it.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    final Task.TaskObserver observer = new Task.TaskObserver() {
        public void onStateChanged(Task task, int oldState, int newState) { events.add(oldState + ">" + newState); }
        public void onException(Task task, TaskException e) { events.add(e.getMessage() + ": " + e.getCause()); }
    };

    final RetryableTask.Listener listener = new RetryableTask.Listener() {
        public void onStart(RetryableTask task) { events.add("start"); }
        public void onRetry(RetryableTask task, long ms, Throwable e) { events.add("retry " + ms + " " + e.getMessage()); }
        public void onFailure(RetryableTask task, RetryableTask.FailureReason reason, Throwable cause) { events.add(reason + " " + cause); }
        public void onComplete(RetryableTask task) { events.add("complete " + task.getResult()); }
    };

    static class Echo extends DependentTask<String, String> {
        Echo(String input) { super(input); }

        protected String execute(String input) throws Exception {
            if (input == null) throw new IOException("no input");
            return input;
        }
    }

    /** Fails its first {@code failures} tries. */
    static class Flaky extends RetryableTask<Integer, String> {
        int tries;

        Flaky(final long[] delays, Listener listener, int failures) {
            super(new RetryPolicy() {
                int next;
                // Hands out the delays in order, then -1, which the tests show ends retrying with
                // RETRY_LIMIT.
                public long getNextDelay() { return next < delays.length ? delays[next++] : -1; }
            }, listener, failures);
        }

        protected String execute(Integer failures) throws Exception {
            // tries counts every call, so with failures = 1 the first try throws "try 1" and the
            // second returns "after 2".
            if (++tries <= failures) throw new IOException("try " + tries);
            return "after " + tries;
        }
    }

    @Test
    public void tasksRunOnOneWorkerAndReportTheirStates() throws Exception {
        Echo echo = new Echo("hi");
        Echo broken = new Echo(null);
        echo.addObserver(observer);
        broken.addObserver(observer);
        echo.build();
        broken.build();
        Flaky flaky = new Flaky(new long[]{5}, listener, 1);

        // A single worker runs the three submissions in submit order, which is why the combined
        // event list has a fixed order and the largest pool size is 1.
        SingleWorkerExecutor pool = new SingleWorkerExecutor("sync", 1, TimeUnit.SECONDS);
        List<Future<?>> runs = Arrays.<Future<?>>asList(pool.submit(echo), pool.submit(flaky), pool.submit(broken));
        for (Future<?> run : runs) run.get(5, TimeUnit.SECONDS);
        pool.shutdown();

        assertEquals("hi", echo.getResult());
        assertEquals(Task.STATE_COMPLETE, echo.getState());
        assertEquals(Task.STATE_SUCCESS, flaky.getState());
        assertEquals(Task.STATE_FAILED, broken.getState());
        assertEquals(1, pool.getLargestPoolSize());
        // The first two entries are the two builds; echo's moves follow, then Flaky's listener
        // events, then broken's run, where its IOException moves it to 2147483647 and reaches the
        // observer rather than the Future.
        assertEquals(Arrays.asList("-1>1", "-1>1", "1>2", "2>3", "3>4", "start", "retry 5 try 1", "complete after 2",
                "1>2", "2>2147483647", "Uncaught Task exception: java.io.IOException: no input"), events);
    }

    @Test
    public void aDependentTaskWaitsForItsParentTakesItsResultAndBothComplete() {
        Echo parent = new Echo("hi");
        Echo child = new Echo(null);
        child.setParent(parent);
        parent.build();
        child.build();
        // A child whose parent has not run waits after build; the parent's success makes it READY,
        // the child then runs on the parent's result instead of its own null input, and its
        // completion also completes the parent.
        assertEquals(Task.STATE_PENDING_DEPENDENCY, child.getState());
        parent.run();
        assertEquals(Task.STATE_SUCCESS, parent.getState());
        assertEquals(Task.STATE_READY, child.getState());
        child.run();
        assertEquals("hi", child.getResult());
        assertEquals(Task.STATE_COMPLETE, child.getState());
        assertEquals(Task.STATE_COMPLETE, parent.getState());
    }

    @Test
    public void retryLimitCancelAndRunWhileNotReadyEndInFailure() throws Exception {
        // delays {0} allows one retry: try 1 fails, the 0 ms retry runs try 2, which fails too,
        // and the exhausted policy ends with RETRY_LIMIT carrying try 2 as its cause.
        Flaky limited = new Flaky(new long[]{0}, listener, 9);
        limited.run();
        assertEquals(Task.STATE_FAILED, limited.getState());
        assertEquals(Arrays.asList("start", "retry 0 try 1", "RETRY_LIMIT java.io.IOException: try 2"), events);

        events.clear();
        Flaky waiting = new Flaky(new long[]{60000}, listener, 1);
        Thread thread = new Thread(waiting);
        thread.start();
        while (!events.contains("retry 60000 try 1")) Thread.sleep(5);
        // Cancelling during the delay wakes the thread, skips the second try and reports CANCELLED
        // with no cause.
        waiting.cancel(true);
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertEquals(1, waiting.tries);
        assertEquals(Arrays.asList("start", "retry 60000 try 1", "CANCELLED null"), events);

        events.clear();
        Flaky twice = new Flaky(new long[0], listener, 0);
        twice.run();
        // A second run of an already finished RetryableTask starts again but reports ERROR with no
        // cause and leaves it FAILED.
        twice.run();
        Echo unbuilt = new Echo("hi");
        unbuilt.addObserver(observer);
        // Running without build is refused: the observer sees a move straight from -1 to
        // 2147483647 plus a "not ready" exception, and no result is set.
        unbuilt.run();
        assertEquals(Task.STATE_FAILED, twice.getState());
        assertEquals(null, unbuilt.getResult());
        assertEquals(Arrays.asList("start", "complete after 1", "start", "ERROR null",
                "-1>2147483647", "Task run while not ready: null"), events);
    }
}
