/*
 * A failed login request. The type says where it failed, the code carries the detail, and
 * getUrsMsg returns the message. It is also an HttpMessage, keeping a list of headers so a reply's
 * headers can travel with the error, and setExposedErrorResponse can attach a response object for
 * the app.
 */
package com.netease.loginapi.expose;

import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A failed request: its type (network, server answer, client), code and the server's message. The
 * reply's headers stay on it for the device-info upload.
 */
public class URSException extends Exception implements HttpMessage {
    /** The request did not get through (connection, timeout). */
    public static final int IO_EXCEPTION = 0x20000000;
    /** The server answered with an error code. */
    public static final int SERVER_ERROR = 0x40000000;
    /** The SDK failed on its side (parsing, crypto, state). */
    public static final int RUNTIME_EXCEPTION = 0x60000000;

    /**
     * 0x60000000 is 0x20000000 plus 0x40000000, so compare types with == and never as bit masks.
     */
    private final int type;
    private final int code;
    private Object exposedErrorResponse;
    private Object ursErrorInfo;
    /**
     * Never null: setHeaders swaps null for a new list and copies any other list, so the caller's
     * list is not shared.
     */
    private List<Header> headers = new ArrayList<Header>();

    public URSException(int type, int code, String message) {
        super(message);
        this.type = type;
        this.code = code;
    }

    public URSException(int type, int code, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getUrsMsg() {
        return getMessage();
    }

    public Object getExposedErrorResponse() {
        return exposedErrorResponse;
    }

    public URSException setExposedErrorResponse(Object response) {
        // Returns this so it can be chained onto the constructor.
        this.exposedErrorResponse = response;
        return this;
    }

    public Object getUrsErrorInfo() {
        return ursErrorInfo;
    }

    @Override
    public void addHeader(Header header) {
        // Null headers are skipped without error.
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
            // Matches names case-insensitively and returns the first one added; headers with a
            // null name never match, and no match gives null.
            if (h.getName() != null && h.getName().equalsIgnoreCase(name)) {
                return h;
            }
        }
        return null;
    }

    @Override
    public List<Header> getAllHeaders() {
        // Returns the live list, so changes to it change this exception's headers.
        return headers;
    }

    @Override
    public void setHeaders(List<Header> headers) {
        this.headers = headers == null ? new ArrayList<Header>() : new ArrayList<Header>(headers);
    }
}
