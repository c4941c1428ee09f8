package app.report;

import android.util.Log;

import com.netease.epay.okhttp3.Callback;
import com.netease.epay.okhttp3.MediaType;
import com.netease.epay.okhttp3.OkHttpClient;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.Response;
import com.netease.epay.okhttp3.a0_2;
import com.netease.epay.okhttp3.x_2;
import com.netease.epay.okhttp3.z_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.gzip.GzipInterceptor;
import text.StringWrapper;
import app.track.TrackConfig;

public final class SentryUploader {
    public static OkHttpClient client;

    public static String url = "https://collector.example/sentry/passive";

    public static final Callback callback;

    static {
        OkHttpClient existing = SentryUploader.client;
        if (existing == null) {
            synchronized (SentryUploader.class) {
                if (existing == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.s = false;
                    builder.d.add(new GzipInterceptor());
                    builder.a(10L, TimeUnit.SECONDS);
                    client = new OkHttpClient(builder);
                }
            }
        }

        // A TrackConfig.appVersion beginning with "http" replaces the default upload URL for the
        // rest of the process.
        if (TrackConfig.appVersion != null && TrackConfig.appVersion.startsWith("http")) {
            url = TrackConfig.appVersion;
        }

        // Results of asynchronous uploads are ignored.
        callback = new Callback() {

            @Override
            public final void onResponse(x_2 call, Response response) {

            }


            @Override
            public final void onFailure(x_2 call, IOException e) {


            }
        };
    }

    public static boolean upload(String data, boolean sync) {
        // For a baseUrl with this package prefix, nothing is sent: the data is only logged, and
        // the method reports success.
        if (TrackConfig.baseUrl != null && TrackConfig.baseUrl.startsWith("com.netease.epaysdk")) {
            Log.e("epaySdk", StringWrapper.wrap("Soldier upload:" + data));
            return true;
        }

        z_2 body = a0_2.c(MediaType.a("application/json; charset=utf-8"), data);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.e(url);
        requestBuilder.c("POST", body);
        x_2 call = x_2.d(client, requestBuilder.a(), false);
        if (sync) {
            try {
                // A synchronous send blocks the calling thread. Any non-2xx status and any
                // IOException both yield false.
                int code = call.b().d;
                return code >= 200 && code < 300;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Returns true once the request is queued, whatever the server later answers.
            call.a(callback);
            return true;
        }

    }

}
