/*
 * Stores headers in one list: duplicates are kept, null headers are dropped, and lookups by name
 * ignore case.
 */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpMessage;

import java.util.ArrayList;
import java.util.List;

/** Keeps the headers of a message in the order they were added. */
public abstract class AbstractHttpMessage implements HttpMessage {
    private List<Header> headers = new ArrayList<Header>();

    @Override
    public void addHeader(Header header) {
        if (header != null) {
            headers.add(header);
        }
    }

    @Override
    public void addHeader(String name, String value) {
        addHeader(new Header(name, value));
    }

    @Override
    public Header getFirstHeader(String name) {
        for (Header h : headers) {
            // Returns the earliest match, so "content-type" finds the first "Content-Type" that
            // was added.
            if (h.getName() != null && h.getName().equalsIgnoreCase(name)) {
                return h;
            }
        }
        return null;
    }

    @Override
    public List<Header> getAllHeaders() {
        // Returns the live list, so a caller's edits change this message.
        return headers;
    }

    @Override
    public void setHeaders(List<Header> headers) {
        // Copies the list, so later edits to the caller's list do not reach this message; null
        // gives an empty list.
        this.headers = headers == null ? new ArrayList<Header>() : new ArrayList<Header>(headers);
    }
}
