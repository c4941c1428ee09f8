/*
 * Rewards a recent success. Each IPModel whose finallySuccessTime, a millisecond timestamp, is
 * less than a day old gains the plugin weight minus a fixed amount for each whole minute elapsed.
 * An older or empty timestamp adds nothing.
 */
package com.netease.httpdns.score.plugin.impl;

import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.plugin.IPlugin;
import com.netease.httpdns.score.plugin.PluginManager;

import java.util.List;

/**
 * @Description:
 * 最后一次成功请求时插件
 * 指定权重值，据离当前时间（24小时*60分钟）越久得分越低（计算得分时，以分钟为单位）
 */
public class SuccessTimePlugin implements IPlugin {
    @Override
    public float getWeight() {
        return PluginManager.sSuccessTimePluginScore;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void run(List<IPModel> ipDetailModels) {
        long minutesSinceSuccess;
        // This is the weight spread over the 1440 minutes of a day.
        float perMinuteScore = getWeight() / (24 * 60.0F);
        for (IPModel ipDetailModel : ipDetailModels) {
            if (!TextUtils.isEmpty(ipDetailModel.finallySuccessTime)) {
                // A non-numeric timestamp makes parseLong throw.
                long timeStamp = Long.parseLong(ipDetailModel.finallySuccessTime);
                // This holds whole minutes since the last success.
                minutesSinceSuccess = (System.currentTimeMillis() - timeStamp) / 1000 / 60;
                // At 1440 minutes or more the term would be zero or negative, so it is skipped.
                if (24 * 60 > minutesSinceSuccess) {
                    // Example: weight 24 and 720 minutes give 24 - 720 * (24 / 1440) = 12.
                    ipDetailModel.grade = ipDetailModel.grade + (getWeight() - (minutesSinceSuccess * perMinuteScore));
                }
            }
        }
    }
}
