/*
 * Supplies a JSON object on demand through its single getJson method.
 */
package app.request;

import org.json.JSONObject;

public interface JsonSource {
    JSONObject getJson();
}
