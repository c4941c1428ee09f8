/*
 * Integer ids for the views that code looks up, such as content, logo, vNavHost, vLoading and
 * vDefaultWebView, each a fixed compile-time constant.
 */
package com.netease.daxue;

public final class R$id {
    public static final int content = 2131361998;
    public static final int copyright = 2131362005;
    public static final int login_tip_layout = 2131362343;
    public static final int logo = 2131362344;
    public static final int title = 2131362676;
    public static final int toAgree = 2131362681;
    public static final int toLook = 2131362682;
    public static final int vDefaultWebView = 2131362850;
    public static final int vLoading = 2131362852;
    public static final int vNavHost = 2131362853;

    private R$id() {}
}
