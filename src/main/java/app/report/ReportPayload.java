/*
 * Builds the flat field map and the extra-info map that make up one report, and turns them into
 * JSON. A Builder or ActionParams collects values in public fields. The ReportPayload constructor
 * copies these values under fixed JSON keys, adding optional keys only when they are non-null. It
 * also merges the builder's extra maps into its ExtraInfo. toJson nests the extras, plus the
 * happen time, under the "extraInfo" key.
 */
package app.report;

import android.os.Build;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {
    /**
     * Mutable holder of report values; action, actionUrl and errorCode get defaults, while sysVer
     * and extraInfo are fixed when the builder is created.
     */
    public static class Builder {

        /**
         * The built payload keeps this same object, so extras added after build also show up in
         * that payload.
         */
        public final ExtraInfo extraInfo = new ExtraInfo();

        /**
         * Captured once from the platform API level when the builder is created.
         */
        public final String sysVer = String.valueOf(Build.VERSION.SDK_INT);

        public String action;
        public String actionUrl;
        public String errorDescription;
        public String errorCode;
        public String deviceModel;
        public String hostAppId;
        public String hostAppVer;
        public String sdkVer;
        public String sessionId;
        public String netWorkType;
        public String sdkChannel;
        public String appChannel;
        public String orderPid;
        public String longitude;
        public String latitude;
        public String url;
        public String resultCode;
        public String resultDesc;
        public String tag;
        public String eventId;
        public String content;
        public String sourceFrom;
        public String message;
        public String code;
        public final Extras extras = new Extras();

        public Builder() {
            action = "DEFAULT";
            actionUrl = "NO";
            errorCode = "-000";
        }

        /**
         * Writes straight into extraInfo; entries in extras are merged only at build time and
         * override same-named keys added here.
         */
        public final void addExtra(String key, String value) {
            this.extraInfo.put(key, value);
        }

        /**
         * Each call builds a new payload but reuses this builder's ExtraInfo.
         */
        public ReportPayload build() {
            return new ReportPayload(this);
        }

    }

    /** Extra key/values of one report (request ids and the like). */
    public static final class Extras extends HashMap<String, String> {
    }

    /** The shared parameters' extra fields (order, time stamp, user). */
    public static final class ExtraFields extends HashMap<String, String> {
    }

    /** A report with the parameters every SDK report shares (CommonParamsBuilder fills them). */
    public static class ActionParams extends Builder {
        public String channelName;
        public String sceneChannel;
        public String appVersion;
        public String appId;
        /**
         * Fields from here to sessionIdDigest are written only when non-null.
         */
        public String sdkVersion;
        public String clientVersion;
        public String orderPlatformId;
        public String sessionIdDigest;
        public final ExtraFields extraFields = new ExtraFields();

        /**
         * put and putParam both write the same extraFields map.
         */
        public final void put(String key, String value) {
            extraFields.put(key, value);
        }

        public final void putParam(String key, String value) {
            extraFields.put(key, value);
        }
    }

    /**
     * happenTime is taken when this object is created, that is when its builder is constructed,
     * not when the report is built or sent.
     */
    public static final class ExtraInfo {
        public final HashMap<String, String> extras = new HashMap<>();
        public final String happenTime = String.valueOf(System.currentTimeMillis());

        public final void put(String key, String value) {
            this.extras.put(key, value);
        }

    }

    public final ExtraInfo extraInfo;

    /**
     * JSON keys mapped to report values; the first group of keys is always present, possibly with
     * null values.
     */
    public final HashMap<String, String> fields;

    /**
     * Order matters: later writes to the same key win, both in fields and in the extras map.
     */
    public ReportPayload(Builder baseInfoBuilder) {
        fields = new HashMap<>();
        fields.put("action", baseInfoBuilder.action);
        fields.put("actionUrl", baseInfoBuilder.actionUrl);
        fields.put("errorDes", baseInfoBuilder.errorDescription);
        fields.put("errorCode", baseInfoBuilder.errorCode);
        fields.put("deviceModel", baseInfoBuilder.deviceModel);
        fields.put("hostAppId", baseInfoBuilder.hostAppId);
        fields.put("hostAppVer", baseInfoBuilder.hostAppVer);
        fields.put("sdkVer", baseInfoBuilder.sdkVer);
        fields.put("sysVer", baseInfoBuilder.sysVer);
        fields.put("sessionId", baseInfoBuilder.sessionId);
        fields.put("netWorkType", baseInfoBuilder.netWorkType);
        fields.put("sdkChannel", baseInfoBuilder.sdkChannel);
        fields.put("appChannel", baseInfoBuilder.appChannel);
        fields.put("orderPID", baseInfoBuilder.orderPid);
        fields.put("longitude", baseInfoBuilder.longitude);
        fields.put("latitude", baseInfoBuilder.latitude);

        // Optional keys are added only when set, so an unset value leaves no entry at all.
        putIfSet("url", baseInfoBuilder.url);
        putIfSet("resultCode", baseInfoBuilder.resultCode);
        putIfSet("resultDesc", baseInfoBuilder.resultDesc);
        putIfSet("tag", baseInfoBuilder.tag);
        putIfSet("eventId", baseInfoBuilder.eventId);
        putIfSet("content", baseInfoBuilder.content);
        putIfSet("sourceFrom", baseInfoBuilder.sourceFrom);
        putIfSet("message", baseInfoBuilder.message);
        putIfSet("code", baseInfoBuilder.code);
        // Extras are merged into the builder's own ExtraInfo, which this payload then shares.
        baseInfoBuilder.extraInfo.extras.putAll(baseInfoBuilder.extras);
        if (baseInfoBuilder instanceof ActionParams) {
            ActionParams params = (ActionParams) baseInfoBuilder;
            putIfSet("channelName", params.channelName);
            putIfSet("sceneChannel", params.sceneChannel);
            putIfSet("appVersion", params.appVersion);
            putIfSet("appId", params.appId);
            putIfSet("sdkVersion", params.sdkVersion);
            putIfSet("clientVersion", params.clientVersion);
            putIfSet("orderPlatformId", params.orderPlatformId);
            // A set sessionIdDigest replaces the sessionId written above under the same key, e.g.
            // sessionId "a" and digest "b" give sessionId "b".
            putIfSet("sessionId", params.sessionIdDigest);
            // extraFields are merged after extras, so they win when a key appears in both.
            baseInfoBuilder.extraInfo.extras.putAll(params.extraFields);
        }
        extraInfo = baseInfoBuilder.extraInfo;
    }

    /**
     * Skips null values so that optional keys stay absent instead of being overwritten.
     */
    private void putIfSet(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }

    /**
     * happenTime is put last and overrides any extras entry with that key; if a JSONException
     * occurs, extraInfo is left out and only the fields are returned.
     */
    public JSONObject toJson() {
        JSONObject fieldJson = new JSONObject(fields);
        if (extraInfo != null) {
            JSONObject extraJson = new JSONObject(extraInfo.extras);
            try {
                extraJson.put("happenTime", extraInfo.happenTime);
                fieldJson.put("extraInfo", extraJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return fieldJson;
    }
}
