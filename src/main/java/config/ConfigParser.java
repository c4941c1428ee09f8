/*
 * Contract for objects that fill themselves from a config JSON object.
 */
package config;

import org.json.JSONObject;

public interface ConfigParser {
    ConfigParser parse(JSONObject json);
}
