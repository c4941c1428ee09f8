/*
 * Defines a runnable unit of work that also reports a priority and a numeric id. It also holds the
 * shared lifecycle states and two common priority levels.
 */
package com.netease.cm.core.module.task.internal.base;

public interface Task<Params> extends Runnable {
    int getPriority();

    /**
     * BaseTask takes ids from one static counter that starts at 1, so each task instance gets a
     * distinct id.
     */
    long getTaskId();

    enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the result of the task has been delivered.
         */
        FINISHED,
    }

    /**
     * A common set of priorities for tasks.
     */
    final class Priorities {
        /**
         * The default priority value.
         */
        public static final int DEFAULT_PRIORITY = 3;
        /**
         * The raised priority value.
         */
        public static final int HIGH_PRIORITY = 5;
    }

}
