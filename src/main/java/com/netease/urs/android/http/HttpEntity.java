/*
 * Describes a request body to the sender: its header values, its length and mode, and writeTo,
 * which pushes its bytes to the stream.
 */
package com.netease.urs.android.http;

import java.io.IOException;
import java.io.OutputStream;

/** The body of a request. */
public interface HttpEntity {
    Header getContentType();

    Header getContentEncoding();

    long getContentLength();

    boolean isChunked();

    boolean isStreaming();

    void writeTo(OutputStream out) throws IOException;
}
