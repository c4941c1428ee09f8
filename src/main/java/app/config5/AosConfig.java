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
            // When "AOS" exists but has no batchSize, the current value (default 6) is kept.
            batchSize = aos.optInt("batchSize", batchSize);
            batchHubbleEnabled = aos.optBoolean("enableBatchHubblePost", false);
        }
        return this;
    }
}
