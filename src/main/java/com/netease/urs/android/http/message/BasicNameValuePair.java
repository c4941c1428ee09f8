/*
 * Immutable parameter pair; toString joins name and value with = without URL-encoding them, unlike
 * StringEntity.form, and prints null as "null".
 */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.NameValuePair;

public class BasicNameValuePair implements NameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
