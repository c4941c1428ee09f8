/*
 * Holds int constants for drawable resources, and the private constructor blocks instances.
 */
package com.netease;

public final class R$drawable {
    public static final int upsdk_cancel_bg = 0x7f0801d1;
    public static final int upsdk_cancel_normal = 0x7f0801d2;
    public static final int upsdk_cancel_pressed_bg = 0x7f0801d3;
    public static final int upsdk_third_download_bg = 0x7f0801d4;

    private R$drawable() {
    }
}
