/*
 * Plugs into HttpConfig.setHttpsHostnameVerify; an implementation returns true to accept the host.
 */
package com.netease.urs.android.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/** Checks a server host; given the connection's own verifier to fall back on. */
public interface HttpsHostnameVerifier {
    boolean verify(HostnameVerifier connectionVerifier, String host, SSLSession session);
}
