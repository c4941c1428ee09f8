/*
 * Orders a list of IPs by probing each one and scoring the results. One lazily created instance
 * holds a speed tester, a memory score cache and a scorer, all built by init, which must run
 * before sort or any cache method. sort reuses cached per-IP models, updates each from a fresh
 * probe, writes them back to the cache and returns the order the scorer gives.
 */
package com.netease.httpdns.score;

import android.content.Context;

import com.netease.httpdns.listener.ISort;
import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.cache.ScoreCacheManager;
import com.netease.httpdns.score.plugin.ScoreManager;
import com.netease.httpdns.score.speedtest.SpeedTestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScoreSort implements ISort {

    private SpeedTestManager mSpeedTestManager;
    private ScoreCacheManager mScoreCacheManager;
    private ScoreManager mScoreManager;

    public static ScoreSort getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final ScoreSort INSTANCE = new ScoreSort();

        private Holder() {
        }
    }

    private ScoreSort() {
    }

    public void clearMemory() {
        mScoreCacheManager.clearMemoryCache();
    }

    public List<IPModel> getAllMemoryCache() {
        return mScoreCacheManager.getAllMemoryCache();
    }

    public IPModel getIPModel(String ip) {
        return mScoreCacheManager.getIPModel(ip);
    }

    public void init(Context context) {
        mSpeedTestManager = new SpeedTestManager();
        mSpeedTestManager.init();
        mScoreCacheManager = new ScoreCacheManager(context);

        mScoreManager = new ScoreManager();
    }

    @Override
    public List<String> sort(List<String> ipList) {
        // Null, empty or one-element lists come back as they are, with no probe and no cache
        // write.
        if (ipList == null || ipList.size() < 2) { // 少于两个ip无需排序
            return ipList;
        }
        List<IPModel> models = createIPModels(ipList);
        for (IPModel model : models) {
            String ip = model.ip;
            int rtt = mSpeedTestManager.speedTest(ip);
            // A return of -1 or lower counts as failure, and a failure records an rtt of 9999.
            boolean success = rtt > -1;
            if (success) {
                model.rtt = String.valueOf(rtt);
                // Counters are kept as strings, so each update parses the value, adds one and
                // converts it back; a non-numeric stored value would throw NumberFormatException.
                model.successNum = String.valueOf(Integer.valueOf(model.successNum) + 1);
                model.finallySuccessTime = String.valueOf(System.currentTimeMillis());
            } else {
                model.rtt = String.valueOf(9999);
                model.errNum = String.valueOf(Integer.valueOf(model.errNum) + 1);
                model.finallyFailTime = String.valueOf(System.currentTimeMillis());
            }
            mScoreCacheManager.insertModel(ip, model);
        }
        String[] sortedIps = mScoreManager.serverIpScore(models);
        // Arrays.asList returns a fixed-size list, so callers cannot add to it or remove from it.
        return Arrays.asList(sortedIps);
    }

    private List<IPModel> createIPModels(List<String> ipList) {
        List<IPModel> models = new ArrayList<>();
        for (int i = 0; i < ipList.size(); i++) {
            String ip = ipList.get(i);
            IPModel ipModel = mScoreCacheManager.getIPModel(ip);
            if (ipModel == null) {
                ipModel = new IPModel(ip);
            }
            models.add(ipModel);
        }
        return models;
    }
}
