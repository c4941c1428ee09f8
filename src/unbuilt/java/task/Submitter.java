package task;

import call.Task2;

/**
 * Submission point; TaskExecutor forwards to a delegate that is built on first use.
 */
public interface Submitter {

    /**
     * Runs asynchronous operation
     */
    Task2<Void> submit(Runnable runnable);
}
