/*
 * Keeps IP score records in memory and in storage, keyed by IP string.
 */
package com.netease.httpdns.score.cache;

import com.netease.httpdns.module.IPModel;

import java.util.List;

public interface IScoreCache {
    void addMemoryCache(String ip, IPModel ipModel);

    void clearAllCache();

    void clearMemoryCache();

    List<IPModel> getAllMemoryCache();

    IPModel getIPModel(String ip);

    void insertModel(String ip, IPModel ipModel);
}
