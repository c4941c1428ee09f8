/*
 * Each subclass sets context from the args key "context" in its constructor.
 */
package com.netease.epay.sdk.base.hybrid.common;

/** The msg part of a hybrid bridge message; context is handed back to the page with the answer. */
public abstract class BaseMsg {
    public String context;
}
