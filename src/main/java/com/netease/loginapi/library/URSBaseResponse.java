/*
 * Base of the sign-in server's replies: Gson fills code and message from the JSON, and the
 * AbstractHttpMessage part holds the headers SyncCommsBuilder attaches.
 */
package com.netease.loginapi.library;

import com.netease.urs.android.http.message.AbstractHttpMessage;

/** The sign-in server's reply: {code, message, ...}; 200/201 is success. The reply's headers are kept. */
public class URSBaseResponse extends AbstractHttpMessage {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 200 || code == 201;
    }
}
