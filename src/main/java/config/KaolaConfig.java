/*
 * Reads the devIdGrayOpen flag from a JSON object. The flag is true unless the JSON sets it
 * explicitly to false.
 */
package config;

import org.json.JSONObject;

public final class KaolaConfig implements ConfigParser {

    public boolean devIdGrayOpen;


    public KaolaConfig() {
    }

    @Override
    public final ConfigParser parse(JSONObject json) {
        // This is the only shown parser without its own try/catch; errors thrown here are caught
        // and logged by ConfigManager.parseConfig.
        json.optBoolean("paramsKaolaSignature", true);
        devIdGrayOpen = json.optBoolean("devIdGrayOpen", true);
        return this;
    }
}
