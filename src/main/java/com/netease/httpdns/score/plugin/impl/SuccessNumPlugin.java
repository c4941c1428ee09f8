/*
 * Adds a term proportional to each IPModel's success count to its grade in place. The entry with
 * the most successes gains the full weight from PluginManager, and the rest gain a linear share.
 * An empty successNum, which the class comment allows for, adds nothing.
 */
package com.netease.httpdns.score.plugin.impl;

import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.plugin.IPlugin;
import com.netease.httpdns.score.plugin.PluginManager;

import java.util.List;

/**
 * @Description: 成功率插件，成功数越大，得分越高, 成功率可能为空。
 */
public class SuccessNumPlugin implements IPlugin {
    @Override
    public float getWeight() {
        return PluginManager.sSuccessNumPluginScore;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void run(List<IPModel> ipDetailModels) {
        float maxSuccess = 0;
        for (IPModel ipDetailModel : ipDetailModels) {
            if (!TextUtils.isEmpty(ipDetailModel.successNum)) {
                maxSuccess = Math.max(maxSuccess, Float.parseFloat(ipDetailModel.successNum));
            }
        }
        // If no success is recorded anywhere, the grades are left as they are and no division by
        // zero happens.
        if (maxSuccess == 0) return;
        float coefficient = getWeight() / maxSuccess;
        for (IPModel ipDetailModel : ipDetailModels) {
            if (!TextUtils.isEmpty(ipDetailModel.successNum)) {
                float successNum = Float.parseFloat(ipDetailModel.successNum);
                // Example: weight 8, max 4 and successNum 1 give 1 * 2 = 2 added.
                ipDetailModel.grade = ipDetailModel.grade + (successNum * coefficient);
            }
        }
    }
}
