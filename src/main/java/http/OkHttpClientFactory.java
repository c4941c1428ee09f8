/*
 * Keeps one builder with 10-second connect, read and write timeouts; create builds a new client
 * from the builder's state at that moment.
 */
package http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the shared OkHttp clients of the web/HTTP SDKs. The builder is kept, so interceptors added
 * to it (see HttpClientFactory.getInstance) apply to every client built afterwards.
 */
public class OkHttpClientFactory {
    public final Context context;
    public final OkHttpClient.Builder builder;

    public OkHttpClientFactory(Context context) {
        // The application context is kept when available, so a long-lived client does not hold on
        // to an Activity; otherwise the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
    }

    public OkHttpClient create() {
        return builder.build();
    }
}
