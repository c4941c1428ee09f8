/*
 * A checked exception for a failed SDK start-up, which NELoginAPIFactory catches and logs.
 */
package com.netease.loginapi.expose;

public class SDKInitException extends Exception {
    public SDKInitException(String message) {
        super(message);
    }

    public SDKInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
