/*
 * Holds int constants for color resources, one per name; the private constructor keeps the class
 * from being instantiated.
 */
package com.netease;

public final class R$color {
    public static final int emui_color_gray_1 = 0x7f060064;
    public static final int emui_color_gray_10 = 0x7f060065;
    public static final int emui_color_gray_7 = 0x7f060066;
    public static final int upsdk_color_gray_1 = 0x7f060319;
    public static final int upsdk_color_gray_10 = 0x7f06031a;
    public static final int upsdk_color_gray_7 = 0x7f06031b;

    private R$color() {
    }
}
