/*
 * Read-only name and value of a single request parameter.
 */
package com.netease.urs.android.http;

/** One request parameter. */
public interface NameValuePair {
    String getName();

    String getValue();
}
