package com.calroto.task.core;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A Task represents a basic executable work unit with the addition of a few simple features:
 * - Execution state monitoring via {@link TaskObserver}s
 * - A single input and output for easy use in {@link DependentTask}s and executors
 * - Error reporting via {@link TaskException}s
 * - Automatic id numbering and hashing
 *
 *
 * Initial: A task will always start in the STATE_NOT_BUILT state. States only ever increase and the TaskObservers
 * are notified of every change.
 *
 * Execute:
 * -When the task {@link #run()} method is called, the task execution will start and the state will be set to STATE_RUNNING.
 * -When the {@link #run() task} has finished executing successfully, the state will be set to STATE_SUCCESS.
 * -When an error occurs, or the task is run while not ready, the state will be set to STATE_FAILED.
 *
 */
public abstract class Task<Targs, Tresults> implements Runnable {

    /**
     * Shared by all subclasses, so ids are unique within the process. equals and hashCode depend
     * on this.
     */
    private static final AtomicLong idCounter = new AtomicLong(0);

    private final long id = idCounter.getAndIncrement();

    private AtomicInteger state = new AtomicInteger(STATE_NOT_BUILT);
    private final ConcurrentLinkedQueue<TaskObserver> observers = new ConcurrentLinkedQueue<TaskObserver>();

    private final Queue<TaskException> exceptions = new ConcurrentLinkedQueue<TaskException>();

    private Targs input;

    protected Tresults result;

    protected Task(){}

    public Task(Targs input){
        this();
        this.input = input;
    }

    /**
     * The state only moves upward. Equal or lower values are ignored, and the loop retries when
     * another thread changes the state first.
     */
    protected void setState(int newState) {
        while(true){
            int state = this.state.get();
            if(state == newState) break;
            if(state > newState) break;
            if(this.state.compareAndSet(state, newState)){
                // Only the thread whose compareAndSet succeeded notifies. Notifications from
                // different threads can interleave, so observers may see changes out of order.
                for (TaskObserver observer : observers) {
                    observer.onStateChanged(this, state, newState);
                }
                return;
            }
        }
    }

    public int getState(){
        return state.get();
    }

    public Task addObserver(TaskObserver observer){
        observers.add(observer);
        return this;
    }

    /**
     * This is the execution method for the Task. It will call the derived Task's execute method.
     */
    @Override
    public void run() {
        // build or markReady must come first. Otherwise the task fails without calling execute.
        if(getState() != STATE_READY){
            setState(STATE_FAILED);
            reportException(new TaskException(this, null, "Task run while not ready"));
            return;
        }

        try {
            setState(STATE_RUNNING);
            result = execute(getInput());
            setState(STATE_SUCCESS);
        } catch (Exception e) {
            setState(STATE_FAILED);
            reportException(new TaskException(this, null, "Uncaught Task exception", e));
        }
    }

    /**
     * Gets the Task's input
     */
    public Targs getInput() {
        return input;
    }

    public Tresults getResult(){return result;}


    /**
     * The sub-class should define what this Task does when executed.
     */
    protected abstract Tresults execute(Targs input) throws Exception;

    protected void reportException(TaskException e){
        exceptions.add(e);
        for (TaskObserver observer : observers) {
            observer.onException(this, e);
        }
    }

    /**
     * Get the exceptions that have been reported while running this task.
     */
    public Queue<TaskException> getExceptions() {
        return exceptions;
    }

    /** Get the per-construction unique ID for this Task. */
    public long getId(){
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the id alone, so two tasks with equal inputs are still different tasks.
        return o instanceof Task && id == ((Task) o).id;
    }

    @Override
    public int hashCode() {
        // Truncating the long keeps equal ids hashing equally. Distinct ids collide only after
        // 2^32 tasks.
        return (int) id;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + getId();
    }

    /**
     * A simple listener so observers can be aware of the state of this Task.
     * Implementing classes should be reentrant and/or use synchronized methods.
     * The Observer may receive the same state change twice or get them out of order, and must be able to handle these situations.
     */
    public static interface TaskObserver {
        /**
         * Called when the {@code state} is changed. The {@code observed} Task is given for identification.
         */
        void onStateChanged(Task observed, int oldState, int newState) ;

        /**
         * Called once when an exception is reported while running the {@code observable} Task.
         * @see Task#getExceptions
         */
        void onException(Task observable, TaskException e);
    }

    /**
     * NOT_BUILT is the lowest value, so any other state can replace it.
     */
    public static final int STATE_NOT_BUILT = -1;
    public static final int STATE_PENDING_DEPENDENCY = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_COMPLETE = 4;
    /**
     * MAX_VALUE puts FAILED above every other state. Any state can move to it, and setState never
     * leaves it.
     */
    public static final int STATE_FAILED = Integer.MAX_VALUE;
}
