/*
 * Rewrites outgoing OkHttp requests that have a body and no Content-Encoding header so that the
 * body is gzip-compressed as it is sent, and marks them with Content-Encoding gzip. All other
 * requests pass through unchanged.
 */
package app.gzip;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

public final class GzipInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request originRequest = chain.request();
        // Check if request is a candidate for gzip encoding
        if (originRequest.body() == null || originRequest.header("Content-Encoding") != null) {
            // No need to gzip!
            return chain.proceed(originRequest);
        }
        // Create compressed request
        Request.Builder requestIntoGzip = originRequest.newBuilder();
        requestIntoGzip.header("Content-Encoding", "gzip");
        RequestBody sinkGzip = new GzipRequestBody(originRequest.body());
        // Passing the original method keeps the HTTP verb while swapping in the compressing body.
        requestIntoGzip.method(originRequest.method(), sinkGzip);
        return chain.proceed(requestIntoGzip.build());
    }
}
