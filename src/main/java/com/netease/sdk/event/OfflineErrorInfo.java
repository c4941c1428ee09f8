/*
 * Holds the string fields of an offline-load failure report, such as the failure type, URL and
 * network details, with one getter and one setter per field. The setters store values as given,
 * with no checks or defaults, so any field left unset reads back as null.
 */
package com.netease.sdk.event;

import com.netease.sdk.idInterface.IPatchBean;

public class OfflineErrorInfo implements IPatchBean {

    private String channel;

    private String desc;

    private String deviceId;

    private String dns;

    private String failType;

    private String network;

    private String system;

    private String url;

    private String version;

    public String getChannel() {
        return channel;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDns() {
        return dns;
    }

    public String getFailType() {
        return failType;
    }

    public String getNetwork() {
        return network;
    }

    public String getSystem() {
        return system;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    /**
     * Any string is accepted, including null; nothing here ties it to a known failure code.
     */
    public void setFailType(String failType) {
        this.failType = failType;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
