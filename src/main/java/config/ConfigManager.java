/*
 * Holds raw config strings per key and turns them into typed objects on request. getValue looks a
 * key up in the shared cache of ConfigObj records, and parseConfig feeds that string, as a JSON
 * object, to a ConfigParser such as BizConfig or DependencyGovernConfig. A table of built-in
 * default strings per key sits beside the cache. init picks a package prefix from the host app and
 * loads a ConfigForSDK class from it by reflection. Lookups return nothing until the cache holds
 * the key, so any parseConfig call before that leaves the parser untouched.
 */
package config;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class ConfigManager {

    /**
     * Created once in the static block and shared by callers such as
     * DependencyGovernConfig.getInstance.
     */
    public static final ConfigManager instance;

    /**
     * Maps a config key to its ConfigObj; getValue reads from it, and ConcurrentHashMap lets
     * threads read and write it concurrently.
     */
    public final ConcurrentHashMap<String, ConfigObj> cache;
    /**
     * Read by ConfigSyncHandler, which passes it to its callback as is, even when still null.
     */
    public KaolaConfig kaolaConfig;

    /**
     * Default raw values per config key: JSON object text, an empty string, or in one case a
     * regular-expression character class.
     */
    public static final HashMap<String, String> defaultConfigs;

    static {
        // The singleton is built before the defaults table is filled, since both happen in this
        // static block in order.
        instance = new ConfigManager();

        defaultConfigs = new HashMap<>();
        defaultConfigs.put("epaysdk_aos_risk_info_switch", "ON");
        // JSON-valued defaults use the same object shape that the matching ConfigParser expects in
        // its parse method.
        defaultConfigs.put("NEP_Batch_Hubble_Config", "{\"AOS\":{\"enableBatchHubblePost\":true,\"batchSize\":6}}");
        defaultConfigs.put("NEP_AddCard_CMB_Name_Regex", "[．、，；。﹒]");
        // Reading urlsJson here forces UrlConfig to initialize, because its value comes from
        // String.format rather than a compile-time constant.
        defaultConfigs.put("NEKaoLaPay_Configuration", UrlConfig.urlsJson);
        defaultConfigs.put("epaysdk_aos_configs_json", "{\"paramsKaolaSignature\":true,\"devIdGrayOpen\":true}");
        // An empty value carries no settings; parseConfig returns the parser unchanged whenever
        // the value it gets is empty.
        defaultConfigs.put("epaysdk_static_urls", "");

        defaultConfigs.put("EPay_Track_CallResult_Whitelist", "");
        // In this default, each "ursErr" entry names a "ursMsg" entry by its three-digit key; some
        // entries also add "url", "btnTitle" or "isAlert".
        defaultConfigs.put("NEP_SwitchAccount_Config", "{\n" +
                "    \"enableQuickSwitch\": true,\n" +
                "    \"ursEmailForgetPasswordUrl\": \"https://account.example/getpasswd/RetakePassword.jsp\",\n" +
                "    \"ursPhoneForgetPasswordUrl\": \"https://security.account.example/ydaq/welcome?module=offlinePasswordFind\",\n" +
                "    \"ursMsg\": {\n" +
                "        \"000\": \"登录状态失效，请重新登录\",\n" +
                "        \"001\": \"系统错误，请稍后重试\",\n" +
                "        \"002\": \"登录操作过于频繁，请一小时后重试\",\n" +
                "        \"003\": \"验证未通过，请重新输入\",\n" +
                "        \"004\": \"账号或密码错误\",\n" +
                "        \"005\": \"该账号已被锁定\",\n" +
                "        \"006\": \"账号服务已到期，请续费后使用\",\n" +
                "        \"007\": \"登录失败，请重新登录\",\n" +
                "        \"008\": \"账号或密码错误，请重新输入\",\n" +
                "        \"009\": \"请求失败，请稍后重试\",\n" +
                "        \"010\": \"请输入正确格式的手机号码\",\n" +
                "        \"011\": \"为保证您的账号安全，本次登录请使用短信登录\",\n" +
                "        \"012\": \"错误次数过多，请一小时后重试\"\n" +
                "    },\n" +
                "    \"ursErr\": {\n" +
                "        \"400\": {\n" +
                "            \"msg\": \"000\"\n" +
                "        },\n" +
                "        \"401\": {\n" +
                "            \"msg\": \"001\"\n" +
                "        },\n" +
                "        \"402\": {\n" +
                "            \"msg\": \"001\"\n" +
                "        },\n" +
                "        \"412\": {\n" +
                "            \"msg\": \"012\"\n" +
                "        },\n" +
                "        \"413\": {\n" +
                "            \"msg\": \"003\"\n" +
                "        },\n" +
                "        \"414\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"415\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"416\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"417\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"418\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"419\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"420\": {\n" +
                "            \"msg\": \"004\"\n" +
                "        },\n" +
                "        \"422\": {\n" +
                "            \"msg\": \"005\",\n" +
                "            \"url\": \"https://security.account.example/ydaq/welcome?module=offAccountUnlock\",\n" +
                "            \"btnTitle\": \"自主解锁\"\n" +
                "        },\n" +
                "        \"423\": {\n" +
                "            \"msg\": \"006\",\n" +
                "            \"url\": \"http://vip.mail.example/webapp/#from=login&domain=mail&accountChange=1\",\n" +
                "            \"btnTitle\": \"前往续费\"\n" +
                "        },\n" +
                "        \"427\": {\n" +
                "            \"msg\": \"007\"\n" +
                "        },\n" +
                "        \"460\": {\n" +
                "            \"msg\": \"008\"\n" +
                "        },\n" +
                "        \"500\": {\n" +
                "            \"msg\": \"009\"\n" +
                "        },\n" +
                "        \"503\": {\n" +
                "            \"msg\": \"009\"\n" +
                "        },\n" +
                "        \"601\": {\n" +
                "            \"msg\": \"010\"\n" +
                "        },\n" +
                "        \"602\": {\n" +
                "            \"msg\": \"010\",\n" +
                "            \"url\": \"https://security.account.example/ydaq/welcome?module=offAccountAppeal\",\n" +
                "            \"btnTitle\": \"解冻\"\n" +
                "        },\n" +
                "        \"605\": {\n" +
                "            \"msg\": \"008\"\n" +
                "        },\n" +
                "        \"609\": {\n" +
                "            \"msg\": \"011\",\n" +
                "            \"isAlert\": true\n" +
                "        },\n" +
                "        \"635\": {\n" +
                "            \"msg\": \"008\"\n" +
                "        },\n" +
                "        \"4301\": {\n" +
                "            \"msg\": \"008\"\n" +
                "        },\n" +
                "        \"4302\": {\n" +
                "            \"msg\": \"008\"\n" +
                "        },\n" +
                "        \"4401\": {\n" +
                "            \"msg\": \"008\"\n" +
                "        },\n" +
                "        \"412414\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"412415\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"412417\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"460416\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"460417\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"460418\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        },\n" +
                "        \"460419\": {\n" +
                "            \"msg\": \"002\"\n" +
                "        }\n" +
                "    }\n" +
                "}");

        // A JSON object holding one "outWhiteList" array of short strings.
        defaultConfigs.put("NEPWebViewOutWhiteListKey", "{\n" +
                "    \"outWhiteList\": [\n" +
                "        \"epay163\",\n" +
                "        \"tel\",\n" +
                "        \"mailto\",\n" +
                "        \"mbspay\",\n" +
                "        \"bocpay\",\n" +
                "        \"psbc\"\n" +
                "    ]\n" +
                "}");

        defaultConfigs.put("NEPCrashMangerWhiteListKey", "");
        defaultConfigs.put("NEPNetPerformanceMonitorConfig", "");
        defaultConfigs.put("NEPSpeedBizTypeListConfig", "");
        defaultConfigs.put("NEPFaceNoneIdentityConfig", "");
        defaultConfigs.put("NEPLoadingDialogOptimizeConfig", "");
        // Every rule here has status 0, and DependencyGovernConfig.isDemotedForSdk needs status 1,
        // so under these defaults no rule reports demotion; "yidun_quickpass_protected" is absent,
        // which leaves that rule at status 0 as well.
        defaultConfigs.put("NEPDependencyGovernConfig", "{\n" +
                "  \"AOS\": {\n" +
                "    \"urs_login_protected\": {\n" +
                "      \"status\": 0\n" +
                "    },\n" +
                "    \"urs_login_demotion\": {\n" +
                "      \"status\": 0\n" +
                "    },\n" +
                "    \"hke_verify_protected\": {\n" +
                "      \"status\": 0\n" +
                "    },\n" +
                "    \"union_pay_protected\": {\n" +
                "      \"status\": 0\n" +
                "    },\n" +
                "    \"weixin_pay_protected\": {\n" +
                "      \"status\": 0\n" +
                "    }\n" +
                "  }\n" +
                "}");
        defaultConfigs.put("NEP_SDK_AOS_Hybrid_Config", "");
    }

    /**
     * Returns the parser that was passed in, filled from the cached value when one exists. A null
     * or empty value skips parsing. Text that is not a JSON object makes the JSONObject
     * constructor throw; the error is logged and the parser comes back as it was. Every parser in
     * this package returns itself from parse, so callers can keep using their own reference.
     */
    public final ConfigParser parseConfig(String key, ConfigParser parser) {
        String content = getValue(key);
        // TextUtils.isEmpty covers both the null from a cache miss and an empty stored value.
        if (TextUtils.isEmpty(content)) {
            return parser;
        }
        try {
            return parser.parse(new JSONObject(content));
        } catch (Exception e) {
            EpayLog.logException("EP0158", e);
        }
        return parser;
    }

    /**
     * Returns null both on a cache miss, which also writes a debug-log reminder, and when the
     * stored ConfigObj has a null value.
     */
    public final String getValue(String key) {
        ConfigObj config = cache.get(key);
        if (config != null) {
            return config.value;
        }
        DebugLog.log("ConfigQuery:U must call init() first !!! key=" + key);
        return null;
    }

    /**
     * Does nothing unless the context belongs to one of the two recognized app kinds; the token
     * argument is not read here.
     */
    public static void init(final Context context, final String token) {
        String flavor = null;
        // The utility-app check comes first; the package-name test runs only for other, non-null
        // contexts.
        if (AppUtils.isUtilApp(context)) {
            flavor = "com.netease.util";
        } else if (context != null) {
            // Only a substring match is needed, so any package name containing this text picks the
            // SDK client prefix.
            if (context.getPackageName().contains("com.netease.epaysdk")) {
                flavor = "com.netease.epay.sdk.client.config";
            }
        }
        // No recognized app kind means no class to load, so init returns without doing anything.
        if (TextUtils.isEmpty(flavor))
            return;
        try {
            // The loaded class is "<prefix>.ConfigForSDK". A missing class, a class without a
            // public no-argument constructor, or one that is not a ConfigInitializer throws; the
            // catch below logs it.
            Class clz = Class.forName(flavor + "." + "ConfigForSDK");
            ConfigInitializer configer = (ConfigInitializer) clz.newInstance();
            configer.init();
        } catch (Exception e) {
            EpayLog.logException("EP0159", e);
        }
    }

    /**
     * Sixteen is the starting capacity; the map grows as keys are added.
     */
    public ConfigManager() {
        cache = new ConcurrentHashMap(16);
    }

}
