/*
 * getClient builds one static OkHttpClient on its first call, re-checking for null under a class
 * lock so racing first callers build it once, then returns it; the client retries failed
 * connections, times out connects after 15 seconds and does not follow redirects.
 */
package app.request;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class HttpClientProvider {
    public static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.retryOnConnectionFailure(true);
                    builder.connectTimeout(15L, TimeUnit.SECONDS);

                    builder.followRedirects(false);
                    client = builder.build();
                }
            }
        }
        return client;
    }
}
