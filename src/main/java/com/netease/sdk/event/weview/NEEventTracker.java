/*
 * Collects timestamps for one WebView page session as it progresses. start resets state, loadUrl
 * and pageFinished stamp the current clock, and render prefers a timestamp reported by the page.
 * The reporting side reads the getters afterwards. The session id is created once per tracker and
 * survives start, so repeated starts share it.
 */
package com.netease.sdk.event.weview;

import java.util.Map;
import java.util.UUID;

/**
 * Timing of one WebView page session (start, load, render, end), its fail type and whether the
 * page was served from an offline package; NERenderFlow reports it.
 */
public class NEEventTracker {
    private final String sessionId = UUID.randomUUID().toString();
    private long startTime;
    private long loadUrlTime;
    private long webViewLoadTime;
    private long renderTime;
    private long pageFinishedTime;
    private long endTimeStamp;
    private int reTryEventTime;
    private String loadUrl;
    private String failType;
    private boolean offline;
    private Map<String, Long> costList;

    public String getSessionId() {
        return sessionId;
    }

    /** A new session starts: timings of the previous page are cleared. */
    public void start(long loadTime) {
        startTime = loadTime;
        loadUrlTime = 0;
        renderTime = 0;
        pageFinishedTime = 0;
        endTimeStamp = 0;
        loadUrl = null;
        failType = null;
        offline = false;
        costList = null;
    }

    public void loadUrl(String url) {
        loadUrl = url;
        // Wall-clock milliseconds, the same clock as the fallback in render and pageFinished.
        loadUrlTime = System.currentTimeMillis();
    }

    /** Clears the render time before a new render report. */
    public void resentRender() {
        renderTime = 0;
    }

    public void render(NERenderBean bean) {
        long render = 0;
        if (bean != null && bean.getTimestamp() != null) {
            render = bean.getTimestamp().getRender();
        }
        // A page-reported render time wins when positive; otherwise the call time is used, e.g. a
        // bean reporting 0 records now.
        renderTime = render > 0 ? render : System.currentTimeMillis();
    }

    /** The page at url is served from an offline package. */
    public void updateUrlOffline(String url, boolean offline) {
        this.offline = offline;
    }

    /** The main frame finished loading url. */
    public void pageFinished(String url) {
        pageFinishedTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLoadUrlTime() {
        return loadUrlTime;
    }

    public long getWebViewLoadTime() {
        return webViewLoadTime;
    }

    public void setWebViewLoadTime(long webViewLoadTime) {
        this.webViewLoadTime = webViewLoadTime;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public long getPageFinishedTime() {
        return pageFinishedTime;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public int getReTryEventTime() {
        return reTryEventTime;
    }

    public void setRetryEventTime(long reTryEventTime) {
        // The long is narrowed to int, keeping only the low 32 bits.
        this.reTryEventTime = (int) reTryEventTime;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    public boolean isOffline() {
        return offline;
    }

    public Map<String, Long> getCostList() {
        return costList;
    }

    public void setCostList(Map<String, Long> costList) {
        // The map is stored as given, so later changes the caller makes to it show through.
        this.costList = costList;
    }
}
