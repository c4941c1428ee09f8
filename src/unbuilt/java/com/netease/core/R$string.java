/*
 * Integer ids for two strings, equal to the app package's same-named ids.
 */
package com.netease.core;

public final class R$string {
    public static final int WX_NOT_INSTALLED = 2131886080;
    public static final int user_cancel = 2131886668;

    private R$string() {}
}
