/*
 * Adds status and body access to the header operations; both may throw IOException because they
 * read the connection.
 */
package com.netease.urs.android.http;

import java.io.IOException;

/** The reply to an executed request. */
public interface HttpResponse extends HttpMessage {
    int getStatusCode() throws IOException;

    /** The body read as text in the given charset (the error stream for 4xx/5xx). */
    String getContentAsString(String charset) throws IOException;
}
