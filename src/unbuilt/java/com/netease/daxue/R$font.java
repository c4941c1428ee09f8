/*
 * Integer id for the single font resource, altgot2n.
 */
package com.netease.daxue;

public final class R$font {
    public static final int altgot2n = 2131296256;

    private R$font() {}
}
