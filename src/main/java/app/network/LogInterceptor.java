/*
 * Application interceptor that, around each call, decodes the outgoing request body and builds a
 * text summary of the response: code, duration, protocol, network type, URL, trace id, headers and
 * body. Request bodies are first written into a buffer. A length of -1 is treated as gzip and
 * decompressed; other bodies are decoded with their charset. The response body is fully buffered
 * and read from a clone, so the caller still gets the whole body. Because it is first in
 * HttpClientHolder, it sees bodies before RequestEncodingInterceptor rewrites them.
 */
package app.network;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

/**
 * Log拦截器
 */
public final class LogInterceptor implements Interceptor {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * Bodies of 10 MiB (10,485,760 bytes) or more are not decoded to text.
     */
    public static final int MAX_LOG_BODY_SIZE = (int) (10 * 1024 * 1024);
    /**
     * Always the NetworkTypeProvider made in the constructor, and intercept casts it back to that
     * type.
     */
    public final LogInterceptor.NetworkProvider networkProvider;

    public LogInterceptor() {
        this.networkProvider = new NetworkTypeProvider();

        if (TextUtils.isEmpty("SAMPLE LOG TAG")) {
            throw new IllegalArgumentException("LogInterceptor IllegalArgumentException!!");
        }
    }

    public interface NetworkProvider {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Interceptor.Chain chain1 = chain;
        Request request = chain1.request();
        chain1.connection();
        Headers requestHeaders = request.headers();
        // Falls back to an empty string when the trace id header is missing or empty.
        String requestTraceId = requestHeaders != null && !TextUtils.isEmpty(requestHeaders.get("X-NR-Trace-Id")) ? requestHeaders.get("X-NR-Trace-Id") : "";
        request.method();
        NetworkTypeProvider networkTypeProvider = (NetworkTypeProvider) this.networkProvider;
        String networkType = networkTypeProvider.getNetworkType();
        String tag = String.valueOf(request.url());

        Headers headers = request.headers();
        if (headers != null && !TextUtils.isEmpty(headers.get("X-NR-Trace-Id"))) {
            String traceId = headers.get("X-NR-Trace-Id");
            int headersCount = headers.size();
            for (int i = 0; i < headersCount; i++) {
                String fieldName = headers.name(i);
                // 跳过纯数字的header名
                if (TextUtils.isDigitsOnly(fieldName)) {
                    continue;
                }

                if (fieldName.startsWith("User-")) {
                    String fieldValue = headers.get(fieldName);
                }
            }
        }
        RequestBody requestBody = request.body();
        String requestBodyString = "";
        // 把日志打印控制在10M内
        boolean canLogOverLength = false;
        Charset charset = UTF8_CHARSET;
        // The body is written once here and again by OkHttp when it sends the request, so it must
        // allow repeated writes; the byte-array bodies built by HttpRequestSender do.
        if (requestBody != null) {
            long length = requestBody.contentLength();
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            long size = requestBuffer.size();
            // 默认可以打印10M以下的日志
            canLogOverLength = size < MAX_LOG_BODY_SIZE;
            if (canLogOverLength) {
                // -1 is what GzipBodyWrapper and GzipRequestBody report, so such bodies are
                // gunzipped. A -1 body that is not gzip fails into the catch below and stays
                // empty.
                if (length == -1) { // 解压缩
                    Source gzipSource = null;
                    GzipSource gzipSource1 = null;
                    BufferedSource bufferedSource = null;
                    try {
                        Source source = Okio.source(requestBuffer.inputStream());
                        gzipSource = source;
                        gzipSource1 = new GzipSource(source);
                        BufferedSource bufferedSource1 = Okio.buffer(gzipSource1);
                        bufferedSource = bufferedSource1;
                        requestBodyString = bufferedSource.readUtf8();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Each source is closed on its own because any of them may still be null
                        // if construction stopped early.
                        closeQuietly(gzipSource);
                        closeQuietly(gzipSource1);
                        closeQuietly(bufferedSource);
                    }
                } else { // 普通的
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }
                    requestBodyString = requestBuffer.readString(charset);
                }
            }
        }
        long startNs = System.currentTimeMillis();
        Response response;
        try {
            // Failures from the rest of the chain are rethrown unchanged, so callers see the
            // original exception.
            response = chain1.proceed(request);
        } catch (Throwable e) {
            System.currentTimeMillis();
            Request second = chain1.request();
            String endTag = String.valueOf(second.url());

            e.toString();
            second.header("X-NR-Trace-Id");
            throw e;
        }

