/*
 * Relays a request's outcome to its PreRequestTask. On success the task moves to step 2 and keeps
 * the response, and on error it moves to step 3 with an empty result. In both cases the task's
 * synchronous callback, when one is set, receives the same outcome.
 */
package app.offline;

import com.netease.sdk.offline.pretask.PreRequestTask;
import com.netease.sdk.request.RequestTask;

public final class PreRequestCallback implements RequestTask.Callback {
    public final PreRequestTask task;

    public PreRequestCallback(PreRequestTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(String result) {
        PreRequestTask doTask = this.task;
        doTask.setStep(2);
        if (doTask != null) {
            doTask.setResult(result);
            if (doTask.getSynCallback() != null) {
                doTask.getSynCallback().onSuccess(result);
            }
        }
    }

    @Override
    public final void onError(String error) {
        PreRequestTask doTask = this.task;
        doTask.setStep(3);
        if (doTask != null) {
            doTask.setResult("");
            if (doTask.getSynCallback() != null) {
                doTask.getSynCallback().onError(error);
            }
        }
    }
}
