/*
 * Defines one scoring rule, with its weight and an on/off switch, that adds to each IPModel's
 * grade.
 */
package com.netease.httpdns.score.plugin;

import com.netease.httpdns.module.IPModel;

import java.util.List;

/**
 * One scoring rule: adds its part to each IPModel's grade.
 */
public interface IPlugin {
    float getWeight();

    boolean isActivated();

    void run(List<IPModel> ipDetailModels);
}
