/*
 * Builds a summary of one web page render from an NEEventTracker. initEvent copies the tracker's
 * cost entries, works out success and total time, and adds three sub-timings to the shared
 * costList map, turning negative spans into 0. The preload, data-success and offline flags are not
 * touched by initEvent and must be set separately. Times stay at their defaults until initEvent is
 * called, and toString serializes the object through JsonUtils.
 */
package com.netease.sdk.event.weview;

import com.netease.sdk.idInterface.IPatchBean;

import java.util.HashMap;
import java.util.Map;

import util.JsonUtils;

public class NERenderFlow implements IPatchBean {

    private static final String SUB_TIME_NATIVE_LOAD = "nativeLoadTime"; //loadUrl之前的逻辑耗时（手机性能耗时）

    private static final String SUB_TIME_ASSETS_LOAD = "assetsLoadTime"; //从loadUrl到webview的onPageLoad

    private static final String SUB_TIME_WEBVIEW_CREATE = "webViewLoadTime"; //从webview创建到 -- 1）JavaScriptAppInterface（），2）webview.setWebViewClient

    public static final String FAIL_TYPE_READY = "2002";
    public static final String FAIL_TYPE_LOADURL = "2001";
    public static final String FAIL_TYPE_PAGE_ERROR = "1004";
    public static final String FAIL_TYPE_NET_ERROR = "1005";
    public static final String FAIL_TYPE_DEFALUT = "1001";

    /**
     * Maps timing names to milliseconds. It holds the entries copied from the tracker plus the
     * three sub-time keys, and each call to their setters overwrites the earlier value.
     */
    private Map<String, Long> costList = new HashMap<>();

    private String textUrl;

    /**
     * Starts as the default code 1001, but initEvent replaces it with whatever the tracker
     * reports.
     */
    private String failType = FAIL_TYPE_DEFALUT;
    private String sessionId;

    private long totalTime; //总耗时

    private int reTryEventTime;//重试次数
    private boolean success;


    private boolean isPreload = false;//是否预加载数据

    private boolean isDataSuccess = false;//是否网络请求成功

    private boolean isOffline;

    public Map<String, Long> getCostList() {
        return costList;
    }

    public String getFailType() {
        return failType;
    }

    public int getRetryTime() {
        return reTryEventTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void initEvent(NEEventTracker eventTracker) {

        // Copied first, so the three sub-times set below overwrite any tracker entries under the
        // same keys.
        if (eventTracker.getCostList() != null && eventTracker.getCostList().size() > 0) {
            costList.putAll(eventTracker.getCostList());
        }

        // A positive render time means success, and the total is render time minus start time,
        // floored at 0. For example, start 1000 and render 1800 give 800.
        if (eventTracker.getRenderTime() > 0) {
            success = true;
            setTotalTime(eventTracker.getRenderTime() - eventTracker.getStartTime() < 0 ?
                    0 : eventTracker.getRenderTime() - eventTracker.getStartTime());
        } else {
            success = false;
            // Without a render, the total runs to the end timestamp, or to the current clock when
            // the end comes before the start. For example, start 1000 and end 1500 give 500, while
            // end 0 gives now minus 1000.
            setTotalTime((eventTracker.getEndTimeStamp() - eventTracker.getStartTime() < 0 ? System.currentTimeMillis() : eventTracker.getEndTimeStamp())
                    - eventTracker.getStartTime());

        }

        // The page-finished time is used when it is non-zero, otherwise the render time. For
        // example, loadUrl 1200, finished 0 and render 1800 give an assets time of 600, and with
        // start 1000 the native time is 200.
        long renderTime = eventTracker.getPageFinishedTime() == 0 ? eventTracker.getRenderTime() : eventTracker.getPageFinishedTime();
        long time = renderTime - eventTracker.getLoadUrlTime();
        this.setAssetsLoadTime(time < 0 ? 0 : time);
        this.setNativeTime(eventTracker.getLoadUrlTime() - eventTracker.getStartTime() < 0 ?
                0 : eventTracker.getLoadUrlTime() - eventTracker.getStartTime());
        // A negative web view load time is recorded as 0.
        this.setWebViewCreateTime(eventTracker.getWebViewLoadTime() < 0 ? 0 : eventTracker.getWebViewLoadTime());
        this.setTextUrl(eventTracker.getLoadUrl());
        this.setFailType(eventTracker.getFailType());
        this.setSessionId(eventTracker.getSessionId());
        this.reTryEventTime = eventTracker.getReTryEventTime();
    }

    public boolean isDataSuccess() {
        return isDataSuccess;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Stored in costList rather than in a field, so it shows up in the map returned by
     * getCostList.
     */
    public void setAssetsLoadTime(Long assetsLoadTime) {
        costList.put(SUB_TIME_ASSETS_LOAD, assetsLoadTime);
    }

    public void setDataSuccess(boolean dataSuccess) {
        isDataSuccess = dataSuccess;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    public void setIsPreload(boolean preload) {
        isPreload = preload;
    }

    public void setNativeTime(Long nativeLoadTime) {
        costList.put(SUB_TIME_NATIVE_LOAD, nativeLoadTime);
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
    }

    /**
     * Private, so the total time can only be set through initEvent.
     */
    private void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setWebViewCreateTime(Long webViewCreateTime) {
        costList.put(SUB_TIME_WEBVIEW_CREATE, webViewCreateTime);
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

}
