/*
 * Carries one render report from the page as a bean: a nested TimeStamp holds the render moment,
 * and costList maps each step's name to its cost. All members are plain getter and setter pairs,
 * so either field may be null when the report leaves it out.
 */
package com.netease.sdk.event.weview;

import com.netease.sdk.idInterface.IPatchBean;

import java.util.Map;

/**
 * JS-bridge "render": the page reports it rendered, with its time stamps and per-step costs.
 */
public class NERenderBean implements IPatchBean {
    private TimeStamp timestamp;
    private Map<String, Long> costList;

    public static class TimeStamp implements IPatchBean {
        private long render;

        public long getRender() {
            return render;
        }

        public void setRender(long render) {
            this.render = render;
        }
    }

    public TimeStamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(TimeStamp timestamp) {
        this.timestamp = timestamp;
    }

    public Map<String, Long> getCostList() {
        return costList;
    }

    public void setCostList(Map<String, Long> costList) {
        this.costList = costList;
    }
}
