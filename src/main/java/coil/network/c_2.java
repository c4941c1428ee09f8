/*
 * Static JSON helpers that accept null objects and keys. Writes print and swallow JSONException
 * instead of throwing it, reads return null instead of failing, and equality compares serialized
 * text.
 */
package coil.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the analytics reporter (name kept from the obfuscated build).
 */
public final class c_2 {

    /**
     * There are no instances; every member is static.
     */
    private c_2() {
    }

    /** Puts value under key; a null object or key is ignored. The int argument is unused. */
    public static void e(JSONObject obj, Object value, int unused, String key) {
        if (obj == null || key == null) {
            return;
        }
        try {
            // org.json removes the key when value is null rather than storing it. A NaN or
            // infinite number makes put throw, and that exception is only printed.
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The string under key, or null when absent. */
    public static String c(JSONObject obj, String key) {
        if (obj == null || key == null || !obj.has(key)) {
            return null;
        }
        return obj.optString(key, null);
    }

    /** The value under key, or null when absent. The int argument is unused. */
    public static Object d(JSONObject obj, int unused, String key) {
        if (obj == null || key == null) {
            return null;
        }
        return obj.opt(key);
    }

    /** Whether both objects hold the same JSON; two nulls are equal. */
    public static boolean b(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        // One null and one non-null give false. Two non-null objects are equal only when toString
        // gives identical text.
        return a.toString().equals(b.toString());
    }
}
