/*
 * Reads service-degradation rules from the "AOS" object of a config and answers whether a rule
 * marks this SDK build as demoted. getInstance parses the "NEPDependencyGovernConfig" value
 * through ConfigManager and caches the result only when parse completes. ProtectionRule holds one
 * rule's status, description and SDK version list, and isDemotedForSdk checks a rule against the
 * fixed SDK_VERSION string.
 */
package config;

import java.util.ArrayList;

import com.netease.epay.sdk.base.util.EpayLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DependencyGovernConfig implements ConfigParser {
    /**
     * Set only by getInstance after a completed parse; until then each getInstance call builds and
     * parses a fresh object.
     */
    public static DependencyGovernConfig instance;

    /**
     * When the stored value is empty or not valid JSON, parseConfig never calls parse, parsed
     * stays false and nothing is cached, so the next call tries again. An uncached instance is
     * still returned, with all rules null.
     */
    public static DependencyGovernConfig getInstance() {
        if (instance != null)
            return instance;
        DependencyGovernConfig config = new DependencyGovernConfig();
        ConfigManager.instance.parseConfig("NEPDependencyGovernConfig", config);
        if (config.parsed) {
            instance = config;
        }
        return config;
    }

    /**
     * Set to true at the end of parse even when "AOS" is missing, so a config without that object
     * is still cached, with every rule null.
     */
    public boolean parsed;
    //账号登录态保护治理
    public ProtectionRule ursLoginProtected;
    /**
     * Stays null if the config has no "AOS" object; built from "yidun_quickpass_protected"
     * otherwise.
     */
    public ProtectionRule quickpassProtected;
    public ProtectionRule hkeVerifyProtected;

    /**
     * Compared by exact string match against a rule's sdkVersionList entries.
     */
    private final static String SDK_VERSION = "android7.9.6";


    /**
     * True only when status is exactly 1 and the version list contains "*" or SDK_VERSION. For
     * example, status 1 with ["*"] gives true, while status 1 with no list, or status 2 with
     * ["*"], gives false. A null rule gives false.
     */
    public static boolean isDemotedForSdk(ProtectionRule rule) {
        if (rule == null) {
            return false;
        }

        return rule.status == 1 &&
                rule.sdkVersions != null &&
                (rule.sdkVersions.contains("*") || rule.sdkVersions.contains(SDK_VERSION));

    }

    @Override
    public final ConfigParser parse(JSONObject json) {
        try {
            // Only the "AOS" object is read; all other top-level keys are ignored.
            JSONObject aos = json.optJSONObject("AOS");
            if (aos != null) {
                //登录态保护
                ursLoginProtected = new ProtectionRule(aos.optJSONObject("urs_login_protected"));

                //登录态降级
                JSONObject ursLoginDemotion = aos.optJSONObject("urs_login_demotion");

                if (ursLoginDemotion != null) {
                    int status = ursLoginDemotion.optInt("status");
                    JSONArray ursDemotionSdkVersions = ursLoginDemotion.optJSONArray("sdkVersionList");
                    ArrayList arrLoginDemotion = null;
                    if (ursDemotionSdkVersions != null) {
                        arrLoginDemotion = new ArrayList();
                        for (int i = 0; i < ursDemotionSdkVersions.length(); i++) {
                            arrLoginDemotion.add(ursDemotionSdkVersions.optString(i));
                        }
                    }
                    String url = ursLoginDemotion.optString("url");
                    String desc = ursLoginDemotion.optString("desc");
                }

                // A missing key passes null to ProtectionRule, which then keeps status 0 and so
                // never reports demotion.
                hkeVerifyProtected = new ProtectionRule(aos.optJSONObject("hke_verify_protected"));

                //银联降级治理
                JSONObject unionPay = aos.optJSONObject("union_pay_protected");

                if (unionPay != null) {
                    int status = unionPay.optInt("status");
                    JSONArray sdkVersions = unionPay.optJSONArray("sdkVersionList");
                    ArrayList arrGov2 = null;
                    if (sdkVersions != null) {
                        arrGov2 = new ArrayList();
                        for (int i = 0; i < sdkVersions.length(); i++) {
                            arrGov2.add(sdkVersions.optString(i));
                        }
                    }
                    String url = unionPay.optString("url");
                    String desc = unionPay.optString("desc");
                }

                //微信降级治理
                JSONObject weixinPay = aos.optJSONObject("weixin_pay_protected");

                if (weixinPay != null) {
                    int status = weixinPay.optInt("status");
                    JSONArray sdkVersions = weixinPay.optJSONArray("sdkVersionList");
                    ArrayList arrGov4 = null;
                    if (sdkVersions != null) {
                        arrGov4 = new ArrayList();
                        for (int i = 0; i < sdkVersions.length(); i++) {
                            arrGov4.add(sdkVersions.optString(i));
                        }
                    }
                    String url = weixinPay.optString("url");
                    String desc = weixinPay.optString("desc");
                }
                quickpassProtected = new ProtectionRule(aos.optJSONObject("yidun_quickpass_protected"));
            }
            parsed = true;
        } catch (Exception e) {
            // An exception leaves parsed false, so getInstance will not cache this object.
            EpayLog.logException("EP01F2", e);
        }
        return this;
    }

    /**
     * An inner (non-static) class, so each rule needs an enclosing DependencyGovernConfig
     * instance, as inside parse.
     */
    public final class ProtectionRule {
        public int status;
        public String desc;
        public ArrayList sdkVersions;

        public ProtectionRule(JSONObject json) {
            // A null JSON object leaves status 0, desc null and sdkVersions null.
            if (json == null) {
                return;
            }
            // optInt gives 0 when "status" is missing or not numeric.
            status = json.optInt("status");
            JSONArray jsonArray = json.optJSONArray("sdkVersionList");
            if (jsonArray != null) {
                sdkVersions = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    sdkVersions.add(jsonArray.optString(i));
                }
            }
            json.optString("url");
            desc = json.optString("desc");
        }
    }
}
