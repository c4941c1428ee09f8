/*
 * A checked exception whose only content is the message given to its constructor.
 */
package com.netease.epay.sdk.base.network;

/** An HTTP status outside 2xx from the SDK server. */
public final class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
