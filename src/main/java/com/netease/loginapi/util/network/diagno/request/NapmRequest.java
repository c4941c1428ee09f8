/*
 * Builds and sends one HTTP request to an APM endpoint or to the name-server-info URL, and returns
 * the response body as text. A caller constructs it with a request type, headers and a body, then
 * calls getResponse. getResponse first maps the type to a URL and method in initUrlAndMethod, then
 * performs the exchange in getResponseWithURLConnection. The public urlString and method fields
 * are overwritten on each getResponse call for every listed type, and getStringFromInputStream
 * picks its decoding from the same requestType. Every failure, including a non-200 status, comes
 * back as null rather than as an exception.
 */
package com.netease.loginapi.util.network.diagno.request;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.netease.loginapi.util.network.MamLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * HttpRequest request one time.
 */
public class NapmRequest {
    /**
     * getResponseWithURLConnection compares method with this value to decide whether the content
     * is written as a body.
     */
    public static final String POST = "POST";
    private static final String GET = "GET";
    //需要上APM服务器的请求类型
    public static final int REQUEST_TYPE_SEND_HTTP = 0;
    public static final int REQUEST_TYPE_SEND_DIAGNO = 1;
    public static final int REQUEST_TYPE_SEND_TRACE = 2;
    public static final int REQUEST_TYPE_SEND_LOG = 3;
    public static final int REQUEST_TYPE_GET_CONFIG = 4;
    public static final int REQUEST_TYPE_GET_IP = 5;
    public static final int REQUEST_TYPE_GET_NSINFO = 6; //获取NS信息的请求
    public static final int REQUEST_TYPE_ANR = 7;
    public static final int REQUEST_TYPE_START = 8;
    public static final int REQUEST_TYPE_URL_NOT_UPLOAD = 9;
    public static final int REQUEST_TYPE_WEBVIEW = 10;
    public static final int REQUEST_TYPE_GET_IPV6 = 11;//和REQUEST_TYPE_GET_IP一样，只是强制使用IPV6地址
    public static final int REQUEST_TYPE_SEND_CDN = 12;//CDN数据上传
    /**
     * Base for every APM path; getUrlString concatenates directly, so this trailing slash is what
     * separates host and path, e.g. DEFAULT_APM_HOST + "data".
     */
    public static final String DEFAULT_APM_HOST = "http://apm.vendor.example/";
    public static final String DEFAULT_IPV6_APM_HOST = "http://apm6.vendor.example/";
    private static final String HTTP_PATH = "data";
    private static final String NET_DIAGNO_PATH = "diagnose";
    private static final String TRACE_PATH = "interaction";
    private static final String LOG_PATH = "api/v1/log";
    private static final String GET_CONFIG_PATH = "api/v1/getconfig";
    private static final String GET_IP_PATH = "api/config/getClientIp";
    private static final String ANR_PATH = "anr";
    private static final String START_PATH = "anr/startUser";
    private static final String URL_NOT_UPLOAD_PATH = "mobile/urlNotUpload";
    private static final String WEBVIEW_PATH = "webview";
    private static final String GET_NSINFO_URL = "http://nsinfo.vendor.example/info.js";
    private static final String CDN_PATH = "cdn/govern";
    /**
     * Both timeouts are in milliseconds: 5 s to connect and 30 s to read.
     */
    private static final int HTTP_CONNECTION_TIMEOUT = 5000;
    private static final int HTTP_READ_TIMEOUT = 30000;
    /**
     * Set by initUrlAndMethod from requestType; a type with no case keeps whatever value the
     * caller assigned.
     */
    public String method;
    public Map<String, String> headers;
    public String urlString;
    /**
     * the binary content of a post request.
     */
    public byte[] content;
    /**
     * Fixed in the constructor; it drives both the URL and method choice and how the response
     * stream is decoded.
     */
    private int requestType;

    /**
     * Only stores the arguments; no URL is resolved and nothing is sent until getResponse. The
     * byte array becomes the POST body as-is and is not used for GET types.
     */
    public NapmRequest(int requestType, Map<String, String> headers,
                       byte[] lengthPreAndContent) {
        this.requestType = requestType;
        this.headers = headers;
        this.content = lengthPreAndContent;
    }

    private String getIpv6UrlString(String path) {
        String ipv6Prefix = DEFAULT_IPV6_APM_HOST;
        return ipv6Prefix + path;
    }

