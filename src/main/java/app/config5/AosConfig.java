package app.config5;

import org.json.JSONObject;

import config.ConfigParser;

/**
 * 安卓独有配置
 */
public final class AosConfig implements ConfigParser {
    public int batchSize = 6;
    public boolean batchHubbleEnabled = false;

    @Override
    public final ConfigParser parse(JSONObject json) {
        JSONObject aos = json.optJSONObject("AOS");
        if (aos != null) {
            // When "AOS" exists but has no batchSize, optInt returns 0 and replaces the default 6.
            batchSize = aos.optInt("batchSize");
            batchHubbleEnabled = aos.optBoolean("enableBatchHubblePost", false);
        }
        return this;
    }
}
