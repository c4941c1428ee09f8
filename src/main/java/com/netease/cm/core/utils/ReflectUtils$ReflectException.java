/*
 * Unchecked exception for reflection failures, with the four usual RuntimeException constructor
 * forms. Because it is unchecked, callers need not declare it.
 */
package com.netease.cm.core.utils;

/**
 * 反射异常
 */
public class ReflectUtils$ReflectException extends RuntimeException {

    private static final long serialVersionUID = -6213149635297151442L;

    public ReflectUtils$ReflectException(String message) {
        super(message);
    }

    public ReflectUtils$ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectUtils$ReflectException() {
    }

    public ReflectUtils$ReflectException(Throwable cause) {
        super(cause);
    }

}
