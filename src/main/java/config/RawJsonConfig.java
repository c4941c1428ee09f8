/*
 * Stores the parsed JSON object unchanged, leaving field access to callers.
 */
package config;

import org.json.JSONObject;

public final class RawJsonConfig implements ConfigParser {
    public JSONObject json;

    public RawJsonConfig() {
    }

    @Override
    public final ConfigParser parse(JSONObject json) {
        this.json = json;
        return this;
    }
}
