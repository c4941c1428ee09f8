/*
 * Adds a latency term to each IPModel's grade in place. The largest rtt in the list gains nothing,
 * and a lower rtt gains more, up to the full weight from PluginManager at zero. An entry with an
 * empty rtt is skipped.
 */
package com.netease.httpdns.score.plugin.impl;

import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.plugin.IPlugin;
import com.netease.httpdns.score.plugin.PluginManager;

import java.util.List;

/**
 * @Description: 测速插件，rtt越小，得分越高
 */
public class SpeedTestPlugin implements IPlugin {

    @Override
    public float getWeight() {
        return PluginManager.sSpeedTestPluginScore;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void run(List<IPModel> ipDetailModels) {
        float maxRtt = 0;
        for (IPModel ipDetailModel : ipDetailModels) {
            if (!TextUtils.isEmpty(ipDetailModel.rtt)) {
                maxRtt = Math.max(maxRtt, Float.parseFloat(ipDetailModel.rtt));
            }
        }
        // If every rtt is empty or zero, no grade changes.
        if (maxRtt == 0) return;
        float coefficient = getWeight() / maxRtt;
        for (IPModel ipDetailModel : ipDetailModels) {
            if (!TextUtils.isEmpty(ipDetailModel.rtt)) {
                float rtt = Float.parseFloat(ipDetailModel.rtt);
                // Example: weight 20, max 200 and rtt 50 give 20 - 50 * 0.1 = 15.
                ipDetailModel.grade = ipDetailModel.grade + (getWeight() - rtt * coefficient);
            }
        }
    }

}
