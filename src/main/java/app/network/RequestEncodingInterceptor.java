/*
 * Rewrites POST bodies sent to the report endpoint's path. It decodes each body, passes the text
 * through AesDecryptor.decrypt, and sends the result in place of the original. It only runs when
 * GalaxyCore.isLogEnabled is set, and every other request goes on unchanged. A body whose length
 * is -1 is treated as gzip: it is gunzipped first, and the new body is wrapped in GzipRequestBody
 * so it goes out gzipped again.
 */
package app.network;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

import analytics.events.AesDecryptor;
import analytics.events.GalaxyCore;
import analytics.events.ReportEndpoint;

/**
 * 对上报地址的POST请求体重新编码，原本gzip的请求保持gzip
 */
public final class RequestEncodingInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Interceptor.Chain chain1 = chain;
        Request request = chain1.request();
        RequestBody originalRequestBody = request.body();
        HttpUrl originalURL = request.url();
        String reportUrl = ReportEndpoint.getReportUrl();
        HttpUrl reportHttpUrl = HttpUrl.parse(reportUrl);
        // Only the paths are compared, so a report URL on another host with the same path also
        // matches. An unparsable report URL turns rewriting off.
        boolean isReportUrl = reportHttpUrl != null && originalURL != null && reportHttpUrl.encodedPath().equals(originalURL.encodedPath());
        RequestBody requestBody = request.body();
        boolean shouldEncode = GalaxyCore.isLogEnabled && isReportUrl && "POST".equalsIgnoreCase(request.method()) && requestBody != null;
        Request encryptedRequest = null;
        if (shouldEncode) {
            RequestBody encryptedBody;
            String originalBodyString = null;
            MediaType contentType = originalRequestBody.contentType();
            long length = requestBody.contentLength();
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            // An empty body, or a gzip body that fails to decompress, leaves originalBodyString
            // null, and the original request is sent.
            if (requestBuffer.size() > 0) {
                if (length != -1) { // 普通的
                    Charset charset = UTF8;
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }
                    originalBodyString = requestBuffer.readString(charset);
                } else { // 解压缩
                    try {
                        Source source = Okio.source(requestBuffer.inputStream());
                        BufferedSource bufferedSource = Okio.buffer(new GzipSource(source));
                        originalBodyString = bufferedSource.readUtf8();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (originalBodyString != null) {
                String encryptedValue = AesDecryptor.decrypt(originalBodyString);
                // The new body keeps the original content type, and post() keeps all headers,
                // including Content-Encoding and the trace id.
                encryptedBody = RequestBody.create(contentType, encryptedValue);
                if (encryptedBody != null && length == -1) {
                    encryptedBody = new GzipRequestBody(encryptedBody);
                }
                encryptedRequest = request.newBuilder().post(encryptedBody).build();
            }
        }
        Request encryptRequest = encryptedRequest != null ? encryptedRequest : request;
        return chain1.proceed(encryptRequest);
    }
}
