/*
 * Integer ids for the app's color resources, one static final constant per name. Compile-time
 * constants are copied into calling code, so changing a value means rebuilding those callers.
 */
package com.netease.daxue;

public final class R$color {
    public static final int black = 2131099681;
    public static final int color_account_think_text = 2131099696;
    public static final int h1 = 2131099856;
    public static final int main_color = 2131100197;
    public static final int navigationBarColor = 2131100383;
    public static final int purple_200 = 2131100409;
    public static final int purple_500 = 2131100410;
    public static final int purple_700 = 2131100411;
    public static final int teal_200 = 2131100431;
    public static final int teal_700 = 2131100432;
    public static final int trans = 2131100439;
    /**
     * Same value as white in the core package's color holder, so both names refer to one color.
     */
    public static final int white = 2131100516;

    private R$color() {}
}
