/*
 * Mutable holder pairing a name and enabled flag with a JSON object and a JsonSource, plus
 * startTime and a retryCount starting at 0; toString returns the name, which is null after the
 * no-argument constructor.
 */
package app.request;

import org.json.JSONObject;

public final class RequestTask2 {
    public String name;
    public boolean enabled;
    public long startTime;
    public int retryCount = 0;
    public JSONObject json;
    public JsonSource provider;

    public RequestTask2(String name, boolean enabled, JSONObject json, JsonSource provider) {
        this.name = name;
        this.enabled = enabled;
        this.json = json;
        this.provider = provider;
    }

    public RequestTask2() {
    }

    @Override
    public final String toString() {
        return name;
    }
}
