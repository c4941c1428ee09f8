/*
 * Remote settings for the loading dialog, read from the "AOS" object of the
 * "NEPLoadingDialogOptimizeConfig" entry. They cover a URL whitelist, a delay, a reference sample
 * count, a minimum network speed and network types. getInstance keeps the object only if parse has
 * run on it by the time parseConfig returns. Until then, each call builds a fresh object and
 * returns it with its defaults.
 */
package app.core;

import config.ConfigManager;
import config.ConfigParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoadingDialogConfig implements ConfigParser {
    public static LoadingDialogConfig instance;
    public boolean parsed;

    public ArrayList urlWhiteList;
    public long delay;
    /**
     * The default of 3 holds only until parse finds an "AOS" object; after that, a missing key
     * gives 0 through optInt.
     */
    public int referenceDataSize = 3;
    public long minNetworkSpeed;
    public ArrayList networkTypes;


    public static LoadingDialogConfig getInstance() {

        if (instance != null) {
            return instance;
        } else {
            LoadingDialogConfig config = new LoadingDialogConfig();
            ConfigManager.instance.parseConfig("NEPLoadingDialogOptimizeConfig", config);
            LoadingDialogConfig c = config;
            // When parse was not called, nothing is cached, so the next getInstance call tries
            // again.
            if (c.parsed) {
                instance = config;
            }

            return config;
        }
    }

    @Override
    public final ConfigParser parse(JSONObject json) {
        // This flag is set before "AOS" is looked up, so JSON without that object still counts as
        // parsed and the defaults are cached.
        this.parsed = true;
        JSONObject parseConfiger = json.optJSONObject("AOS");
        if (parseConfiger != null) {
            JSONArray urlWhiteList = parseConfiger.optJSONArray("urlWhiteList");
            int i;
            if (urlWhiteList != null) {
                this.urlWhiteList = new ArrayList();

                for (i = 0; i < urlWhiteList.length(); ++i) {
                    this.urlWhiteList.add(urlWhiteList.optString(i));
                }
            }

            this.delay = parseConfiger.optLong("delay");
            this.referenceDataSize = parseConfiger.optInt("referenceDataSize");
            this.minNetworkSpeed = parseConfiger.optLong("minNetworkSpeed");
            JSONArray networkTypes = parseConfiger.optJSONArray("networkTypes");
            if (networkTypes != null) {
                this.networkTypes = new ArrayList();

                for (i = 0; i < networkTypes.length(); ++i) {
                    this.networkTypes.add(networkTypes.optString(i));
                }
            }
        }

        return this;
    }
}
