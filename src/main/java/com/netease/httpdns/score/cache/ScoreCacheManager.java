/*
 * Keeps IPModel score records in an in-memory map keyed by the MD5 of the IP string. insertModel
 * and addMemoryCache replace any record for the same IP, getIPModel looks one up, and both clear
 * methods empty the same map. Empty IPs and null models are ignored on write, and an empty IP
 * reads as null.
 */
package com.netease.httpdns.score.cache;

import android.content.Context;
import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.util.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * 评分缓存类，目前不含磁盘缓存。
 */
public class ScoreCacheManager implements IScoreCache {

    /* 内存缓存, key:ip的MD5 */
    private final Map<String, IPModel> mMemoryCache = new HashMap<>();

    private Context mContext;

    public ScoreCacheManager(Context context) {
        // Only the application context is kept, and a null context throws here.
        mContext = context.getApplicationContext();
    }

    private static final String SCORE_SP_NAME = "score_sp_name";

    @Override
    public void addMemoryCache(String ip, IPModel ipModel) {
        if (TextUtils.isEmpty(ip) || ipModel == null) {
            return;
        }
        String md5 = MD5Util.getMD5(ip);
        IPModel existedModel = mMemoryCache.get(md5);
        // The incoming model always ends up as the only entry for that IP's hash.
        if (existedModel != null) {
            mMemoryCache.remove(md5);
        }
        mMemoryCache.put(md5, ipModel);
    }

    @Override
    public void clearAllCache() {
        mMemoryCache.clear();
    }

    @Override
    public void clearMemoryCache() {
        mMemoryCache.clear();
    }

    @Override
    public List<IPModel> getAllMemoryCache() {
        List<IPModel> list = new ArrayList<>();
        // The models are copied into a new list, so callers can change that list without touching
        // the map, although the model objects themselves are shared.
        Iterator<Map.Entry<String, IPModel>> iterator = mMemoryCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IPModel> entry = iterator.next();
            list.add(mMemoryCache.get(entry.getKey()));
        }

        return list;
    }

    @Override
    public IPModel getIPModel(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        // Lookups hash the IP the same way writes do, so the exact same string must be used to
        // find a record.
        String md5 = MD5Util.getMD5(ip);
        return mMemoryCache.get(md5);
    }

    @Override
    public void insertModel(String ip, IPModel ipModel) {
        if (!TextUtils.isEmpty(ip) && ipModel != null) {
            addMemoryCache(ip, ipModel);
        }
    }
}
