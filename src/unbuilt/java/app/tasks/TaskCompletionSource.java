/*
 * Producer side of a TaskImpl. setResult or setException completes the shared state once under its
 * lock, wakes threads waiting on that lock and notifies its listeners. state is the object handed
 * out as the task.
 */
package app.tasks;

import taskimpl.TaskImpl;

/**
描述后台操作并控制其{@link Task2}的源。

@param <TResult>成功结果的类型
 */
public final class TaskCompletionSource<TResult> {
    public final TaskImpl<TResult> state = new TaskImpl<>();

    /**
     * 以指定的异常结束任务。
     *
     * <p>如果任务已完成，则不做任何事。
     */
    public final void setException(Exception exception) {
        final TaskImpl<TResult> awaitable = state;
        synchronized (awaitable.lock) {
            // The first completion wins: later calls see complete set and return without touching
            // result or exception.
            if (awaitable.complete) {
                return;
            }
            awaitable.complete = true;
            awaitable.exception = exception;

            // Waiters are woken and listeners run while the lock is still held.
            awaitable.lock.notifyAll();
            awaitable.notifyListeners();
        }
    }

    /**
     * 将任务结果设置为指定的结果。
     * <p>
     * 如果任务已完成，则不做任何事。
     */
    public final void setResult(TResult result) {
        final TaskImpl<TResult> awaitable = state;
        synchronized (awaitable.lock) {
            if (awaitable.complete) {
                return;
            }
            awaitable.complete = true;
            awaitable.result = result;

            awaitable.lock.notifyAll();
            awaitable.notifyListeners();
        }
    }
}
