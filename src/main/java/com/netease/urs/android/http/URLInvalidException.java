/*
 * An IOException for a URL that cannot be used, so it is caught along with other I/O failures.
 */
package com.netease.urs.android.http;

import java.io.IOException;

public class URLInvalidException extends IOException {
    public URLInvalidException(String message) {
        super(message);
    }

    public URLInvalidException(String message, Throwable cause) {
        super(message, cause);
    }
}
