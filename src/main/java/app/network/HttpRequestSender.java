/*
 * Sends one RequestConfig as a form-encoded POST and turns the OkHttp response into an
 * HttpResponse. The constructor fixes a trace id. send() builds the body, optionally gzips it, and
 * adds headers. It then picks either the shared client or a copy with the request's own timeout,
 * and executes the call synchronously on the calling thread. The call passes through
 * LogInterceptor and then RequestEncodingInterceptor from HttpClientHolder.
 */
package app.network;

import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import analytics.events.DeviceIdentity;
import analytics.events.GalaxyCore;
import analytics.events.ReportEndpoint;
import dialog.DefaultFailHandler;

/**
 * 发送数据请求,默认post表单
 */
public final class HttpRequestSender {
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final int MAX_BODY_SIZE = (int) (10 * 1024 * 1024);
    public final RequestConfig request;
    public String traceId = "";

    public HttpRequestSender(RequestConfig request) {
        this.request = request;
        String hashCode = String.valueOf(HttpRequestSender.this.hashCode());
        long l = System.currentTimeMillis();
        // The trace id is the millis, the instance hash and the device id joined by underscores,
        // e.g. 1000_42_abc. It is sent as X-NR-Trace-Id and read back by LogInterceptor.
        traceId = l + "_" + hashCode + "_" + DeviceIdentity.getDeviceId(DefaultFailHandler.appContext);
    }

    /**
     * 发送请求
     */
    public HttpResponse send() throws Throwable {
        RequestConfig request = this.request;
        // A sender built with a null config returns null instead of a response, so callers must
        // check for it.
        if (request == null) {
            return null;
        }
        Request.Builder okRequestBuilder = new Request.Builder().url(request.url);
        // 表单
        RequestBody requestBody = null;
        byte[] bytes = request.body;
        if (bytes != null) {
            requestBody = RequestBody.create(FORM_MEDIA_TYPE, bytes);
        }
        if (requestBody != null) {
            try {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = UTF8_CHARSET;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }

                long size = buffer.size();
                // 大于10MB不读取
                if (size < MAX_BODY_SIZE) {
                    String content = buffer.readString(charset);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 压缩请求body
            if (request.gzipEnabled) {
                // The wrapper reports length -1. That makes OkHttp stream the body chunked, and
                // both interceptors take -1 as the sign of a gzip body.
                requestBody = new GzipBodyWrapper(requestBody);
            }
        }
        okRequestBuilder.method("POST", requestBody);
        // Both headers are set whenever gzip is on, even when there was no body to wrap.
        if (request.gzipEnabled) {
            okRequestBuilder.header("Content-Encoding", "gzip");
            okRequestBuilder.addHeader("Transfer-Encoding", "chunked");
        }

        String userAgent = !GalaxyCore.isInitialized() ? "" : null;
        if (!TextUtils.isEmpty(userAgent)) {
            String agent = !GalaxyCore.isInitialized() ? "" : null;
            okRequestBuilder.addHeader("User-Agent", agent);
        }
        // 上报地址为IP时，在Header中指定Host
        String urlString = ReportEndpoint.getReportUrl();
        boolean useHeaderHost = false;
        if (!TextUtils.isEmpty(urlString)) {
            try {
                URL url = new URL(urlString);
                String host = url.getHost();
                String ipv4Pattern = "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$";
                Pattern ipv4Regex = Pattern.compile(ipv4Pattern);
                Matcher matcherIpv4 = ipv4Regex.matcher(host);
                if (!matcherIpv4.matches()) {
                    if (host.startsWith("[") && host.endsWith("]")) {
                        // java.net.URL keeps the brackets around an IPv6 literal, so they are
                        // removed before the address is matched.
                        String ipv6Host = host.substring(1, host.lastIndexOf("]"));
                        String ipv6PatternFull = "^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$";
                        Pattern ipv6RegexFull = Pattern.compile(ipv6PatternFull);
                        Matcher matcherIpv6 = ipv6RegexFull.matcher(ipv6Host);
                        // IPv6的完整格式和缩略格式
                        String ipv6PatternCompress = "^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$";
                        Pattern ipv6RegexCompress = Pattern.compile(ipv6PatternCompress);
                        Matcher matcherIpv6Compress = ipv6RegexCompress.matcher(ipv6Host);
                        if (!matcherIpv6.matches() && !matcherIpv6Compress.matches()) {
                            // 无效host
                        } else {
                            useHeaderHost = true;
                        }
                    }
                } else {
                    useHeaderHost = true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        if (useHeaderHost) {
            okRequestBuilder.addHeader("Host" , "collector.example");
        }
        okRequestBuilder.header("X-NR-Trace-Id", traceId);

        // 网络请求
        Response resp;
        try {
            OkHttpClient client;
            // A positive timeout derives a new client from the shared one, reusing its
            // interceptors and pools, and applies the value to all three timeouts. Zero or a
            // negative value keeps the 15-second defaults.
            if (request.timeoutMillis > 0) {
                OkHttpClient.Builder httpBuilder = HttpClientHolder.INSTANCE.client.newBuilder();
                long timeoutMillis = request.timeoutMillis;
                httpBuilder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS).writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS).readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
                client = httpBuilder.build();
            } else {
                client = HttpClientHolder.INSTANCE.client;
            }
            Request okRequest = okRequestBuilder.build();
            okRequest.headers().toString();
            resp = client.newCall(okRequest).execute();
            // The whole body is read into one string, which also consumes and closes it.
            String bodyString = resp.body().string();
            resp.code();
            resp.headers().toString();
            HashMap<String, String> responseHeaders = new HashMap<>();
            Headers okHeaders = resp.headers();
            if (okHeaders != null) {
                int count = okHeaders.size();
                for (int i = 0; i < count; i++) {
                    String name = okHeaders.name(i);
                    String value = okHeaders.value(i);
                    // The HashMap keeps one value per name, so for a repeated header such as
                    // Set-Cookie the last value wins.
                    responseHeaders.put(name, value);

                }
            }
            return new HttpResponse(resp.code(), bodyString, responseHeaders);
        } catch (Throwable e) {
            e.toString();
            throw e;
        }
    }
}
