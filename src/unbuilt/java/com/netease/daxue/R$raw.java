/*
 * Integer ids for the raw resources, all named with the lottie_ prefix, including three numbered
 * progress entries.
 */
package com.netease.daxue;

public final class R$raw {
    public static final int lottie_bubble_exppression = 2131820549;
    public static final int lottie_home = 2131820550;
    public static final int lottie_major = 2131820551;
    public static final int lottie_my = 2131820552;
    public static final int lottie_progress1 = 2131820553;
    public static final int lottie_progress2 = 2131820554;
    public static final int lottie_progress3 = 2131820555;
    public static final int lottie_refresh = 2131820556;
    public static final int lottie_university = 2131820557;

    private R$raw() {}
}
