package com.calroto.task.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A DependentTask is a {@link com.calroto.task.core.Task} with the added functionality of monitoring
 * it's dependencies' and dependents' lifecycle and changing state accordingly.
 * <p/>
 *
 * During build:
 * -When a Task is built and all its dependencies are done (STATE_SUCCESS or STATE_COMPLETE),
 *  it's state is set to STATE_READY.
 * -Otherwise, it's state is set to STATE_PENDING_DEPENDENCY and it listens to
 *  state change events from the dependencies until they are all done.
 *
 * During run:
 * -When the Task {@link com.calroto.task.core.Task#run()} is called, it's state is set to STATE_RUNNING and
 *  the task is executed.
 *
 * -When the Task finishes execution successfully:
 *
 *   -If the Task does not have dependents:
 *    it's state is transitioned to STATE_COMPLETE.
 *   -If the Task has dependents:
 *    it stays in STATE_SUCCESS and listens to state change events from the dependents.
 *    When all dependents have reached STATE_COMPLETE, the Task's state is transitioned to STATE_COMPLETE.
 *
 * -When the Task finishes execution unsuccessfully, it's state is set to STATE_FAILED.
 *
 */
public abstract class DependentTask<Targs, Tresults> extends Task<Targs, Tresults> implements Task.TaskObserver {

    private DependentTask<?, Targs> parent;
    private final ConcurrentHashMap<Task, Integer> dependencyStates = new ConcurrentHashMap<Task, Integer>();
    private final ConcurrentHashMap<Task, Integer> dependentStates = new ConcurrentHashMap<Task, Integer>();

    private final AtomicLong dependencyEvents = new AtomicLong(Integer.MIN_VALUE);
    private final AtomicLong dependentEvents = new AtomicLong(Integer.MIN_VALUE);

    public DependentTask(Targs input){
        super(input);
    }

    /**
     * A task with no dependencies goes straight to READY. Dependencies added after this call are
     * not checked again, so add them first.
     */
    public DependentTask build(){
        if(getState() != Task.STATE_NOT_BUILT) throw new IllegalStateException("Task built while out of the STATE_NOT_BUILT state");

        if(allDependenciesDone()){
            setState(Task.STATE_READY);
        } else {
            setState(Task.STATE_PENDING_DEPENDENCY);
        }
        return this;
    }

    public DependentTask addDependency(Task dependency){
        // Links both ways: this task hears the dependency's state changes. A DependentTask
        // dependency also hears ours and records this task as a dependent, which is what lets it
        // reach COMPLETE.
        dependency.addObserver(this);
        // Records the state at link time, so a dependency that is already done counts as done at
        // build.
        dependencyStates.put(dependency, dependency.getState());
        if(dependency instanceof DependentTask){
            addObserver((DependentTask) dependency);
            ((DependentTask) dependency).dependentStates.put(this, getState());
        }
        return this;
    }

    public DependentTask setParent(DependentTask<?, Targs> parent){
        this.parent = parent;
        // The parent becomes a dependency, so getInput only reads the parent's result once the
        // parent has succeeded.
        return addDependency(parent);
    }

    @Override
    public Targs getInput() {
        if (parent != null) {
            return parent.getResult();
        } else {
            return super.getInput();
        }
    }

    @Override
    public void run() {
        super.run();
        // With dependents, the task stays in SUCCESS until every dependent reports COMPLETE
        // through onStateChanged.
        if(getState() == STATE_SUCCESS && dependentStates.isEmpty()){
            setState(STATE_COMPLETE);
        }
    }

    private boolean allDependenciesDone(){
        for (Integer state : dependencyStates.values()) {
            switch (state) {
                case Task.STATE_SUCCESS:
                case Task.STATE_COMPLETE:
                    continue;

                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Throws for NOT_BUILT and FAILED, since neither is listed.
     */
    private boolean dependentsDone(){
        int state = getState();
        switch(state){
            case Task.STATE_PENDING_DEPENDENCY:
            case Task.STATE_READY:
            case Task.STATE_RUNNING:
                return false;
            case Task.STATE_SUCCESS:
                for (Integer v : dependentStates.values()) {
                    if(!v.equals(STATE_COMPLETE)) return false;
                }
                return true;
            case Task.STATE_COMPLETE:
                return true;
            default:
                throw new IllegalStateException(this + " Unknown state: " + state);
        }
    }

    @Override
    public void onStateChanged(Task task, int oldState, int newState) {

        /* Check if this task is a dependency of ours or a dependent. */
        if(dependencyStates.containsKey(task)){
            // Every event takes a number. Only the handler whose number is still the latest after
            // its checks changes state, so an older concurrent event cannot act on stale data.
            long event = dependencyEvents.incrementAndGet();
            /* Ignore out of order updates. */
            if(newState > dependencyStates.get(task)){
                dependencyStates.put(task, newState);

                if((newState == Task.STATE_SUCCESS || newState == Task.STATE_COMPLETE) // If a dependency has succeeded, and
                && (getState() == Task.STATE_PENDING_DEPENDENCY) // I am currently waiting on my dependencies, and
                && allDependenciesDone()) // all my dependencies are done,
                    if(event == dependencyEvents.get()) // and this was the last event, then
                        setState(Task.STATE_READY);     // I am now ready to run.
            }

        } else if(dependentStates.containsKey(task)){
            long event = dependentEvents.incrementAndGet();
            /* Ignore out of order updates. */
            if(newState > dependentStates.get(task)){
                dependentStates.put(task, newState);

                if((newState == Task.STATE_COMPLETE) // If a dependent has completed, and
                  && dependentsDone()) // all my dependents are done,
                    if(event == dependentEvents.get()) // and this was the last event, then
                        setState(Task.STATE_COMPLETE);     // I am now finished.
            }
        }
    }

    @Override
    public void onException(Task task, TaskException exception) {
        // No-op
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + getId();
    }

}
