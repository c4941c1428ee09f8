/*
 * Header operations shared by requests and replies; getFirstHeader finds a header by name, and
 * setHeaders replaces the whole list.
 */
package com.netease.urs.android.http;

import java.util.List;

/** Headers of a request or a reply. */
public interface HttpMessage {
    void addHeader(Header header);

    void addHeader(String name, String value);

    Header getFirstHeader(String name);

    List<Header> getAllHeaders();

    void setHeaders(List<Header> headers);
}
