/*
 * Unchecked wrapper for a certificate failure that keeps the original cause.
 */
package com.netease.urs.android.http;

public class HttpsCertificateException extends RuntimeException {
    public HttpsCertificateException(Throwable cause) {
        super(cause);
    }
}
