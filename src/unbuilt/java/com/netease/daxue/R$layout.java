/*
 * Integer ids for the app's five layout resources, including the main activity, dialog_privacy and
 * fragment_splash.
 */
package com.netease.daxue;

public final class R$layout {
    public static final int activity_main = 2131558430;
    public static final int dialog_privacy = 2131558455;
    public static final int fragment_base_neweb = 2131558586;
    public static final int fragment_splash = 2131558587;
    public static final int fragment_test = 2131558588;

    private R$layout() {}
}
