/*
 * A checked exception whose three constructors pass the message, the cause or both straight to
 * Exception; it adds no fields of its own.
 */
package com.netease.cm.core.failure;

/**
 * Base of the failures an HTTP or image task reports (HttpFailure, ImageFailure).
 */
public class Failure extends Exception {

    public Failure(String message) {
        super(message);
    }

    public Failure(Throwable cause) {
        super(cause);
    }

    public Failure(String message, Throwable cause) {
        super(message, cause);
    }
}
