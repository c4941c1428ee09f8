/*
 * Grades IP models with every active plugin and returns their IPs from the highest grade to the
 * lowest.
 */
package com.netease.httpdns.score.plugin;

import com.netease.httpdns.module.IPModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Grades the IPs with the active plugins and orders them, highest grade first.
 */
public class ScoreManager {
    private final PluginManager pluginManager = new PluginManager();

    public String[] serverIpScore(List<IPModel> models) {
        for (IPModel model : models) {
            // Plugins add to grade, so it is zeroed first to stop earlier runs from counting
            // again.
            model.grade = 0;
        }
        for (IPlugin plugin : pluginManager.getPlugins()) {
            if (plugin.isActivated()) {
                plugin.run(models);
            }
        }
        List<IPModel> sorted = new ArrayList<>(models);
        // Collections.sort is stable, so equal grades keep their input order. For example, grades
        // 30 and 70 give the 70 IP first.
        Collections.sort(sorted, new Comparator<IPModel>() {
            @Override
            public int compare(IPModel a, IPModel b) {
                return Float.compare(b.grade, a.grade);
            }
        });
        String[] ips = new String[sorted.size()];
        for (int i = 0; i < ips.length; i++) {
            ips[i] = sorted.get(i).ip;
        }
        return ips;
    }
}
