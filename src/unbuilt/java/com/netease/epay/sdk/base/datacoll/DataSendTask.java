package com.netease.epay.sdk.base.datacoll;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.netease.epay.okhttp3.Headers;
import com.netease.epay.okhttp3.MediaType;
import com.netease.epay.okhttp3.OkHttpClient;
import com.netease.epay.okhttp3.RealCall;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.RequestBody;
import com.netease.epay.okhttp3.Response;

import com.netease.epay.sdk.base.util.ByteCodec;

import app.track.Sha1Hasher;

import timing.TimeoutUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public abstract class DataSendTask<T> extends AsyncTask<T, Integer, String> {

    /**
     * Built by the first instance and reused by every later task of either subclass.
     */
    public static OkHttpClient httpClient;

    public static String appKey;

    public static final MediaType textMediaType;

    static {
        textMediaType = MediaType.a("text/plain; charset=UTF-8");
    }

    public DataSendTask() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.v = TimeoutUtil.toMillis(12, TimeUnit.SECONDS);
            builder.a(8, TimeUnit.SECONDS);
            builder.u = TimeoutUtil.toMillis(8, TimeUnit.SECONDS);
            httpClient = new OkHttpClient(builder);
        }
    }

    public int retryCount = 0;

    public final boolean postPayload(String payloadstr) {
        // With no appKey nothing is sent and false is returned. The key is sent only as its SHA-1
        // hash.
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        Request.Builder builder = new Request.Builder();
        String appKeyHash = Sha1Hasher.hash(appKey);
        Headers.Builder.c("X-SHA1-APPKEY", appKeyHash);
        builder.headers.b("X-SHA1-APPKEY", appKeyHash);
        Headers.Builder.c("X-CLIENT-IP", "127.0.0.1");
        builder.headers.b("X-CLIENT-IP", "127.0.0.1");
        builder.e("https://tracking.example/track/s/");
        builder.method("POST", RequestBody.create(textMediaType, payloadstr));
        Response response = null;
        // retryCount is a field, not a local. After two failed attempts on one task, later calls
        // on that task return false without sending.
        boolean sent = false;
        // 最多尝试两次，成功(2xx)即返回
        while (retryCount <= 1) {
            try {
                response = RealCall.newRealCall(httpClient, builder.a(), false).b();
                int respCode = response.code;
                // Any status outside 200–299 counts as a failed attempt, just as an IOException
                // does.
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

    /**
     * Null or empty input gives the encoding of "[]", not an empty string. getBytes() uses the
     * platform default charset.
     */
    public static String toPayload(DataPoint[] points) {
        JSONArray data = new JSONArray();
        if (points != null && points.length > 0) {
            for (DataPoint point : points) {
                data.put(point.toJson());
            }
        }
        char[] chars = ByteCodec.chars;
        return ByteCodec.encode(data.toString().getBytes(), data.toString().getBytes().length);
    }
}
