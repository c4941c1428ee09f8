/*
 * Turns a JSON config object into a map of PageInfo2 entries keyed by business type, plus an
 * on/off flag and a list of white-list strings. parse walks the "bizList" array, copies each
 * element's fields into a new entry and stores it in bizMap, then reads "enable" and "whiteList".
 * It returns the same instance, so ConfigManager.parseConfig can hand it straight back to the
 * caller.
 */
package config;

import java.util.ArrayList;
import java.util.HashMap;

import app.speed.PageInfo2;

import com.netease.epay.sdk.base.util.EpayLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BizConfig implements ConfigParser {


    /**
     * Null until a config with a "whiteList" array is parsed; when the array is absent, parse
     * leaves the previous list in place.
     */
    public ArrayList whiteList;

    /**
     * Keyed by the entry's bizType; a later entry with the same bizType replaces the earlier one.
     */
    public final HashMap bizMap = new HashMap();

    public boolean enabled;

    public BizConfig() {
    }

    @Override
    public final ConfigParser parse(JSONObject json) {
        try {
            JSONArray arr = json.optJSONArray("bizList");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i += 1) {
                    JSONObject item = arr.optJSONObject(i);
                    // Elements that are not JSON objects are skipped rather than failing the whole
                    // list.
                    if (item == null) continue;
                    PageInfo2 e = new PageInfo2();
                    // optString gives an empty string when "bizType" is missing, so such an entry
                    // is stored under the key "".
                    e.key = item.optString("bizType");
                    e.pageName = item.optString("page");
                    // apiNames and steps stay unset on the entry when their arrays are absent.
                    JSONArray itemArr = item.optJSONArray("apiList");
                    if (itemArr != null) {
                        e.apiNames = new ArrayList<>();
                        for (int k = 0; k < itemArr.length(); k += 1) {
                            String v = itemArr.optString(k);
                            e.apiNames.add(v);
                        }
                    }
                    itemArr = item.optJSONArray("optApiList");
                    if (itemArr != null) {
                        e.steps = new ArrayList<>();
                        for (int k = 0; k < itemArr.length(); k += 1) {
                            String v = itemArr.optString(k);
                            e.steps.add(v);
                        }
                    }
                    this.bizMap.put(e.key, e);
                }
            }
            // optBoolean yields false when "enable" is missing or not a boolean.
            this.enabled = json.optBoolean("enable");
            arr = json.optJSONArray("whiteList");
            if (arr != null) {
                this.whiteList = new ArrayList();
                for (int i = 0; i < arr.length(); i += 1) {
                    String v = arr.optString(i);
                    this.whiteList.add(v);
                }
            }

        } catch (Exception e) {
            // Parsing stops at the first exception, so entries already put into bizMap stay there
            // and the fields read afterwards keep their old values.
            EpayLog.logException("EP0161", e);
        }
        return this;
    }
}
