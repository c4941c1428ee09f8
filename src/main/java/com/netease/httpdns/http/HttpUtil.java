/*
 * Performs a single blocking HTTP GET and returns the body text together with the url and status,
 * or null. Any failure is reported once through the optional RequestStatusListener, with the
 * status code when one was read. The connection is released in finally whenever one was opened.
 */
package com.netease.httpdns.http;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.listener.RequestStatusListener;
import com.netease.httpdns.module.NAHttpEntity;
import com.netease.httpdns.util.S;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import app.log.AppLogger;

public class HttpUtil {
    /** GET with the given headers; a 200 answer comes back (gzip undone), anything else is told to the listener and gives null. */
    public static NAHttpEntity httpRequestWithGet(String url, Map<String, String> headers, RequestStatusListener statusListener) {
        HttpURLConnection connection = null;
        // Stays -1 when the failure comes before a status is read, such as a bad URL or a refused
        // connection, and -1 is then what the listener gets.
        int code = -1;
        try {
            // The configured timeout applies separately to connecting and to each read.
            int timeout = HttpDnsService.getInstance().getOptions().getHttpTimeOut();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("GET");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                if (statusListener != null) {
                    statusListener.requestFail(url, code, connection.getResponseMessage());
                }
                return null;
            }
            InputStream in = connection.getInputStream();
            // Only a gzip Content-Encoding is unwrapped; other encodings are read as they are.
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the server names.
            return new NAHttpEntity(url, code, out.toString("UTF-8"));
        } catch (Exception e) {
            if (S.LOG.enabled) {
                AppLogger.logInfo("[HttpUtil]httpRequestWithGet error: " + e);
            }
            if (statusListener != null) {
                // String.valueOf turns a null exception message into the text null.
                statusListener.requestFail(url, code, String.valueOf(e.getMessage()));
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
