/*
 * Posts JSON report strings to a collector URL over one shared OkHttp client. A synchronous upload
 * returns whether it succeeded, and an asynchronous one ignores the result. The static initializer
 * builds the client with gzip interception, no retry on connection failure and a 10-second connect
 * timeout. It also replaces the default URL when TrackConfig.appVersion starts with "http". upload
 * sends nothing and only logs when TrackConfig.baseUrl starts with a fixed package prefix.
 */
package app.report;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.gzip.GzipInterceptor;
import logformat.StringWrapper;
import app.track.TrackConfig;

public final class SentryUploader {
    /**
     * Shared by all uploads and built once in the static initializer.
     */
    public static OkHttpClient client;

    public static String url = "https://collector.example/sentry/passive";

    public static final Callback callback;

    static {
        OkHttpClient existing = SentryUploader.client;
        if (existing == null) {
            synchronized (SentryUploader.class) {
                if (existing == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.retryOnConnectionFailure(false);
                    builder.addInterceptor(new GzipInterceptor());
                    builder.connectTimeout(10L, TimeUnit.SECONDS);
                    client = builder.build();
                }
            }
        }

        // TrackConfig.appVersion is read only once, during class initialisation, so later changes
        // do not move the URL.
        if (TrackConfig.appVersion != null && TrackConfig.appVersion.startsWith("http")) {
            url = TrackConfig.appVersion;
        }

        // Results of asynchronous uploads are ignored.
        callback = new Callback() {

            // Closing the response releases its connection even though the body is never read.
            @Override
            public final void onResponse(Call call, Response response) {
                response.close();
            }


            @Override
            public final void onFailure(Call call, IOException e) {


            }
        };
    }

    /**
     * In sync mode the result is true only for a 2xx status and false on IOException; in async
     * mode it is true as soon as the call is enqueued.
     */
    public static boolean upload(String data, boolean sync) {
        // In this mode the data is logged instead of sent and is reported as uploaded.
        if (TrackConfig.baseUrl != null && TrackConfig.baseUrl.startsWith("com.netease.epaysdk")) {
            Log.e("epaySdk", StringWrapper.wrap("Soldier upload:" + data));
            return true;
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", body);
        Call call = client.newCall(requestBuilder.build());
        if (sync) {
            try {
                Response response = call.execute();
                int code = response.code();
                // The status code is read first, so the response can be closed before the result
                // is returned.
                response.close();
                return code >= 200 && code < 300;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            call.enqueue(callback);
            return true;
        }

    }

}
