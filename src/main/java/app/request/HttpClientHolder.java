/*
 * Constructing any instance lazily builds one static OkHttpClient, shared by all instances, that
 * retries on connection failure and times out connects after 15 seconds; each instance also
 * records a fixed 20480 buffer size.
 */
package app.request;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class HttpClientHolder {
    public static OkHttpClient client;
    public final int bufferSize;

    public HttpClientHolder() {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.retryOnConnectionFailure(true);
                    builder.connectTimeout(15L, TimeUnit.SECONDS);
                    client = builder.build();
                }
            }
        }
        bufferSize = 20480;
    }

    public interface DownloadHost {
    }
}
