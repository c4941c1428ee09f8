/*
 * Runs a request ahead of time and keeps its progress in step and its answer in result. runRequest
 * sets step to 1 and hands the task to the executor that EngineManager finds for it.
 */
package com.netease.sdk.offline.pretask;

import com.netease.sdk.request.RequestTask;

import app.offline.PreRequestCallback;
import webcore.EngineManager;
import webrequest.RequestExecutor;

/**
 * A request made before the page asks for it. step: 0 not started, 1 running, 2 answered,
 * 3 failed. A page call that arrives while it runs waits through synCallback.
 */
public class PreRequestTask extends RequestTask<Object> {
    private int step;
    private String result;
    /**
     * Transient, so a serialized copy carries no waiting caller.
     */
    private transient RequestTask.Callback synCallback;

    public void runRequest() {
        step = 1;
        // The callback is set before execution so that the answer goes to a PreRequestCallback
        // bound to this task.
        setCallback(new PreRequestCallback(this));
        RequestExecutor executor = EngineManager.findExecutor(this);
        // When no executor is found, nothing is sent and step stays at 1.
        if (executor != null) {
            executor.execute();
        }
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public RequestTask.Callback getSynCallback() {
        return synCallback;
    }

    public void setSynCallback(RequestTask.Callback synCallback) {
        this.synCallback = synCallback;
    }
}
