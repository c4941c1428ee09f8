/*
 * Base for background tasks that upload tracking data over HTTP. All subclasses share one lazily
 * built OkHttpClient and the static appKey. toPayload turns points into a Base64-encoded JSON
 * array. postPayload POSTs such a string to the tracking endpoint with a hashed app-key header.
 */
package com.netease.epay.sdk.base.datacoll;

import android.os.AsyncTask;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.netease.epay.brick.shareid.crypto.Base64Codec;

import app.track.Sha1Hasher;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public abstract class DataSendTask<T> extends AsyncTask<T, Integer, String> {

    public static OkHttpClient httpClient;

    public static String appKey;

    public static final MediaType textMediaType;

    static {
        textMediaType = MediaType.parse("text/plain; charset=UTF-8");
    }

    public DataSendTask() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.writeTimeout(12, TimeUnit.SECONDS);
            builder.connectTimeout(8, TimeUnit.SECONDS);
            builder.readTimeout(8, TimeUnit.SECONDS);
            httpClient = builder.build();
        }
    }

    /**
     * Counts failed attempts for this task and is not reset by postPayload, so once two attempts
     * have failed, later calls on the same task return false without sending.
     */
    public int retryCount = 0;

    public final boolean postPayload(String payloadstr) {
        // No upload happens without an app key; the method returns false.
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        Request.Builder builder = new Request.Builder();
        // The header carries the Sha1Hasher result of appKey, not the key itself.
        String appKeyHash = Sha1Hasher.hash(appKey);
        builder.addHeader("X-SHA1-APPKEY", appKeyHash);
        builder.addHeader("X-CLIENT-IP", "127.0.0.1");
        builder.url("https://tracking.example/track/s/");
        builder.method("POST", RequestBody.create(textMediaType, payloadstr));
        Response response = null;
        boolean sent = false;
        // 最多尝试两次，成功(2xx)即返回
        while (retryCount <= 1) {
            // A 2xx code ends the loop with true from the finally block; an exception or any other
            // code counts as a failure and tries again.
            try {
                response = httpClient.newCall(builder.build()).execute();
                int respCode = response.code();
                sent = respCode >= 200 && respCode < 300;
            } catch (IOException e) {
                e.printStackTrace();
                e.getMessage();
            } finally {
                if (response != null) {
                    response.close();
                }
                if (!sent) {
                    retryCount += 1;
                } else {
                    return true;
                }
            }

        }
        return sent;
    }

    public static String toPayload(DataPoint[] points) {
        JSONArray data = new JSONArray();
        // Null or empty input still yields the Base64 form of "[]".
        if (points != null && points.length > 0) {
            for (DataPoint point : points) {
                data.put(point.toJson());
            }
        }
        char[] chars = Base64Codec.alphabet;
        return Base64Codec.encode(data.toString().getBytes(), data.toString().getBytes().length);
    }
}
