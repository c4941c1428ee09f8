/*
 * Deprecated row model of dns_cache_item, with one row per config id, host and network type. It
 * holds the answer as JSON text and its creation time, using plain getters and setters with no
 * checks.
 */
package com.netease.httpdns.provider.dal.model;

/**
 * A row of the dns_cache_item table: one domain's answer (content_json) per config and network type.
 */
@Deprecated
public class DNSCacheItem {
    private String configId;
    private String host;
    private String networkType;
    private String contentJson;
    private long createdAt;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
