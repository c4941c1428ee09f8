/*
 * Keeps the whole parsed JSON object as is, for callers to read the fields they need themselves.
 */
package config;

import java.util.ArrayList;

import org.json.JSONObject;

public final class JsonConfig implements ConfigParser {
    public JSONObject json;
    public static ArrayList sharedList;

    @Override
    public final ConfigParser parse(JSONObject json) {
        this.json = json;
        return this;
    }
}
