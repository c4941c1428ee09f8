/*
 * Hostname check for HTTPS connections. It delegates to the verifier the connection carries, falls
 * back to HttpsURLConnection's default when that is null, and returns that verifier's answer
 * unchanged.
 */
package com.netease.loginapi.http;

import com.netease.urs.android.http.HttpsHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** Checks the host with the connection's own verifier (the platform's when it has none). */
public class HttpsHostnameVerifierImpl implements HttpsHostnameVerifier {
    @Override
    public boolean verify(HostnameVerifier connectionVerifier, String host, SSLSession session) {
        HostnameVerifier v = connectionVerifier != null ? connectionVerifier : HttpsURLConnection.getDefaultHostnameVerifier();
        return v.verify(host, session);
    }
}
