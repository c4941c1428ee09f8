/*
 * Holds the fields of a load-time report: device and network details as strings, plus the page URL
 * and the total time, each with a plain getter and setter. Nothing is checked or defaulted, so
 * unset strings read as null and totalTime reads as 0.
 */
package com.netease.sdk.event.weview;

import com.netease.sdk.idInterface.IPatchBean;

public class ReportInfo implements IPatchBean {
    private String channel;

    private String deviceId;

    private String dns;

    private String network;

    private String system;

    private String textUrl;

    /**
     * The only numeric field. Its setter accepts any long, including negative values.
     */
    private long totalTime;

    private String version;

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDns() {
        return dns;
    }

    public String getNetwork() {
        return network;
    }

    public String getSystem() {
        return system;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getVersion() {
        return version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
