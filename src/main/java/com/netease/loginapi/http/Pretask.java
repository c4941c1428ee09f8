/*
 * Marks a request that must run first; getAPI names which API it is.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;

/** A request that has to run before another one. */
public interface Pretask {
    URSAPI getAPI();
}
