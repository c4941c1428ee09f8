/*
 * Builds JSON bodies and signed request headers for the liveness cloud calls, then sends them
 * through the inherited sendRequestSync. A caller builds a body with generateContentJson or
 * generateAntihackJson, turns it into a string, and passes that string to checkLivenessIdSync or
 * checkAntihackSync. Those methods digest the body, sign it through getSignature and attach the
 * resulting header map. The host and the HTTPS choice come from native overrides.
 */
package com.sensetime.senseid.sdk.liveness.interactive;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.sensetime.senseid.sdk.liveness.interactive.common.network.AbstractHttpUtils;
import com.sensetime.senseid.sdk.liveness.interactive.common.network.HttpListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OnlineInteractiveLivenessLibrary network request tool class.
 */
/* package */ class InteractiveLivenessHttpUtils extends AbstractHttpUtils {

    @Override
    public native String getHost();

    @Override
    public native boolean isHttps();

    public InteractiveLivenessHttpUtils() {
    }

    public native String getCloudSignVersion();

    public native String getBundleId();

    private native String generateMessageDigest(final String request);

    private native String getSignatureTag(final String appSecret);

    private static native String nb4c1c939ab264cade41593d();

    @WorkerThread public void checkAntihackSync(final HttpListener listener, final String request,
                                                final String appSecret, final String sdkName,
                                                final String sdkVersion) {
        sendRequestSync(listener, request,
                generateProperties(appSecret, sdkName, sdkVersion, generateMessageDigest(request)),
                "v3", "mobile", "liveness", "antihack_detection");
    }

    /**
     * Builds headers the same way as checkAntihackSync; only the trailing strings handed to
     * sendRequestSync differ. OnlineInteractiveLivenessLibrary calls it with the body from
     * generateContentJson.
     */
    @WorkerThread public void checkLivenessIdSync(final HttpListener listener,
                                                  final String request,
                                                  final String appSecret,
                                                  final String sdkName,
                                                  final String sdkVersion) {
        sendRequestSync(listener, request,
                generateProperties(appSecret, sdkName, sdkVersion, generateMessageDigest(request)),
                "v3", "mobile", "resource", "liveness_data", "file");
    }

    private static native Map<String, String> nf3dfc54db1856c11a9680f0(String appSecret, String signVersion,
                                                                       String httpBodyDigest);

    /**
     * getCloudSignVersion is read twice, once for its own header and once for signing, so both
     * reads must return the same value. Each signature header is looked up by key (sn, timestamp,
     * nonce, signature, signature_extra) in the map from getSignature. A missing key stores a null
     * value, which HashMap accepts.
     */
    private Map<String, String> generateProperties(final String appSecret,
                                                   final String sdkName,
                                                   final String sdkVersion,
                                                   final String messageDigest) {
        final HashMap<String, String> properties =
                androidx.compose.animation.e_2.b("Content-Type", "application/json");
        properties.put("X-SenseTime-App-Sign-Version", getCloudSignVersion());
        final Map<String, String> signature = getSignature(appSecret, getCloudSignVersion(), messageDigest);
        properties.put("X-SenseTime-Sn", signature.get("sn"));
        properties.put("X-SenseTime-Timestamp", signature.get("timestamp"));
        properties.put("X-SenseTime-Nonce", signature.get("nonce"));
        properties.put("X-SenseTime-Signature", signature.get("signature"));
        properties.put("X-SenseTime-Signature-Extra", signature.get("signature_extra"));
        properties.put("X-SenseTime-Client-Source", getBundleId());
        properties.put("X-SenseTime-App-Sign-Tag", getSignatureTag(appSecret));
        properties.put("X-SenseTime-Info-Sdk-Version", sdkVersion);
        properties.put("X-SenseTime-Info-Sdk-Name", sdkName);
        properties.put("X-SenseTime-Info-Platform", "android");
        return properties;
    }

    /**
     * biz_no is added only when bizNo is non-empty. A JSONException is printed and the partly
     * filled object is still returned, so callers never receive null.
     */
    public JSONObject generateAntihackJson(String livenessId, boolean silentMode,
                                           String sdkVersion, @NonNull String bizNo,
                                           String fileRequestId) {
        final JSONObject json = new JSONObject();
        try {
            json.put("liveness_id", livenessId);
            json.put("silent_mode", silentMode);
            json.put("sdk_ver", sdkVersion);
            if (!TextUtils.isEmpty(bizNo)) {
                json.put("biz_no", bizNo);
            }
            json.put("file_request_id", fileRequestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * This is the body for checkLivenessIdSync, and platform is always 1. With a null protobuf,
     * data and data_signature are both empty strings. Otherwise the content is Base64 encoded with
     * flag 0 (Base64.DEFAULT, which breaks lines every 76 characters), and null content becomes an
     * empty string.
     */
    public JSONObject generateContentJson(SignedObject protobuf, final long duration, final int result,
                                          final String sdkVersion, @NonNull String bizNo) {
        final JSONObject json = new JSONObject();
        try {
            json.put("platform", 1);
            if (!TextUtils.isEmpty(bizNo)) {
                json.put("biz_no", bizNo);
            }
            json.put("duration", duration);
            json.put("result", result);
            if (protobuf != null) {
                json.put("data",
                        protobuf.getContent() != null && protobuf.getContent().length >= 0
                        ? Base64.encodeToString(protobuf.getContent(), 0) : "");
                json.put("data_signature", protobuf.getSignature());
            } else {
                json.put("data", "");
                json.put("data_signature", "");
            }
            json.put("sdk_ver", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A thin public wrapper over the native nf3dfc54db1856c11a9680f0. generateProperties expects
     * the returned map to carry the sn, timestamp, nonce, signature and signature_extra keys.
     */
    public Map<String, String> getSignature(String appSecret, String signVersion,
                                            String httpBodyDigest) {
        return nf3dfc54db1856c11a9680f0(appSecret, signVersion, httpBodyDigest);
    }
}
