/*
 * Runs a task's doInBackground on whatever thread executes its WorkerTaskRunnable and delivers the
 * result to onPostExecute on the main thread. The runnable calls WorkerCallable.call, which sets
 * started, computes the result and posts it as a TaskResult message to one shared MainHandler. The
 * handler calls onPostExecute unless cancelled is set, then marks the task FINISHED. If started is
 * still false after the call, the runnable posts the result itself, so delivery happens once
 * either way.
 */
package com.netease.cm.core.module.task.internal.base;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import threadpool.AbstractTask;
import threadpool.FocusEventBus;

/**
 * The base task, which runs {@link #doInBackground()} on a worker thread and
 * delivers the result to {@link #onPostExecute(Object)} on the main thread.
 * It supports priority control.
 */
public abstract class BaseTask<Params, Progress, Result>
        extends AbstractTask<Params, Progress, Result> {
    /**
     * Volatile so that the FINISHED write made on the main thread is visible to other threads
     * without locking.
     */
    public volatile Task.Status status = Task.Status.PENDING;
    /**
     * Shared by all tasks and created on first use inside getMainHandler, so it can still be null
     * if read directly.
     */
    public static MainHandler mainHandler;

    /**
     * Read only at delivery time: when set, onPostExecute is skipped, but the status still becomes
     * FINISHED.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * WorkerCallable.call sets it before posting. TaskRunnable.run reads it afterwards to decide
     * whether a fallback post is needed.
     */
    public final AtomicBoolean started = new AtomicBoolean();

    public final WorkerTaskRunnable workerTaskRunnable;

    public int priority;
    /**
     * Static, so ids are unique across every BaseTask subclass in the process: the first task gets
     * 1, the next 2, and so on.
     */
    public static final AtomicLong taskIdCounter = new AtomicLong(1);
    public final FocusEventBus callable;
    public final WorkerCallable<Params, Result> workerCallable;
    public final long taskId;

    /**
     * Creates a new Task.
     */
    public BaseTask(FocusEventBus callable) {
        this.priority = Task.Priorities.DEFAULT_PRIORITY;
        this.callable = callable;
        // Built before the runnable because the runnable wraps it. Both keep this task as their
        // owner.
        this.workerCallable = new WorkerCallable<Params, Result>(this);
        this.workerTaskRunnable = new WorkerTaskRunnable(this, workerCallable);
        this.taskId = taskIdCounter.getAndIncrement();
    }


    /**
     * Wraps the result in a one-element TaskResult and queues it, so the call returns at once on
     * any thread. The cast to Result is unchecked under erasure, so a wrong type only fails later
     * inside an onPostExecute override.
     */
    public final void postResult(Object result) {
        final Message message = getMainHandler().obtainMessage(MessageId.MSG_POST_RESULT,
                new TaskResult<Result>(this, (Result) result));
        message.sendToTarget();
    }

    private static Handler getMainHandler() {
        // Holding the lock on AsyncTask.class makes the null check and the creation one step, so
        // concurrent first callers still share a single handler.
        synchronized (AsyncTask.class) {
            if (mainHandler == null) {
                mainHandler = new MainHandler();
            }
            return mainHandler;
        }
    }

    @Override
    public final int getPriority() {
        return priority;
    }

    @Override
    public final long getTaskId() {
        return taskId;
    }

    //
// The methods are supposed to be overrided.
//

    /**
     * Call the method in background, which is executed on a worker thread.
     *
     * @return the result of task
     * @see #onPostExecute(Object)
     */
    @WorkerThread
    public abstract Object doInBackground();

    /**
     * Called when the task has finished. The method is invoked on the UI thread.
     *
     * @param result the result of task
     * @see #doInBackground()
     */
    @MainThread
    public abstract void onPostExecute(Result result);

    private static class MessageId {

        public static final int MSG_POST_RESULT = 0x1;
        public static final int MSG_CANCELED = 0x2;

        private MessageId() {

        }

    }

    //
// The classes used to pass messages to Main thread.
//

    /**
     * A wrapper class that is used to post message from working thread to main thread.
     *
     * @see Message
     */
    public static final class TaskResult<Result> {
        @SuppressWarnings({"rawtypes"})
        public final BaseTask task;
        public final Result[] data;

        public TaskResult(@SuppressWarnings("rawtypes") BaseTask task, Result... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * Delivers the results of tasks on the main thread.
     */
    public static final class MainHandler extends Handler {
        public MainHandler() {
            // Binding to the main looper makes handleMessage run on the main thread, even if the
            // handler is first created on a worker thread.
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void handleMessage(Message msg) {
            // The cast runs before the switch, so every message sent to this handler must carry a
            // TaskResult or null in obj, whatever its what value.
            final TaskResult<Object> result = (TaskResult<Object>) msg.obj;
            switch (msg.what) {
                case MessageId.MSG_POST_RESULT:
                    // postResult always sends a one-element array, so a null result from
                    // doInBackground takes the else branch as data[0]. This branch only covers
                    // TaskResults built with no data.
                    if (result.data == null || result.data.length == 0) {
                        if (!result.task.cancelled.get()) {
                            result.task.onPostExecute(null);
                        }
                        // Set after delivery whether or not the task was cancelled, so FINISHED
                        // only means the message was handled.
                        result.task.status = Task.Status.FINISHED;
                    } else {
                        if (!result.task.cancelled.get()) {
                            result.task.onPostExecute(result.data[0]);
                        }
                        result.task.status = Task.Status.FINISHED;
                    }
                    break;
                case MessageId.MSG_CANCELED:
                    // Nothing to do on cancellation.
                    break;
                default:
                    break;
            }
        }
    }

    //
// The class implemented Callable is used as a wrapper of
// the call method of task, which submitted to an executor for execution.
//
    public abstract static class TaskCallable<Params, Result> implements Callable<Result> {
        public Params[] params;
    }

    public static final class WorkerCallable<Params, Result> extends TaskCallable<Params, Result> {

        public final BaseTask<?, ?, ?> owner;

        public WorkerCallable(BaseTask<?, ?, ?> owner) {
            this.owner = owner;
        }

        @Override
        public final Result call() throws Exception {
            // Set before postResult, so run sees true after call returns and skips its fallback
            // post.
            owner.started.set(true);
            // If doInBackground throws, the exception leaves call, run's outer catch prints it,
            // and no result is posted. onPostExecute is then never called for that run.
            Result result = (Result) owner.doInBackground();
            owner.postResult(result);
            return result;
        }
    }

    //
// The class implemented Runnable is used as a wrapper of
// the run method of task, which submitted to an executor for execution.
//
    public class TaskRunnable<Result> implements Task<Params> {

        public final TaskCallable<Params, Result> callable;

        /**
         * Holds call's return value so the fallback post can send it. It stays null when callable
         * is null.
         */
        public Result result;

        public TaskRunnable(WorkerCallable<Params, Result> callable) {
            this.callable = callable;
        }

        /**
         * As an inner class, it reads the enclosing task's live priority and id fields, so later
         * priority changes are seen here.
         */
        @Override
        public final int getPriority() {
            return priority;
        }

        @Override
        public final long getTaskId() {
            return taskId;
        }

        @WorkerThread
        @Override
        public final void run() {
            try {
                // With a null callable nothing is computed and started stays false, so the
                // fallback below posts null and onPostExecute still runs once.
                if (callable != null) {
                    result = callable.call();
                }
                // Requires this object to be a WorkerTaskRunnable. Any other subclass would throw
                // ClassCastException here, which the outer catch prints.
                WorkerTaskRunnable workerTask = (WorkerTaskRunnable) this;
                try {
                    if (!workerTask.owner.started.get()) {
                        workerTask.owner.postResult(result);
                    }
                } catch (final Exception e) {
                    // A failure while posting is logged instead of rethrown, so run still ends
                    // normally on the worker thread.
                    Log.e("a", e.getLocalizedMessage(), e);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final class WorkerTaskRunnable extends
            TaskRunnable<Result> {
        public final BaseTask<Params, Progress, Result> owner;

        public WorkerTaskRunnable(BaseTask<Params, Progress, Result> owner, WorkerCallable<Params, Result> callable) {
            super(callable);
            this.owner = owner;
        }

    }

}
