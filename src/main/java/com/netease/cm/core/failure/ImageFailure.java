/*
 * Failure type for images; the request-and-extra constructor ignores both arguments and uses an
 * empty message.
 */
package com.netease.cm.core.failure;

public class ImageFailure extends Failure {

    public ImageFailure(Object request, Object extra) {
        this("");
    }

    public ImageFailure(Throwable exception) {
        super(exception);
    }

    public ImageFailure(String message) {
        super(message);
    }
}
