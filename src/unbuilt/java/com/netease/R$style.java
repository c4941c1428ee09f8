/*
 * Holds a single int constant for a style resource in a final class that cannot be instantiated.
 */
package com.netease;

public final class R$style {
    public static final int Base_Translucent = 0x7f13011a;

    private R$style() {
    }
}
