/*
 * Unchecked exception for encryption failures, so callers need not declare it.
 */
package com.netease.loginapi.library.exception;

public class EncryptionException extends RuntimeException {
    public EncryptionException(String message) {
        super(message);
    }

    public EncryptionException(Throwable cause) {
        super(cause);
    }
}
