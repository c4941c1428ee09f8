/*
 * Integer ids for the two navigation animation resources.
 */
package com.netease.daxue;

public final class R$anim {
    public static final int navigation_in = 2130772026;
    public static final int navigation_out = 2130772027;

    private R$anim() {}
}
