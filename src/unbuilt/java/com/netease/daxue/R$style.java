/*
 * Integer ids for three style resources, including AppThemeBase and theme_transparent.
 */
package com.netease.daxue;

public final class R$style {
    public static final int AppThemeBase = 2131951625;
    public static final int NormalDialog = 2131951942;
    public static final int theme_transparent = 2131952791;

    private R$style() {}
}
