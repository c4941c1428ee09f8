/*
 * Checked exception for decryption failures, built from either a message or a cause.
 */
package com.netease.loginapi.library.exception;

public class DecryptionException extends Exception {
    public DecryptionException(String message) {
        super(message);
    }

    public DecryptionException(Throwable cause) {
        super(cause);
    }
}
