/*
 * Reads crash-monitoring settings from a JSON object: lists of white-list and SDK-version strings,
 * a flattened "careAbout" list with a reverse lookup map, four enable flags and a block threshold.
 * parse fills each field in document order and returns the same instance. Fields whose JSON key is
 * absent keep their old value (null at first), while flags and the threshold fall back to false
 * and 0.
 */
package config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.netease.epay.sdk.base.util.EpayLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CrashConfig implements ConfigParser {

    public ArrayList sdkVersionBlackList;
    public ArrayList whiteList;
    public ArrayList careAbout;
    /**
     * Maps each careAbout string to the group key it was listed under. If a string appears in two
     * groups, the group read last wins here, while careAbout keeps both copies.
     */
    public final HashMap careAboutMap = new HashMap();
    public boolean javaCrashEnabled;
    public boolean nativeCrashEnabled;
    public boolean anrEnabled;
    public boolean blockEnabled;
    public long blockThreshold;

    public CrashConfig() {
    }

    @Override
    public final ConfigParser parse(JSONObject json) {

        try {
            JSONArray arr = json.optJSONArray("whiteList");
            if (arr != null) {
                whiteList = new ArrayList();
                for (int i = 0; i < arr.length(); i += 1) {
                    String item = arr.optString(i);
                    whiteList.add(item);
                }
            }

            arr = json.optJSONArray("sdkVersionBlackList");
            if (arr != null) {
                sdkVersionBlackList = new ArrayList();
                for (int i = 0; i < arr.length(); i += 1) {
                    String item = arr.optString(i);
                    sdkVersionBlackList.add(item);
                }
            }

            // Expected shape is an object whose values are string arrays, e.g. {"g":["a","b"]},
            // which gives careAbout [a, b] and careAboutMap a→g, b→g.
            JSONObject opt = json.optJSONObject("careAbout");

            if (opt != null) {
                careAbout = new ArrayList();
                // The order of keys() follows the JSONObject implementation, so the order of
                // careAbout across groups is not fixed by this code.
                Iterator keys = opt.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object value = opt.opt(key);
                    // Values that are not arrays are skipped silently.
                    if (value instanceof JSONArray) {
                        JSONArray vArray = (JSONArray) value;
                        String item = null;
                        for (int i = 0; i < vArray.length(); i += 1) {
                            item = vArray.optString(i);
                            careAbout.add(item);
                            this.careAboutMap.put(item, key);
                        }
                    }
                }
            }
            javaCrashEnabled = json.optBoolean("enableJavaCrash");
            nativeCrashEnabled = json.optBoolean("enableNativeCrash");
            anrEnabled = json.optBoolean("enableANR");
            blockEnabled = json.optBoolean("enableBlock");
            // optLong gives 0 when "blockThreshold" is missing or not numeric.
            blockThreshold = json.optLong("blockThreshold");

        } catch (Exception e) {
            // Fields read before the exception keep their new values; the rest stay as they were.
            EpayLog.logException("EP0160", e);
        }
        return this;
    }
}
