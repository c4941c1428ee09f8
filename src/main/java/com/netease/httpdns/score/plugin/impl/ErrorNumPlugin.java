/*
 * Adds an error-count term to each IPModel's grade in place, so that fewer errors give a higher
 * grade. The largest errNum in the list gains nothing, a zero count gains the full plugin weight
 * from PluginManager, and counts in between are scaled linearly. An entry with an empty errNum is
 * skipped and gains nothing.
 */
package com.netease.httpdns.score.plugin.impl;

import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.plugin.IPlugin;
import com.netease.httpdns.score.plugin.PluginManager;

import java.util.List;

/**
 * @Description: 错误率插件，按错误数与最大错误数的比例调整得分
 */
public class ErrorNumPlugin implements IPlugin {

    @Override
    public float getWeight() {
        return PluginManager.sErrorNumPluginScore;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void run(List<IPModel> ipDetailModels) {
        float maxError = 0;
        for (IPModel ipDetailModel : ipDetailModels) {
            if (!TextUtils.isEmpty(ipDetailModel.errNum)) {
                maxError = Math.max(maxError, Float.parseFloat(ipDetailModel.errNum));
            }
        }
        // If no count is usable, every grade stays as it is and no division by zero happens.
        if (maxError == 0) return;
        float coefficient = getWeight() / maxError;
        for (IPModel ipDetailModel : ipDetailModels) {
            if (!TextUtils.isEmpty(ipDetailModel.errNum)) {
                float errorNum = Float.parseFloat(ipDetailModel.errNum);
                // Example: weight 10, max 4 and errNum 1 give 10 - 1 * 2.5 = 7.5.
                ipDetailModel.grade = ipDetailModel.grade + (getWeight() - errorNum * coefficient);
            }
        }
    }

}
