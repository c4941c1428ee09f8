/*
 * Adds a term proportional to each IPModel's preset priority to its grade in place. The highest
 * priority in the list gains the full weight from PluginManager, and the others gain a linear
 * share of it. An entry with an empty priority gains nothing.
 */
package com.netease.httpdns.score.plugin.impl;

import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.plugin.IPlugin;
import com.netease.httpdns.score.plugin.PluginManager;

import java.util.List;

/**
 * @Description: 业务方预设优先级的插件，优先级越高，得分越高
 */
public class PriorityPlugin implements IPlugin {

    @Override
    public float getWeight() {
        return PluginManager.sPriorityPluginScore;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void run(List<IPModel> ipDetailModels) {
        float maxPriority = 0;
        for (IPModel ipDetailModel : ipDetailModels) {
            if (!TextUtils.isEmpty(ipDetailModel.priority)) {
                maxPriority = Math.max(maxPriority, Float.parseFloat(ipDetailModel.priority));
            }
        }
        // If there is nothing to scale against, the grades stay as they are and no division by
        // zero happens.
        if (maxPriority == 0) return;
        float coefficient = getWeight() / maxPriority;
        for (IPModel ipDetailModel : ipDetailModels) {
            if (!TextUtils.isEmpty(ipDetailModel.priority)) {
                float priority = Float.parseFloat(ipDetailModel.priority);
                // Example: weight 10, max 5 and priority 2 give 2 * 2 = 4 added.
                ipDetailModel.grade = ipDetailModel.grade + (priority * coefficient);
            }
        }
    }

}
