/*
 * Turns one configured API entry into a new PreRequestTask on every call, so each run gets its own
 * task and state.
 */
package com.netease.sdk.offline.config.bean;

import com.netease.sdk.idInterface.IPatchBean;
import com.netease.sdk.offline.pretask.PreRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * An API an offline page calls at start; requested in advance when the page loads.
 */
public class PreRequestApi implements IPatchBean {
    private String url;
    private String method;
    private Map<String, Object> params;
    private Map<String, Object> headers;

    /** The task for one load of pageUrl. */
    public PreRequestTask generatePreRequestTask(String pageUrl) {
        PreRequestTask task = new PreRequestTask();
        task.setUrl(url);
        task.setMethod(method);
        // Params and headers are copied into new maps, and null becomes an empty map, so changes
        // made to a task's maps never reach this config entry.
        task.setParams(params == null ? new HashMap<>() : new HashMap<>(params));
        task.setHeaders(headers == null ? new HashMap<>() : new HashMap<>(headers));
        return task;
    }
}
