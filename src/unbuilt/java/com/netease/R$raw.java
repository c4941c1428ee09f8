/*
 * Holds one int constant for a raw resource; the class cannot be instantiated.
 */
package com.netease;

public final class R$raw {
    public static final int keep = 0x7f110004;

    private R$raw() {
    }
}