    /**
     * Applies headers and timeouts, writes content for POST, and returns the body only on status
     * 200. Any other status returns null, any exception is logged and also returns null, and the
     * connection is disconnected in finally on every path.
     */
    private String getResponseWithURLConnection() {
        HttpURLConnection connection = null;
        try {
            // The connection is wrapped by Firebase Performance instrumentation before use; if
            // urlString is null, new URL throws and the catch returns null.
            connection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(urlString).openConnection());
            connection.setRequestMethod(method);
            // Entries with null values are skipped, so "X" -> null adds no header; a null or empty
            // map adds none at all.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getValue() != null) {
                        connection.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            connection.setConnectTimeout(HTTP_CONNECTION_TIMEOUT);
            connection.setReadTimeout(HTTP_READ_TIMEOUT);
            // Only POST writes a body; a null content makes write throw, which ends in the catch
            // and returns null.
            if (method.equals(POST)) {
                connection.setDoOutput(true);
                connection.setConnectTimeout(HTTP_CONNECTION_TIMEOUT);
                connection.setReadTimeout(HTTP_READ_TIMEOUT);
                OutputStream requestStream = connection.getOutputStream();
                requestStream.write(content);
                requestStream.close();
            }
            // Reading the status connects if needed; a 201 or 204 takes the same null path as an
            // error status.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                String response = getStringFromInputStream(inputStream);
                return response;
            } else {
                return null;
            }
        } catch (Exception e) {
            MamLog.e("getResponseWithURLConnection Exception : " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String getUrlString(String path) {
        String apmHost = DEFAULT_APM_HOST;
        return apmHost + path;
    }

    /**
     * Maps requestType to an absolute URL and a method; for example REQUEST_TYPE_SEND_LOG gives
     * DEFAULT_APM_HOST + "api/v1/log" with POST, and REQUEST_TYPE_GET_CONFIG gives
     * DEFAULT_APM_HOST + "api/v1/getconfig" with GET.
     */
    private void initUrlAndMethod() {
        switch (requestType) {
            case REQUEST_TYPE_SEND_HTTP:
                urlString = getUrlString(HTTP_PATH);
                method = POST;
                break;
            case REQUEST_TYPE_SEND_DIAGNO:
                urlString = getUrlString(NET_DIAGNO_PATH);
                method = POST;
                break;
            case REQUEST_TYPE_SEND_TRACE:
                urlString = getUrlString(TRACE_PATH);
                method = POST;
                break;
            case REQUEST_TYPE_SEND_LOG:
                urlString = getUrlString(LOG_PATH);
                method = POST;
                break;
            case REQUEST_TYPE_GET_CONFIG:
                urlString = getUrlString(GET_CONFIG_PATH);
                method = GET;
                break;
            case REQUEST_TYPE_GET_IP:
                urlString = getUrlString(GET_IP_PATH);
                method = GET;
                break;
            // The only type not built on an APM host: it uses the fixed GET_NSINFO_URL, and its
            // response is later decoded as GB2312.
            case REQUEST_TYPE_GET_NSINFO:
                urlString = GET_NSINFO_URL;
                method = GET;
                break;
            case REQUEST_TYPE_ANR:
                urlString = getUrlString(ANR_PATH);
                method = POST;
                break;
            case REQUEST_TYPE_URL_NOT_UPLOAD:
                urlString = getUrlString(URL_NOT_UPLOAD_PATH);
                method = POST;
                break;
            case REQUEST_TYPE_WEBVIEW:
                urlString = getUrlString(WEBVIEW_PATH);
                method = POST;
                break;
            // Same path as REQUEST_TYPE_GET_IP, built on DEFAULT_IPV6_APM_HOST through
            // getIpv6UrlString.
            case REQUEST_TYPE_GET_IPV6:
                urlString = getIpv6UrlString(GET_IP_PATH);
                method = GET;
                break;
            case REQUEST_TYPE_START:
                urlString = getUrlString(START_PATH);
                method = POST;
                break;
            case REQUEST_TYPE_SEND_CDN:
                urlString = getUrlString(CDN_PATH);
                method = POST;
                break;
            // Unlisted types leave urlString and method untouched, so the caller must have set
            // both or the request ends as null.
            default:
                break;
        }
    }


    /**
     * Resolves URL and method before sending, so values assigned to those fields beforehand are
     * replaced for every listed type. Although the method declares Exception, failures inside the
     * exchange are caught and reported as a null result.
     */
    public String getResponse() throws Exception {
        initUrlAndMethod();
        return getResponseWithURLConnection();
    }

    /**
     * Reads the stream to the end and closes it. Name-server-info responses are read line by line
     * as GB2312, with "\n" after each line, so "a\r\nb" becomes "a\nb\n"; all other types are
     * buffered as raw bytes.
     */
    public String getStringFromInputStream(InputStream inputStream)
            throws IOException {
        if (requestType == REQUEST_TYPE_GET_NSINFO) {
            BufferedReader infoReader = null;
            StringBuilder infoResponseBuilder = new StringBuilder();
            infoReader = new BufferedReader(new InputStreamReader(inputStream, "GB2312"));
            for (String line = infoReader.readLine(); line != null; line = infoReader.readLine()) {
                infoResponseBuilder.append(line).append("\n");
            }
            inputStream.close();
            infoReader.close();
            return infoResponseBuilder.toString();
        } else {
            // Reads in 1024-byte chunks until read returns -1; toString then decodes the collected
            // bytes with the platform default charset.
            ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int result = 0;
            while ((result = inputStream.read(bytes)) != -1) {
                tempStream.write(bytes, 0, result);
            }
            inputStream.close();
            String resultString = tempStream.toString();
            tempStream.close();
            return resultString;
        }

    }

}
