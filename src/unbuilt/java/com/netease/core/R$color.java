/*
 * Integer id for the white color, equal to the app package's white.
 */
package com.netease.core;

public final class R$color {
    public static final int white = 2131100516;

    private R$color() {}
}
