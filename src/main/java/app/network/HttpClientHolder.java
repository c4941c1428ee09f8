/*
 * Builds one shared OkHttp client with 15-second connect, write and read timeouts. LogInterceptor
 * is added before RequestEncodingInterceptor, so it runs first and sees each request body before
 * the body is re-encoded.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 安卓端发网络请求holder
 */
public final class HttpClientHolder {
    public final OkHttpClient client;
    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    public HttpClientHolder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS).writeTimeout(15000, TimeUnit.MILLISECONDS).readTimeout(15000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new LogInterceptor());
        builder.addInterceptor(new RequestEncodingInterceptor());
        client = builder.build();
    }
}
