/*
 * Holds int constants for dimension resources; as compile-time constants, they are copied into the
 * code that uses them.
 */
package com.netease;

public final class R$dimen {
    public static final int upsdk_margin_l = 0x7f070318;
    public static final int upsdk_margin_m = 0x7f070319;
    public static final int upsdk_margin_xs = 0x7f07031a;
    public static final int upsdk_master_body_2 = 0x7f07031b;
    public static final int upsdk_master_subtitle = 0x7f07031c;

    private R$dimen() {
    }
}
