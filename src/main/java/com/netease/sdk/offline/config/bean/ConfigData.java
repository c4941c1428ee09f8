/*
 * Holds the offline-package list as three collections that start empty rather than null. The
 * getters hand out the live collections, so a caller's changes land in this object. offLines keys
 * each ConfigDataItem by its package id.
 */
package com.netease.sdk.offline.config.bean;

import com.netease.sdk.idInterface.IPatchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The offline-package list (from EngineManager.offlineListUrl): hosts served offline, hosts whose
 * renders are reported, and the packages by id.
 */
public class ConfigData implements IPatchBean {
    private List<String> hosts = new ArrayList<>();
    private List<String> reportHosts = new ArrayList<>();
    private Map<String, ConfigDataItem> offLines = new HashMap<>();

    public List<String> getHosts() {
        return hosts;
    }

    public List<String> getReportHosts() {
        return reportHosts;
    }

    public Map<String, ConfigDataItem> getOffLines() {
        return offLines;
    }
}
