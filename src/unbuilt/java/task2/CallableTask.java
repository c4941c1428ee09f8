/*
 * Runs a PriorityTask's callable through BaseTask and reports the outcome to the AsyncCallable's
 * TaskCallback. doInBackground calls the callable; on an exception it reports onFailure, sets the
 * failed flag and returns null. onPostExecute reads that flag, so a callback gets either onFailure
 * or onSuccess, not both.
 */
package task2;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.task.internal.base.BaseTask;

import callback.TaskCallback;

import task.PriorityTask;
import task.PriorityTask.AsyncCallable;

import threadpool.PoolManager;

public final class CallableTask extends BaseTask<Object, Long, Object> {
    public final AsyncResult holder;

    public CallableTask(PoolManager poolManager, AsyncCallable asyncCallable) {
        super(poolManager);
        // Stored as AsyncResult, but both methods cast it back to AsyncCallable.
        this.holder = asyncCallable;
    }

    @Override // com.netease.cm.core.module.task.internal.base.BaseTask
    public final Object doInBackground() {
        AsyncCallable asyncCallable = (AsyncCallable) this.holder;
        PriorityTask priorityTask = asyncCallable.outer;
        try {
            // The callable's value becomes the result handed to onPostExecute.
            return priorityTask.callable.call();
        } catch (Exception e) {
            e.printStackTrace();
            TaskCallback taskCallback = asyncCallable.callback;
            if (taskCallback != null) {
                taskCallback.onFailure(new Failure(e));
            }
            // Set before returning, because onPostExecute runs afterwards and checks this flag to
            // skip onSuccess.
            asyncCallable.failed = true;
            priorityTask.executor.settings.getClass();
            return null;
        }
    }

    @Override // com.netease.cm.core.module.task.internal.base.BaseTask
    public final void onPostExecute(Object result) {
        AsyncCallable asyncCallable = (AsyncCallable) this.holder;
        // the success callback is skipped when doInBackground already reported a failure
        if (!asyncCallable.failed) {
            TaskCallback taskCallback = asyncCallable.callback;
            if (taskCallback != null) {
                taskCallback.onSuccess(result);
            }
        }
        PriorityTask priorityTask = asyncCallable.outer;
        priorityTask.getClass();
        priorityTask.executor.settings.getClass();
    }
}
