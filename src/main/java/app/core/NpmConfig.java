/*
 * Parses the "aos" object of a remote config JSON into a package whitelist and an SDK-version
 * blacklist. Each list stays null when its key is missing, and parsed is set even when "aos"
 * itself is absent.
 */
package app.core;

import config.ConfigParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NpmConfig implements ConfigParser {
    public static NpmConfig instance;
    public boolean parsed;
    public ArrayList pkgWhiteList;
    public ArrayList sdkVersionBlackList;

    @Override
    public final ConfigParser parse(JSONObject json) {
        this.parsed = true;
        // JSON keys are case-sensitive, and this lower-case "aos" differs from the "AOS" read by
        // LoadingDialogConfig.
        JSONObject aos = json.optJSONObject("aos");
        if (aos != null) {
            JSONArray pkgWhiteList = aos.optJSONArray("pkgWhiteList");
            int i;
            if (pkgWhiteList != null) {
                this.pkgWhiteList = new ArrayList();

                for (i = 0; i < pkgWhiteList.length(); ++i) {
                    this.pkgWhiteList.add(pkgWhiteList.optString(i));
                }
            }

            JSONArray sdkVersionBlackList = aos.optJSONArray("sdkVersionBlackList");
            if (sdkVersionBlackList != null) {
                this.sdkVersionBlackList = new ArrayList();

                for (i = 0; i < sdkVersionBlackList.length(); ++i) {
                    this.sdkVersionBlackList.add(sdkVersionBlackList.optString(i));
                }
            }
        }

        return this;
    }
}
