/*
 * Builds the list of five httpdns scoring plugins, in this order: speed test, priority, success
 * count, error count and success time. Each plugin's weight sits in a mutable static field, and
 * the defaults 40+30+10+10+10 add up to 100.
 */
package com.netease.httpdns.score.plugin;

import com.netease.httpdns.score.plugin.impl.ErrorNumPlugin;
import com.netease.httpdns.score.plugin.impl.PriorityPlugin;
import com.netease.httpdns.score.plugin.impl.SpeedTestPlugin;
import com.netease.httpdns.score.plugin.impl.SuccessNumPlugin;
import com.netease.httpdns.score.plugin.impl.SuccessTimePlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The scoring plugins and their weights (out of 100).
 */
public class PluginManager {
    /**
     * Static and not final, so a change reaches every PluginManager at once, and the weights then
     * no longer have to total 100.
     */
    public static float sSpeedTestPluginScore = 40;
    public static float sPriorityPluginScore = 30;
    public static float sSuccessNumPluginScore = 10;
    public static float sErrorNumPluginScore = 10;
    public static float sSuccessTimePluginScore = 10;

    private final List<IPlugin> plugins = new ArrayList<>();

    public PluginManager() {
        plugins.add(new SpeedTestPlugin());
        plugins.add(new PriorityPlugin());
        plugins.add(new SuccessNumPlugin());
        plugins.add(new ErrorNumPlugin());
        plugins.add(new SuccessTimePlugin());
    }

    /**
     * Returns the live list, so a caller's change alters this manager's plugins.
     */
    public List<IPlugin> getPlugins() {
        return plugins;
    }
}
