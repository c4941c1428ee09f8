/*
 * Integer id for the single array resource, suffix_email.
 */
package com.netease.daxue;

public final class R$array {
    public static final int suffix_email = 2130903045;

    private R$array() {}
}
