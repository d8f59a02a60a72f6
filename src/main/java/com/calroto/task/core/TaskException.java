/*
 * An exception tied to the Task that reported it and an optional context object, built with or
 * without an underlying cause.
 */
package com.calroto.task.core;

public class TaskException extends Exception {

    private final Task task;
    private final Object context;

    public TaskException(Task task, Object context, String message) {
        super(message);
        this.task = task;
        this.context = context;
    }

    public TaskException(Task task, Object context, String message, Throwable cause) {
        super(message, cause);
        this.task = task;
        this.context = context;
    }

}
