/*
 * Bridges TaskImpl tasks to blocking and pool-based use. submit runs a Callable on the
 * BackgroundExecutors pool and returns the TaskImpl that its TaskCompletionSource completes. await
 * blocks a non-UI thread until such a task completes, then returns its result or throws.
 * Completion state, result and exception are read only under the task's lock. When the task is not
 * yet complete, await waits on a latch tied to a success listener and a failure listener.
 */
package app.tasks;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import taskimpl.CallableRunner;
import taskimpl.FailureCallback;
import taskimpl.SuccessCallback;
import taskimpl.TaskAwait;
import taskimpl.TaskImpl;

/**
执行和等待异步任务的辅助方法。
*/
public final class Tasks {

  static {
    // One TaskAwait is constructed when Tasks is first initialized; the instance is not kept.
    new TaskAwait();
  }

  /**等待给定的{@link Task2}完成并返回其结果。
   *如果任务已经完成，则返回此任务的结果。
   *必须不在UI线程上调用。
   *@param task要检索其结果的任务
   *@throws ExecutionException如果任务完成但不成功
   *@throws InterruptedException如果在等待期间当前线程被中断
   */
  public static <TResult> TResult await(Task2<TResult> task)
      throws ExecutionException, InterruptedException {
    // A blocking wait on the main looper's thread would freeze the UI, so such calls fail at once.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("await must not be called on the UI thread");
    }

    // The cast requires every Task2 passed in to be a TaskImpl; any other subclass throws
    // ClassCastException.
    TaskImpl awaitable = (TaskImpl) task;

    // 任务内部保存了完成状态、异常以及结果
    boolean complete;
    synchronized (awaitable.lock) {
      complete = awaitable.complete;
    }
    if (complete) {// 说明结果已经出现，直接读取
      if (task.isSuccessful()) {
        awaitable = (TaskImpl) task;

        synchronized (awaitable.lock) {
          // Even for a successful task, a stored exception is rethrown wrapped in RuntimeException
          // rather than ExecutionException.
          if (awaitable.exception != null) {
            Exception exception = awaitable.exception;
            throw new RuntimeException(exception);
          }

          return (TResult) awaitable.result;
        }
      }
      awaitable = (TaskImpl) task;

      Exception exception;
      synchronized (awaitable.lock) {
        exception = awaitable.exception;
      }
      // An unsuccessful task surfaces its stored exception as the cause of an ExecutionException.
      throw new ExecutionException(exception);
    }

    // 任务尚未完成：注册监听器，等任务完成之后再读取结果。
    TaskAwait.AwaitListener awaiter = new TaskAwait.AwaitListener<>();

    // A success listener and a failure listener share one awaiter and dispatch through the
    // main-thread executor, so the awaiter hears of either outcome.
    awaitable.addListener(new SuccessCallback<>(BackgroundExecutors.INSTANCE.mainExecutor, awaiter));
    awaitable.addListener(new FailureCallback<>(BackgroundExecutors.INSTANCE.mainExecutor, awaiter));

    // Blocks until the awaiter's latch opens; an interrupt while waiting surfaces as
    // InterruptedException to the caller.
    awaiter.latch.await();

    // After waking, the result is read exactly as on the already-complete path above.
    if (task.isSuccessful()) {// 返回任务结果
      synchronized (awaitable.lock) {
        if (awaitable.exception != null) {
          Exception exception = awaitable.exception;
          throw new RuntimeException(exception);
        }

        return (TResult) awaitable.result;
      }
    }

    Exception exception;
    synchronized (awaitable.lock) {
      exception = awaitable.exception;
    }
    throw new ExecutionException(exception);
  }


  /**
   * 在后台线程池中执行给定的任务，并返回表示其结果的任务。
   * 若线程池拒绝执行，返回的任务以该异常结束。
   *@param callable 要执行的任务
   */

  public static TaskImpl submit(
          final Callable callable) {
    final ThreadPoolExecutor executor = BackgroundExecutors.INSTANCE.executor;
    TaskCompletionSource localTaskCompletionSource = new TaskCompletionSource();

    try {
      // If execute throws, for example with RejectedExecutionException, the returned task
      // completes with that exception instead of the call throwing.
      executor.execute(new CallableRunner(localTaskCompletionSource, callable));
    } catch (Exception localException) {
      localTaskCompletionSource.setException(localException);
    }
    // Returned whether the task is pending or already failed.
    return localTaskCompletionSource.state;
  }
}
