/*
 * Result of HttpRequestSender.send(): the status code, the full body text, and the response
 * headers with one value per name.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

/**
 * http 请求结果
 */
public final class HttpResponse {
    public final int statusCode;
    public final Map<String, String> headers;
    public final String body;

    public HttpResponse(int statusCode, String body, HashMap headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }
}
