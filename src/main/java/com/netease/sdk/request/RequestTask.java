/*
 * Holds one request's URL, method, params, headers and typed data, plus a callback that is
 * transient so serialization leaves it out. match compares a pre-request with a page request on
 * method, URL and params only; headers and data play no part.
 */
package com.netease.sdk.request;

import com.netease.sdk.idInterface.IPatchBean;

import java.util.Map;

/**
 * A network request a page asks the container to make (JS bridge "request"): filled from the
 * bridge's JSON, run by the executor WebPageHost.createRequest returns, answered through callback.
 */
public class RequestTask<T> implements IPatchBean {
    private String url;
    private String method;
    /**
     * A raw Map that may be null; match compares it with Map.equals.
     */
    public Map params;
    private Map<String, Object> headers;
    private T data;
    private transient Callback callback;

    /** Receives the response body, or the error text. */
    public interface Callback {
        void onSuccess(String result);

        void onError(String message);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** A pre-request answers a page request with the same method, URL and params. */
    public static boolean match(RequestTask pre, RequestTask request) {
        if (pre == null || request == null) {
            return false;
        }
        // A missing method counts as get, and the comparison ignores case, so null against "GET"
        // matches.
        String preMethod = pre.getMethod() == null ? "get" : pre.getMethod();
        String method = request.getMethod() == null ? "get" : request.getMethod();
        if (!preMethod.equalsIgnoreCase(method)) {
            return false;
        }
        // The URLs must be exactly equal; a null URL matches only another null.
        if (pre.getUrl() == null ? request.getUrl() != null : !pre.getUrl().equals(request.getUrl())) {
            return false;
        }
        Map preParams = pre.getParams();
        Map params = request.getParams();
        boolean preEmpty = preParams == null || preParams.isEmpty();
        boolean empty = params == null || params.isEmpty();
        // Null and empty params count as the same: pre {} and request null match, while pre {a=1}
        // against request {} does not.
        if (preEmpty || empty) {
            return preEmpty == empty;
        }
        // When both are non-empty, Map.equals decides: {a=1} matches {a=1} whatever the map
        // classes, but an Integer 1 does not match the string "1".
        return preParams.equals(params);
    }

    @Override
    public String toString() {
        // Prints every field except the callback.
        return "RequestTask{url='" + url + "', method='" + method + "', params=" + params
                + ", headers=" + headers + ", data=" + data + '}';
    }
}