        // The duration covers the rest of the chain, including RequestEncodingInterceptor and the
        // network, in milliseconds.
        long tookMs = System.currentTimeMillis() - startNs;
        StringBuilder responseSb = new StringBuilder();

        try {
            ResponseBody responseBody = response.body();
            responseSb.append((response.isSuccessful() ? "<<[Response] " : "<<[Response][Failed] ")).append("httpcode:")
                      .append(response.code()).append(" ").append("duration:").append(tookMs)
                      .append("ms").append(" ").append("protocol:").append(response.protocol().toString())
                      .append(' ');
            if (!TextUtils.isEmpty(response.message())) {
                responseSb.append("message:").append(response.message()).append(' ');
            }
            String responseNetworkType = networkTypeProvider.getNetworkType();
            responseSb.append("network:").append(responseNetworkType).append(' ');
            HttpUrl url = request.url();
            responseSb.append("url:").append(url).append("\n");
            responseSb.append("            ").append("X-NR-Trace-Id").append(":")
                      .append(response.request() == null ? "" : response.request().header("X-NR-Trace-Id"));
            if (!TextUtils.isEmpty("")) {
                responseSb.append("\n").append("");
            }
            responseSb.append("\n");
            String headers1 = String.valueOf(response.headers());
            // Header lines are indented so they line up under the first line of the summary.
            responseSb.append("            ").append(!TextUtils.isEmpty(headers1) ? headers1.replace("\n",
                                                                                  "\n            ") : headers1);
            responseSb.append("\n");
            // Responses without a body are returned before the body is touched.
            if (!hasResponseBody(response)) {
                return response;
            }

            boolean isJson = false;
            if (responseBody != null) {
                MediaType contentType = responseBody.contentType();
                // Text is assumed when the content type is missing or its top type is application
                // or text. For example, image/png returns early with the body unread.
                if (contentType == null || "application".equals(contentType.type()) || "text".equals(contentType.type())) {
                    isJson = true;
                }
            }
            if (!isJson) {
                return response;
            }
            BufferedSource source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset1 = UTF8_CHARSET;
            MediaType contentType = responseBody.contentType();
            boolean charsetUnsupported;
            if (contentType == null) {
                charsetUnsupported = false;
            } else {
                try {
                    charset1 = contentType.charset(charset1);
                    charsetUnsupported = false;
                } catch (UnsupportedCharsetException e) {
                    charsetUnsupported = true;
                }
            }

            // An unsupported charset in the content type ends the summary early, but the response
            // is still returned untouched.
            if (charsetUnsupported) {
                return response;
            }

            responseSb.append("            ").append("size:").append(buffer.size()).append("\n");
            if (buffer.size() < MAX_LOG_BODY_SIZE) {
                // An empty body gets no body: label, only size:0.
                if (buffer.size() > 0) {
                    responseSb.append("            ").append("body:\n");
                }
                String bodyString = buffer.clone().readString(charset1);
                responseSb.append("            ").append(bodyString);
            } else {
                responseSb.append("            ").append(" body is too large!! ");
            }
            return response;
        } finally {
            responseSb.length();
        }
    }

    /**
     * A null-safe close that prints and swallows any exception, so a failed close of one source
     * does not stop the others from closing.
     */
    public static void closeQuietly(Source source) {
        if (source != null) {
            try {
                source.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean hasResponseBody(Response response) {
        // HEAD请求及部分状态码没有body
        String requestMethod = response.request().method();
        if ("HEAD".equals(requestMethod)) {
            return false;
        } else {
            int responseCode = response.code();
            return (responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304 ? true : (Util.headersContentLength(response) != -1L ? true : "chunked".equalsIgnoreCase(response.header("Transfer-Encoding")));
        }
    }
}
